// Stand-in for Flux Networks' network member: a player and their access.
package sonar.fluxnetworks.api.network;

import java.util.UUID;

public record NetworkMember(UUID playerUUID, AccessLevel accessLevel) {
	public AccessLevel getAccessLevel() { return accessLevel; }
}
