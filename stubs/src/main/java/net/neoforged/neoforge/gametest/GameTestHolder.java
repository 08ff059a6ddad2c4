// Stand-in for NeoForge's @GameTestHolder: a class of game tests for a mod.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder { String value(); }
