// Stand-in for Flux Networks' menu: the device a player has open.
package sonar.fluxnetworks.common.connection;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import sonar.fluxnetworks.api.device.IFluxDevice;

public class FluxMenu extends AbstractContainerMenu {
	public final IFluxDevice mProvider;

	public FluxMenu(int containerId, Inventory inventory, IFluxDevice provider) {
		super(containerId);
		this.mProvider = provider;
	}
}
