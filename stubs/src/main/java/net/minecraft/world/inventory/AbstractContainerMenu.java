// Stand-in for Minecraft's container menu: an open screen's server side.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	public final int containerId;

	protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

	/** Sends changed slots to the client; the stand-in client shares the stacks. */
	public void broadcastChanges() {
	}
}
