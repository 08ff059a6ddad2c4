// Stand-in for Flux Networks' member access levels.
package sonar.fluxnetworks.api.network;

public enum AccessLevel {
	OWNER, ADMIN, USER, BLOCKED;

	public boolean canUse() { return this != BLOCKED; }

	public boolean canEdit() { return this == OWNER || this == ADMIN; }
}
