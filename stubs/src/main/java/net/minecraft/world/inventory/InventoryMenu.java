// Stand-in for Minecraft's player inventory menu, open while no other menu is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu() { super(0); }
}
