// Stand-in for Flux Networks' long-valued energy storage.
package sonar.fluxnetworks.api.energy;

public interface IFNEnergyStorage {
	long receiveEnergyL(long maxReceive, boolean simulate);

	long extractEnergyL(long maxExtract, boolean simulate);

	long getEnergyStoredL();

	long getMaxEnergyStoredL();
}
