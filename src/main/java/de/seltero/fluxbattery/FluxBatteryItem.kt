/*
 * Makes the battery item open its configuration screen through BatteryNetworking, both when used
 * in the air and when used on a block. The screen opens only for a server player, while both sides
 * report success so the client shows the use. The tooltip reads stored energy, capacity and the
 * network id through BatteryStateService. The re-equip check ignores data changes on the same
 * battery, so changing energy does not replay the equip animation.
 */
package de.seltero.fluxbattery

import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.Level

internal class FluxBatteryItem(properties: Properties) : Item(properties) {
    /**
     * The animation replays only on a slot change, a different item type, or a different IDENTITY
     * component. For example, the same battery going from 100 to 200 FE does not replay it.
     */
    override fun shouldCauseReequipAnimation(
        oldStack: ItemStack,
        newStack: ItemStack,
        slotChanged: Boolean,
    ): Boolean = slotChanged ||
        !ItemStack.isSameItem(oldStack, newStack) ||
        oldStack.get(BatteryComponents.IDENTITY.get()) != newStack.get(BatteryComponents.IDENTITY.get())

    override fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(hand)
        if (player is ServerPlayer) BatteryNetworking.open(player, hand)
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide)
    }

    override fun useOn(context: UseOnContext): InteractionResult {
        // When the context carries no player, the use passes and nothing opens.
        val player = context.player ?: return InteractionResult.PASS
        if (player is ServerPlayer) BatteryNetworking.open(player, context.hand)
        return InteractionResult.sidedSuccess(context.level.isClientSide)
    }

    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        lines: MutableList<Component>,
        flag: TooltipFlag,
    ) {
        val energy = BatteryStateService.energy(stack)
        lines += Component.literal("${energy.storedEnergy} / ${energy.capacity} FE")
        lines += Component.literal("Flux network: ${BatteryStateService.config(stack).networkId}")
        lines += Component.translatable("tooltip.fluxbattery.configure")
        // Network id 0 counts as unconfigured and adds an extra hint line.
        if (BatteryStateService.config(stack).networkId == 0) {
            lines += Component.translatable("tooltip.fluxbattery.unconfigured")
        }
    }
}
