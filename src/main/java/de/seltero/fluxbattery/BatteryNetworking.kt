/*
 * Carries battery configuration between client and server over two payloads. `open` sends the
 * client a `BatterySnapshot` of the held battery, with the networks the player may join. The
 * client's edits return as a `BatteryUpdate`. `applyUpdate` checks that update against the item
 * identity, the ownership and the value limits before it writes the config and resyncs the
 * inventory.
 */
package de.seltero.fluxbattery

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import sonar.fluxnetworks.common.connection.FluxNetworkData

object BatteryNetworking {
    /**
     * Client-side hook that receives each snapshot. It defaults to a no-op until it is replaced.
     */
    var clientReceiver: (BatterySnapshot) -> Unit = {}

    fun register(event: RegisterPayloadHandlersEvent) {
        val registrar = event.registrar("1")
        registrar.playToClient(BatterySnapshot.TYPE, BatterySnapshot.CODEC) { payload, _ -> clientReceiver(payload) }
        registrar.playToServer(BatteryUpdate.TYPE, BatteryUpdate.CODEC) { payload, context ->
            val player = context.player() as ServerPlayer
            val accepted = applyUpdate(player, payload)
            // On success the message goes to the action bar (overlay `true`); on rejection it goes
            // to chat.
            player.displayClientMessage(Component.literal(if (accepted) "Flux Battery: configuration saved" else "Flux Battery: configuration rejected (item or permission changed)"), accepted)
        }
    }

    fun applyUpdate(player: ServerPlayer, payload: BatteryUpdate): Boolean {
        val stack = player.getItemInHand(payload.hand)
        val old = BatteryStateService.config(stack)
        // The owner is always overwritten with the sender, so a client cannot assign the battery
        // to someone else.
        val config = payload.config.copy(ownerUuid = player.uuid)
        // The item in hand must still carry the identity sent in the snapshot, so swapping items
        // before saving is rejected. Only an unowned battery or one the sender owns passes.
        val validStack = stack.item is FluxBatteryItem && stack.get(BatteryComponents.IDENTITY.get()) == payload.identity && (old.ownerUuid == UNOWNED || old.ownerUuid == player.uuid)
        // A network ID of 0 means "Disconnected" and skips the permission lookup. For example, a
        // priority of 10000 or a 25-character name fails.
        val validConfig = config.customName.length <= 24 && config.priority in -9999..9999 && config.transferLimit >= 0 && config.networkId >= 0 && (config.networkId == 0 || FluxNetworkData.getNetwork(config.networkId).let { FluxBatteryHostManager.permitted(it, config) })
        if (!validStack || !validConfig) return false
        BatteryStateService.setConfig(stack, config)
        // Marks the inventory dirty and broadcasts the menu so the client sees the new stack data.
        player.inventory.setChanged()
        player.containerMenu.broadcastChanges()
        return true
    }

    fun open(player: ServerPlayer, hand: InteractionHand) {
        val stack = player.getItemInHand(hand)
        val config = BatteryStateService.config(stack)
        if (config.ownerUuid != UNOWNED && config.ownerUuid != player.uuid) {
            player.displayClientMessage(Component.literal("Only the battery owner may configure this item."), false)
            return
        }
        val identity = BatteryStateService.identity(stack)
        // Caps the list at 4095 so that, with the "Disconnected" entry, at most 4096 choices are
        // sent, the most the decoder accepts. Names are cut to 128 characters to fit the codec's
        // string limit.
        val networks = FluxNetworkData.getAllNetworks().filter { FluxBatteryHostManager.permitted(it, config.copy(ownerUuid = player.uuid)) }.sortedBy { it.networkID }.take(4095).map { NetworkChoice(it.networkID, it.networkName.take(128)) }
        PacketDistributor.sendToPlayer(player, BatterySnapshot(identity, hand, config, BatteryStateService.energy(stack), listOf(NetworkChoice(0, "Disconnected")) + networks))
    }
}

/**
 * Builds a resource location in the `fluxbattery` namespace.
 */
internal fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath("fluxbattery", path)
