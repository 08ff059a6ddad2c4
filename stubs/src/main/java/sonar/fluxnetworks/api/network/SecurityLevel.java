// Stand-in for Flux Networks' network security levels.
package sonar.fluxnetworks.api.network;

public enum SecurityLevel {
	PUBLIC, ENCRYPTED, PRIVATE
}
