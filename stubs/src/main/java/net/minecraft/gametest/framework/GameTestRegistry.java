// Stand-in for Minecraft's GameTestRegistry: the game tests registered by mods.
package net.minecraft.gametest.framework;

import java.util.*;

public final class GameTestRegistry {
	private static final List<TestFunction> TESTS = new ArrayList<>();

	public static void register(TestFunction function) { TESTS.add(function); }

	public static Collection<TestFunction> getAllTestFunctions() { return TESTS; }
}
