// Stand-in for Minecraft's GameTestInfo: one running game test.
package net.minecraft.gametest.framework;

public record GameTestInfo(String testName) {
	public String getTestName() { return testName; }
}
