// Stand-in for Mekanism's data components.
package mekanism.common.registries;

import mekanism.common.attachments.AttachedItems;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.*;

public final class MekanismDataComponents {
	public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "mekanism");
	/**
	 * No codecs here; Mekanism's component has persistent and network codecs.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<AttachedItems>> ATTACHED_ITEMS =
		DATA_COMPONENTS.register("attached_items", () -> DataComponentType.<AttachedItems>builder().build());
}
