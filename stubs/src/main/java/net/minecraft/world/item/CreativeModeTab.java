// Stand-in for Minecraft's creative tab: its name and the items it lists, filled when the tab
// contents are built.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
	private final Component displayName;
	private final Consumer<List<ItemStack>> generator;
	final List<ItemStack> displayItems = new ArrayList<>();

	public CreativeModeTab(Component displayName, Consumer<List<ItemStack>> generator) {
		this.displayName = displayName;
		this.generator = generator;
	}

	public Component getDisplayName() { return displayName; }

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public Collection<ItemStack> getSearchTabDisplayItems() { return displayItems; }

	void build(Consumer<List<ItemStack>> extra) {
		displayItems.clear();
		generator.accept(displayItems);
		extra.accept(displayItems);
	}
}
