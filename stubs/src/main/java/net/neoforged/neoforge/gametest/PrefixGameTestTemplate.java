// Stand-in for NeoForge's @PrefixGameTestTemplate: whether template names get the class prefix.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate { boolean value(); }
