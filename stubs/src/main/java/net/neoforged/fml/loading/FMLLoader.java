// Stand-in for NeoForge's FMLLoader. The stand-in host is a development environment.
package net.neoforged.fml.loading;

public final class FMLLoader {
	public static boolean production;

	public static boolean isProduction() { return production; }
}
