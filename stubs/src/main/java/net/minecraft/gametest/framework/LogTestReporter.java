// Stand-in for Minecraft's log reporter of game tests.
package net.minecraft.gametest.framework;

public class LogTestReporter implements TestReporter {
	@Override
	public void onTestFailed(GameTestInfo info) { System.out.println("Game test failed: " + info.testName()); }

	@Override
	public void onTestSuccess(GameTestInfo info) { System.out.println("Game test passed: " + info.testName()); }
}
