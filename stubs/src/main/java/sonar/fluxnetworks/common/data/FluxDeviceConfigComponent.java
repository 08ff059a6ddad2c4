// Stand-in for Flux Networks' device configuration component.
package sonar.fluxnetworks.common.data;

public record FluxDeviceConfigComponent(int priority, long limit, boolean surgeMode, boolean disableLimit) {
	public static final FluxDeviceConfigComponent EMPTY = new FluxDeviceConfigComponent(0, 0, false, false);
}
