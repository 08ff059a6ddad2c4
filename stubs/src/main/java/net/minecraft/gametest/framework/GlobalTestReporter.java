// Stand-in for Minecraft's global game test reporter.
package net.minecraft.gametest.framework;

public final class GlobalTestReporter {
	public static TestReporter reporter;

	public static void replaceWith(TestReporter replacement) { reporter = replacement; }
}
