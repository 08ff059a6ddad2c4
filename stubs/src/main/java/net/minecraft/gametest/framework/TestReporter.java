// Stand-in for Minecraft's game test reporter.
package net.minecraft.gametest.framework;

public interface TestReporter {
	void onTestFailed(GameTestInfo info);

	void onTestSuccess(GameTestInfo info);
}
