// Stand-in for Minecraft's creative tabs: Tools & Utilities, and the rebuild that asks every mod
// for its additions.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES =
		ResourceKey.create(BuiltInRegistries.CREATIVE_MODE_TAB.key(), ResourceLocation.parse("tools_and_utilities"));

	static {
		BuiltInRegistries.CREATIVE_MODE_TAB.register(TOOLS_AND_UTILITIES.location(),
			new CreativeModeTab(Component.translatable("itemGroup.tools"), items -> items.add(new ItemStack(Items.DIAMOND_PICKAXE))));
	}

	/**
	 * Rebuilds every time and returns true; Minecraft rebuilds only when its inputs changed,
	 * otherwise returning false.
	 */
	public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean operator, HolderLookup.Provider registries) {
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
			ResourceKey<CreativeModeTab> key = ResourceKey.create(BuiltInRegistries.CREATIVE_MODE_TAB.key(), BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab));
			tab.build(items -> ModLoader.postEvent(new BuildCreativeModeTabContentsEvent(key, items)));
		}
		return true;
	}
}
