// Stand-in for Minecraft's Player: a profile, hands, an inventory and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory();
	public final InventoryMenu inventoryMenu = new InventoryMenu();
	public AbstractContainerMenu containerMenu = inventoryMenu;
	private boolean shiftKeyDown;

	protected Player(Level level, GameProfile gameProfile) {
		super(level);
		this.gameProfile = gameProfile;
	}

	public UUID getUUID() { return gameProfile.id(); }

	public GameProfile getGameProfile() { return gameProfile; }

	public Inventory getInventory() { return inventory; }

	/**
	 * The off hand is slot 36 of one list here; Minecraft keeps it in a separate list.
	 */
	private int slot(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.selected : 36; }

	public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(slot(hand)); }

	public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(slot(hand), stack); }

	public boolean isShiftKeyDown() { return shiftKeyDown; }

	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

	/** Prints the message, on the action bar or in chat. */
	public void displayClientMessage(Component message, boolean actionBar) {
		System.out.println("[" + gameProfile.name() + (actionBar ? " action bar] " : " chat] ") + message.getString());
	}
}
