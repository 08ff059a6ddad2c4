// Stand-in for Flux Networks' config: the values this project reads.
package sonar.fluxnetworks;

public final class FluxConfig { public static boolean enableChunkLoading = true; }
