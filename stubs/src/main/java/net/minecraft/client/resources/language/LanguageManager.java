// Stand-in for Minecraft's LanguageManager; the stand-in client runs in en_us.
package net.minecraft.client.resources.language;

public class LanguageManager {
	private String selected = "en_us";

	public String getSelected() { return selected; }
}
