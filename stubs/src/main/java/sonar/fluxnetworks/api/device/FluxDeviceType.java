// Stand-in for Flux Networks' device kinds.
package sonar.fluxnetworks.api.device;

public enum FluxDeviceType {
	POINT, PLUG, STORAGE, CONTROLLER;

	public byte getId() { return (byte) ordinal(); }

	public static FluxDeviceType fromId(byte id) { return values()[id]; }

	public boolean isPoint() { return this == POINT; }
}
