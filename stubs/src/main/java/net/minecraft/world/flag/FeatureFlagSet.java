// Stand-in for Minecraft's enabled feature flags; the stand-in has no optional features.
package net.minecraft.world.flag;

public final class FeatureFlagSet { public static final FeatureFlagSet ALL = new FeatureFlagSet(); }
