// Stand-in for Flux Networks' creative tab, listing its devices.
package sonar.fluxnetworks.register;

import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.registries.*;

public final class RegistryCreativeModeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "fluxnetworks");
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_MODE_TAB = CREATIVE_MODE_TABS.register("tab",
		() -> new CreativeModeTab(Component.translatable("itemGroup.fluxnetworks"), items -> {
			// Lists only the four devices, unlike Flux Networks' tab, which also holds its other
			// items such as flux dust.
			for (String device : new String[] {"flux_plug", "flux_point", "basic_flux_storage", "flux_controller"}) {
				items.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("fluxnetworks", device))));
			}
		}));
}
