/*
 * After Flux Networks reads a connection tag on the client side, an item id stored under
 * device_item replaces the stack shown for that connection.
 */
package de.seltero.fluxbattery.mixin

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import sonar.fluxnetworks.common.connection.PhantomFluxDevice

/**
 * A connection written with a device_item, such as a hosted battery, shows that item.
 */
@Mixin(value = [PhantomFluxDevice::class], remap = false)
abstract class PhantomFluxDeviceMixin {
    /**
     * The stack displayed for this connection, shadowed from the target class.
     */
    @Shadow private lateinit var displayStack: ItemStack

    @Inject(method = ["readCustomTag"], at = [At("TAIL")], remap = false)
    private fun readDeviceItem(tag: CompoundTag, type: Byte, ci: CallbackInfo) {
        // When the key is absent, the stack read by the original method stays. Otherwise the
        // string is parsed as a resource location and looked up in the item registry.
        if (tag.contains("device_item")) displayStack = ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("device_item"))))
    }
}
