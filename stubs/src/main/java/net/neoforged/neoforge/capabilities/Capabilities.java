// Stand-in for NeoForge's built-in capabilities.
package net.neoforged.neoforge.capabilities;

import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Only the item capability is here, while NeoForge also defines block and entity ones.
 */
public final class Capabilities {
	public static final class EnergyStorage { public static final ItemCapability<IEnergyStorage, Void> ITEM = new ItemCapability<>(); }
}
