// Stand-in for Flux Networks' capabilities: long-valued item energy.
package sonar.fluxnetworks.api;

import net.neoforged.neoforge.capabilities.ItemCapability;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public final class FluxCapabilities { public static final ItemCapability<IFNEnergyStorage, Void> ITEM = new ItemCapability<>(); }
