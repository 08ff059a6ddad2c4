// Stand-in for Mekanism's machine energy container: stored energy up to a maximum, and what the
// machine uses each tick of work.
package mekanism.common.capabilities.energy;

import mekanism.api.*;
import mekanism.api.energy.IEnergyContainer;

public class MachineEnergyContainer implements IEnergyContainer {
	private final long maxEnergy;
	private long energyPerTick;
	private long energy;

	public MachineEnergyContainer(long maxEnergy, long energyPerTick) {
		this.maxEnergy = maxEnergy;
		this.energyPerTick = energyPerTick;
	}

	@Override
	public long getEnergy() { return energy; }

	@Override
	public void setEnergy(long energy) { this.energy = Math.max(0, Math.min(energy, maxEnergy)); }

	@Override
	public long getMaxEnergy() { return maxEnergy; }

	/**
	 * This stays at its constructed value here; in Mekanism the per-tick use changes with
	 * installed energy upgrades.
	 */
	public long getEnergyPerTick() { return energyPerTick; }

	@Override
	public long insert(long amount, Action action, AutomationType automation) {
		long moved = Math.max(0, Math.min(amount, maxEnergy - energy));
		if (action.execute()) energy += moved;
		return amount - moved;
	}

	@Override
	public long extract(long amount, Action action, AutomationType automation) {
		long moved = Math.max(0, Math.min(amount, energy));
		if (action.execute()) energy -= moved;
		return moved;
	}
}
