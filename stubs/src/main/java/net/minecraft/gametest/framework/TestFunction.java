// Stand-in for Minecraft's TestFunction: a named game test.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public record TestFunction(String testName, Consumer<GameTestHelper> function) {
}
