// Stand-in for Minecraft's dropped item entity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private final ItemStack item;

	public ItemEntity(Level level, ItemStack item) {
		super(level);
		this.item = item;
	}

	public ItemStack getItem() { return item; }

	/**
	 * The body is empty because no pickup delay exists here, while Minecraft sets the delay to
	 * zero.
	 */
	public void setNoPickUpDelay() {
	}

	public void playerTouch(Player player) { if (player.getInventory().add(item)) discard(); }
}
