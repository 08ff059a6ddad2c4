// Stand-in for Mekanism's energy container.
package mekanism.api.energy;

import mekanism.api.*;

public interface IEnergyContainer {
	long getEnergy();

	void setEnergy(long energy);

	long getMaxEnergy();

	long insert(long amount, Action action, AutomationType automation);

	long extract(long amount, Action action, AutomationType automation);
}
