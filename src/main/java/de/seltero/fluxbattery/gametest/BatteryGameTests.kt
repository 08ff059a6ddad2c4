/*
 * Game tests that place Mekanism machines, put a configured Flux battery into each machine's
 * discharge slot, and check the energy flow, registration and cleanup that follow on a Flux
 * network. Each test builds its world through the private helpers: machine places a host, network
 * creates a Flux network, config builds a BatteryConfig for it, insert loads and registers the
 * battery, supply adds a preloaded plug, and cleanup tears everything down. After changing a stack
 * or a block, a test usually calls FluxBatteryHostManager.tick on the host and then
 * network.onEndServerTick, and only then checks the outcome. All tests share the FluxNetworkData
 * singleton and global values in BatteryServerConfig and FluxConfig, so any test that changes a
 * global value saves it first and restores it in finally.
 */
package de.seltero.fluxbattery.gametest

import com.mojang.authlib.GameProfile

import de.seltero.fluxbattery.BatteryComponents
import de.seltero.fluxbattery.BatteryConfig
import de.seltero.fluxbattery.BatteryNetworking
import de.seltero.fluxbattery.BatteryServerConfig
import de.seltero.fluxbattery.BatteryStateService
import de.seltero.fluxbattery.BatteryUpdate
import de.seltero.fluxbattery.FluxBatteryHostManager
import de.seltero.fluxbattery.FluxBatteryItem
import de.seltero.fluxbattery.FluxBatteryMod
import de.seltero.fluxbattery.MekanismHostAdapter
import de.seltero.fluxbattery.bridge.registerRuntime
import de.seltero.fluxbattery.bridge.runtimeDevices
import de.seltero.fluxbattery.bridge.ServerRuntimeAccess

import java.util.UUID
import java.util.function.Supplier

import mekanism.api.Action
import mekanism.api.AutomationType
import mekanism.common.config.MekanismConfig
import mekanism.common.content.miner.MinerItemStackFilter
import mekanism.common.inventory.slot.EnergyInventorySlot
import mekanism.common.registries.MekanismDataComponents
import mekanism.common.tile.base.TileEntityMekanism
import mekanism.common.tile.machine.TileEntityDigitalMiner
import mekanism.common.util.UnitDisplayUtils

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.GlobalPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.gametest.framework.GameTest
import net.minecraft.gametest.framework.GameTestHelper
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.CreativeModeTabs
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.ForcedChunksSavedData
import net.minecraft.world.level.GameType
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.common.UsernameCache
import net.neoforged.neoforge.common.util.FakePlayerFactory
import net.neoforged.neoforge.gametest.GameTestHolder
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate

import sonar.fluxnetworks.FluxConfig
import sonar.fluxnetworks.api.FluxCapabilities
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxMenu
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.FluxNetworkData
import sonar.fluxnetworks.common.connection.PhantomFluxDevice
import sonar.fluxnetworks.common.data.FluxDeviceConfigComponent
import sonar.fluxnetworks.common.device.TileFluxDevice
import sonar.fluxnetworks.common.device.TileFluxPlug
import sonar.fluxnetworks.common.util.FluxUtils
import sonar.fluxnetworks.register.Messages
import sonar.fluxnetworks.register.RegistryCreativeModeTabs

/**
 * With prefixing turned off, template = "empty" is used as written instead of being prefixed with
 * the class name.
 */
@GameTestHolder("fluxbattery")
@PrefixGameTestTemplate(false)
class BatteryGameTests {

    /**
     * Places the Mekanism block with the given id at (x, 1, 2) relative to the test origin and
     * returns its block entity. The cast throws if the placed block does not carry a
     * TileEntityMekanism. Tests space hosts along x (2, 5, 8 or 2, 6, 10) so that they occupy
     * separate blocks.
     */
    private fun machine(helper: GameTestHelper, name: String, x: Int = 2): TileEntityMekanism {
        val position = BlockPos(x, 1, 2)
        helper.setBlock(position, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("mekanism", name)))
        return helper.getBlockEntity(position) as TileEntityMekanism
    }

    /**
     * Creates a network owned by the level's shared fake player with an empty password.
     * checkNotNull turns a null from createNetwork into an immediate test failure instead of a
     * later NPE.
     */
    private fun network(helper: GameTestHelper, security: SecurityLevel = SecurityLevel.PUBLIC): FluxNetwork {
        val owner = FakePlayerFactory.getMinecraft(helper.level)
        return checkNotNull(
            FluxNetworkData.getInstance()
                .createNetwork(owner, "Battery test", 0x22FFFF, security, "")
        )
    }

    /**
     * Builds the battery config by position: network id, the fake player's UUID as owner, the name
     * "test", priority, limit, a fixed false, and the surge flag. Because the owner is the same
     * fake player that network() uses, batteries built this way are authorised even on PRIVATE
     * networks.
     */
    private fun config(
        helper: GameTestHelper,
        network: FluxNetwork,
        limit: Long = 1000L,
        priority: Int = 0,
        surge: Boolean = false,
    ): BatteryConfig = BatteryConfig(
        network.networkID,
        FakePlayerFactory.getMinecraft(helper.level).uuid,
        "test",
        priority,
        limit,
        false,
        surge,
    )

    /**
     * Puts a configured battery into the first discharge slot the adapter reports for the host,
     * then registers it at once.
     */
    private fun insert(tile: TileEntityMekanism, config: BatteryConfig): EnergyInventorySlot {
        val slot = MekanismHostAdapter.dischargeSlots(tile).first().second
        val stack = ItemStack(FluxBatteryMod.BATTERY.get())
        BatteryStateService.setConfig(stack, config)
        // insertItem returns the part it could not take, so any non-empty remainder means the slot
        // refused the battery.
        if (!slot.insertItem(stack, Action.EXECUTE, AutomationType.MANUAL).isEmpty) {
            throw IllegalStateException("Configured empty battery rejected")
        }
        // Ticking the host here lets callers see the hosted point in the attachment right away. It
        // is joined to the network only at the network's next onEndServerTick.
        FluxBatteryHostManager.tick(tile)
        return slot
    }

    /**
     * Places a Flux plug at (12, 1, 2), so it is the only energy source in tests that call this
     * once. Later checks read getBuffer() and compare it with the energy value passed here, so
     * that value acts as the plug's starting buffer.
     */
    private fun supply(helper: GameTestHelper, network: FluxNetwork, energy: Long): TileFluxPlug {
        val position = BlockPos(12, 1, 2)
        helper.setBlock(position, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("fluxnetworks", "flux_plug")))
        val plug = helper.getBlockEntity(position) as TileFluxPlug
        plug.transferHandler.applyConfiguration(FluxDeviceConfigComponent.EMPTY, energy)
        // Lifts the plug's own transfer cap, so only the batteries' limits and priorities decide
        // how much is drawn per tick.
        plug.transferHandler.setDisableLimit(true)
        // connect returning false fails the test before any transfer is measured.
        check(plug.connect(network))
        return plug
    }

    /**
     * Unregisters each host first. The network tick then applies those removals before the network
     * is deleted from the shared FluxNetworkData.
     */
    private fun cleanup(network: FluxNetwork, vararg tiles: TileEntityMekanism) {
        tiles.forEach(FluxBatteryHostManager::remove)
        network.onEndServerTick()
        FluxNetworkData.getInstance().deleteNetwork(network)
    }

    /**
     * Checks when swapping between two battery stacks in the hand replays the equip animation.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun batteryReequipAnimation(helper: GameTestHelper) {
        val item = FluxBatteryMod.BATTERY.get()
        val previous = ItemStack(item)
        // Assigning an identity before copying gives previous and current the same identity, which
        // is the only thing they share after the energy and config changes below.
        BatteryStateService.identity(previous)
        val current = previous.copy()
        BatteryStateService.receive(current, 1000L, false)
        BatteryStateService.setConfig(current, BatteryConfig(customName = "Updated", priority = 10))
        // With the same identity and no slot change, changes to energy and config alone must not
        // count as a new item.
        check(!item.shouldCauseReequipAnimation(previous, current, false)) {
            "Battery state updates must not replay the equip animation"
        }
        // The third argument reports a slot change, and that alone forces the animation even for
        // the same battery.
        check(item.shouldCauseReequipAnimation(previous, current, true)) { "Slot changes must animate" }

        // A second battery gets its own identity, so it animates like a different item. So do a
        // stick and an empty stack.
        val replacement = ItemStack(item)
        BatteryStateService.identity(replacement)
        check(item.shouldCauseReequipAnimation(previous, replacement, false)) { "Replacing a battery must animate" }
        check(item.shouldCauseReequipAnimation(previous, ItemStack(Items.STICK), false))
        check(item.shouldCauseReequipAnimation(previous, ItemStack.EMPTY, false))
        helper.succeed()
    }

    /**
     * Rebuilds the creative tab contents with operator tabs enabled (true), then requires the
     * battery exactly once in each listed tab and at least once in its search list.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun creativeTabIntegration(helper: GameTestHelper) {
        CreativeModeTabs.tryRebuildTabContents(
            helper.level.enabledFeatures(),
            true,
            helper.level.registryAccess(),
        )
        val ownTab = RegistryCreativeModeTabs.CREATIVE_MODE_TAB.get()
        val vanillaUtilities = checkNotNull(
            BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES)
        )
        // Checks both the Flux Networks tab and the vanilla tools-and-utilities tab, because the
        // battery is expected in both.
        for (tab in listOf(ownTab, vanillaUtilities)) {
            check(tab.displayItems.count { it.`is`(FluxBatteryMod.BATTERY.get()) } == 1) {
                "Battery must appear exactly once in ${tab.displayName.string}"
            }
            check(tab.searchTabDisplayItems.any { it.`is`(FluxBatteryMod.BATTERY.get()) }) {
                "Battery missing from creative search"
            }
        }
        helper.succeed()
    }

    /**
     * Raises capacity to Long.MAX_VALUE so that the Int-sized FE view and the Long-sized Flux view
     * can disagree. The old value is restored in finally.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun sharedCapabilitiesAndPersistence(helper: GameTestHelper) {
        val previousCapacity = BatteryServerConfig.capacity.get()
        try {
            BatteryServerConfig.capacity.set(Long.MAX_VALUE)
            val stack = ItemStack(FluxBatteryMod.BATTERY.get())
            // Both handlers come from the same stack, so the checks below show whether they read
            // and write one shared store.
            val fe = checkNotNull(stack.getCapability(Capabilities.EnergyStorage.ITEM))
            val flux = checkNotNull(stack.getCapability(FluxCapabilities.ITEM))
            // A simulated receive reports the full amount but must leave the energy component
            // unset (null), which the next check confirms.
            check(flux.receiveEnergyL(Long.MAX_VALUE, true) == Long.MAX_VALUE)
            check(stack.get(BatteryComponents.ENERGY.get()) == null) { "Simulation mutated components" }
            // Worked example: FE receive stores 2147483647, and the Flux receive of 1000 then
            // brings the Long total to 2147484647.
            check(fe.receiveEnergy(Int.MAX_VALUE, false) == Int.MAX_VALUE)
            check(flux.receiveEnergyL(1000L, false) == 1000L)
            check(flux.getEnergyStoredL() == Int.MAX_VALUE.toLong() + 1000L)
            // The FE view cannot show more than Int.MAX_VALUE, so it reports 2147483647 while the
            // Flux view reports the true Long total.
            check(fe.getEnergyStored() == Int.MAX_VALUE)
            // A simulated extract of everything returns the whole 2147484647, and the next check
            // shows nothing was taken.
            check(flux.extractEnergyL(Long.MAX_VALUE, true) == Int.MAX_VALUE.toLong() + 1000L)
            check(flux.getEnergyStoredL() == Int.MAX_VALUE.toLong() + 1000L)

            // Every field is set to a non-default value, including Long.MAX_VALUE as the limit, so
            // the save and parse round trip is checked field by field.
            val config = BatteryConfig(123, UUID.randomUUID(), "persist", 42, Long.MAX_VALUE, true, true, true)
            BatteryStateService.setConfig(stack, config)
            val encoded = stack.save(helper.level.registryAccess())
            val decoded = ItemStack.parse(helper.level.registryAccess(), encoded).orElseThrow()
            check(BatteryStateService.config(decoded) == config)
            check(BatteryStateService.energy(decoded) == BatteryStateService.energy(stack))
            check(decoded.get(BatteryComponents.IDENTITY.get()) == stack.get(BatteryComponents.IDENTITY.get()))
            // Extracting 1000 through a freshly fetched handler must lower what the earlier flux
            // handler reports, from 2147484647 back to 2147483647.
            check(checkNotNull(stack.getCapability(FluxCapabilities.ITEM)).extractEnergyL(1000L, false) == 1000L)
            check(flux.getEnergyStoredL() == Int.MAX_VALUE.toLong()) { "Capability handlers did not share state" }
            helper.succeed()
        } finally {
            BatteryServerConfig.capacity.set(previousCapacity)
        }
    }

    /**
     * Removing the battery on the same tick it was registered must leave nothing behind on the
     * network.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun sameTickRemoval(helper: GameTestHelper) {
        val tile = machine(helper, "digital_miner")
        val network = network(helper)
        val slot = insert(tile, config(helper, network))
        // The slot is emptied directly, without going through the host manager. The network tick
        // alone must then drop both the connection at the host position and the runtime point.
        slot.setEmpty()
        network.onEndServerTick()
        check(network.getConnectionByPos(GlobalPos.of(helper.level.dimension(), tile.blockPos)) == null)
        check(network.runtimeDevices(FluxNetwork.POINT).isEmpty())
        cleanup(network, tile)
        helper.succeed()
    }

    /**
     * Three different machine types each host a battery on one network, fed by a single plug.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun digitalMinerAndTwoMachines(helper: GameTestHelper) {
        val network = network(helper)
        val machineNames = listOf("digital_miner", "enrichment_chamber", "energized_smelter")
        val machines = machineNames.mapIndexed { index, name -> machine(helper, name, 2 + index * 3) }
        val slots = machines.map { insert(it, config(helper, network)) }
        // Worked numbers: 3000 in the plug shared among three batteries with a 1000 limit each
        // gives 1000 per battery and an empty plug after one network tick.
        val plug = supply(helper, network, 3000)
        network.onEndServerTick()
        check(slots.all { BatteryStateService.energy(it.stack).storedEnergy == 1000L })
        check(plug.transferHandler.getBuffer() == 0L)
        check(network.runtimeDevices(FluxNetwork.POINT).size == 3)
        slots.forEachIndexed { index, slot ->
            val beforeForge = machines[index].getEnergyContainers(null).sumOf { it.energy }
            slot.fillContainerOrConvert()
            check(BatteryStateService.energy(slot.stack).storedEnergy == 0L)
            check(machines[index].getEnergyContainers(null).sumOf { it.energy } > beforeForge)
            // The drained battery must still be removable as a battery item. Taking all three out
            // lets the next network tick clear every point.
            check(slot.extractItem(1, Action.EXECUTE, AutomationType.MANUAL).item is FluxBatteryItem)
        }
        network.onEndServerTick()
        check(network.runtimeDevices(FluxNetwork.POINT).isEmpty())
        cleanup(network, *machines.toTypedArray())
        helper.succeed()
    }

    /**
     * Shows that surge mode takes precedence over a much higher priority when supply is short.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun prioritySurgeAndScarcity(helper: GameTestHelper) {
        val network = network(helper)
        val first = machine(helper, "enrichment_chamber", 2)
        val second = machine(helper, "energized_smelter", 6)
        // The first battery has limit 100, priority -10 and surge on. The second has limit 200,
        // priority 9999 and surge off.
        val firstSlot = insert(first, config(helper, network, 100, -10, true))
        val secondSlot = insert(second, config(helper, network, 200, 9999, false))
        // With only 150 available, the surge battery fills to its full 100 and the high-priority
        // battery gets the remaining 150 - 100 = 50.
        val plug = supply(helper, network, 150)
        network.onEndServerTick()
        check(BatteryStateService.energy(firstSlot.stack).storedEnergy == 100L)
        check(BatteryStateService.energy(secondSlot.stack).storedEnergy == 50L)
        check(plug.transferHandler.getBuffer() == 0L)
        // The points' transferChange values together equal -150, the energy taken from the network
        // on that tick.
        check(network.runtimeDevices(FluxNetwork.POINT).sumOf { it.transferChange } == -150L)
        cleanup(network, first, second)
        helper.succeed()
    }

    /**
     * On a PRIVATE network a battery is joined only if its config names an authorised owner, and
     * deleting the network strips the hosted point.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun authorizationAndDeletion(helper: GameTestHelper) {
        val network = network(helper, SecurityLevel.PRIVATE)
        val tile = machine(helper, "enrichment_chamber")
        val goodConfig = config(helper, network)
        // The copy keeps the network id but swaps in a random owner, so the network refuses the
        // battery.
        val badConfig = goodConfig.copy(ownerUuid = UUID.randomUUID())
        val slot = insert(tile, badConfig)
        network.onEndServerTick()
        check(network.runtimeDevices(FluxNetwork.POINT).isEmpty())

        // Rewriting the config on the stack already in the slot and ticking the host again is
        // enough for the battery to be joined.
        BatteryStateService.setConfig(slot.stack, config(helper, network))
        FluxBatteryHostManager.tick(tile)
        network.onEndServerTick()
        check(network.runtimeDevices(FluxNetwork.POINT).size == 1)
        // Deleting the network directly, without cleanup, must clear the host attachment's point
        // and leave the battery holding 0 energy.
        FluxNetworkData.getInstance().deleteNetwork(network)
        check(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point == null)
        check(BatteryStateService.energy(slot.stack).storedEnergy == 0L)
        helper.succeed()
    }

    /**
     * Both the battery's own chunk-loading switch and the Flux Networks switch are turned on for
     * this test and restored in finally.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun chunkTicketsAndRemoval(helper: GameTestHelper) {
        val previousConfig = BatteryServerConfig.chunkLoading.get()
        val previousFlux = FluxConfig.enableChunkLoading
        try {
            BatteryServerConfig.chunkLoading.set(true)
            FluxConfig.enableChunkLoading = true
            val network = network(helper)
            val tile = machine(helper, "enrichment_chamber")
            // Chunk loading is also enabled in the battery's own config, so the server switch, the
            // Flux switch and the per-battery flag are all true.
            val slot = insert(tile, config(helper, network).copy(chunkLoadingEnabled = true))
            val point = tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point
            check(checkNotNull(point).ticket)
            // Reads the level's forced-chunk data ("chunks") and checks whether the host's chunk
            // is among the block-ticket chunks.
            val forced = helper.level.dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks").blockForcedChunks
            check(forced.tickingChunks.values.any { it.contains(ChunkPos(tile.blockPos).toLong()) })

            // Emptying the slot must release the ticket and the forced chunk at once, with no host
            // or network tick in between.
            slot.setEmpty()
            check(!point.ticket)
            check(forced.tickingChunks.values.none { it.contains(ChunkPos(tile.blockPos).toLong()) })
            insert(tile, config(helper, network).copy(chunkLoadingEnabled = true))
            // Turning the server switch off and then ticking the host must drop the ticket of a
            // newly inserted battery, even though its own config still asks for chunk loading.
            BatteryServerConfig.chunkLoading.set(false)
            FluxBatteryHostManager.tick(tile)
            check(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point?.ticket == false)
            cleanup(network, tile)
            helper.succeed()
        } finally {
            BatteryServerConfig.chunkLoading.set(previousConfig)
            FluxConfig.enableChunkLoading = previousFlux
        }
    }

    /**
     * A battery moved between hosts keeps its identity and energy and stays on its network.
     * Changing its network moves the point, and removing the host block removes it.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun moveAndNetworkChange(helper: GameTestHelper) {
        val leftNetwork = network(helper)
        val rightNetwork = network(helper)
        val left = machine(helper, "enrichment_chamber", 2)
        val right = machine(helper, "energized_smelter", 6)
        val sourceSlot = insert(left, config(helper, leftNetwork))
        BatteryStateService.receive(sourceSlot.stack, 345L, false)
        val identity = sourceSlot.stack.get(BatteryComponents.IDENTITY.get())
        // The battery is taken out through the slot without ticking the left host. Only the right
        // host is ticked after the move.
        val moving = sourceSlot.extractItem(1, Action.EXECUTE, AutomationType.MANUAL)
        val targetSlot = MekanismHostAdapter.dischargeSlots(right).first().second
        check(targetSlot.insertItem(moving, Action.EXECUTE, AutomationType.MANUAL).isEmpty)
        FluxBatteryHostManager.tick(right)
        leftNetwork.onEndServerTick()
        // The left network still counts one point, now at the right machine, and has no connection
        // at the left machine's position.
        check(leftNetwork.runtimeDevices(FluxNetwork.POINT).size == 1)
        check(leftNetwork.getConnectionByPos(GlobalPos.of(helper.level.dimension(), left.blockPos)) == null)
        check(targetSlot.stack.get(BatteryComponents.IDENTITY.get()) == identity)
        check(BatteryStateService.energy(targetSlot.stack).storedEnergy == 345L)

        // Changing only the network id in the config, then ticking the host and both networks,
        // moves the point from left to right.
        BatteryStateService.setConfig(targetSlot.stack, config(helper, rightNetwork))
        FluxBatteryHostManager.tick(right)
        leftNetwork.onEndServerTick()
        rightNetwork.onEndServerTick()
        check(leftNetwork.runtimeDevices(FluxNetwork.POINT).isEmpty())
        check(rightNetwork.runtimeDevices(FluxNetwork.POINT).size == 1)

        // Replacing the right machine with air, with no host-manager call, must still empty the
        // right network on its next tick.
        helper.setBlock(BlockPos(6, 1, 2), Blocks.AIR)
        rightNetwork.onEndServerTick()
        check(rightNetwork.runtimeDevices(FluxNetwork.POINT).isEmpty())
        cleanup(leftNetwork, left)
        cleanup(rightNetwork, right)
        helper.succeed()
    }

    /**
     * Deleting a network while a battery's point is registered but not yet processed by a network
     * tick must block it from joining.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun deletePendingNetwork(helper: GameTestHelper) {
        val network = network(helper)
        val tile = machine(helper, "enrichment_chamber")
        insert(tile, config(helper, network))
        // The point exists right after insert, before any network tick.
        val pendingPoint = checkNotNull(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point)
        FluxNetworkData.getInstance().deleteNetwork(network)
        check(!network.isValid)
        check(!pendingPoint.active)
        // registerRuntime returning false shows a deleted network refuses new points. The pending
        // list and the ANY device list must both be empty.
        check(!network.registerRuntime(pendingPoint)) { "Deleted network accepted a new participant" }
        check((network as ServerRuntimeAccess).fluxBatteryPending().isEmpty())
        check(network.runtimeDevices(FluxNetwork.ANY).isEmpty())
        network.onEndServerTick()
        // After the deleted network ticks, a host tick must drop the point from the attachment.
        FluxBatteryHostManager.tick(tile)
        check(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point == null)
        helper.succeed()
    }

    /**
     * Runs a real digital miner on battery power, then checks default throughput, sustained supply
     * and energy conservation. Its timeout is longer than the other tests' because the first part
     * waits for mining.
     */
    @GameTest(timeoutTicks = 300, template = "empty")
    fun operatingDigitalMiner(helper: GameTestHelper) {
        val network = network(helper)
        val miner = machine(helper, "digital_miner") as TileEntityDigitalMiner
        // Passes the default transfer limit from a fresh BatteryConfig, so the per-cycle amount
        // checked below is that default.
        val slot = insert(miner, config(helper, network, BatteryConfig().transferLimit))
        // The plug starts with 1,000,000,000, far more than the test can use.
        val plug = supply(helper, network, 1_000_000_000L)
        val oreLocation = BlockPos(4, 1, 2)
        helper.setBlock(oreLocation, Blocks.IRON_ORE)

        val filter = MinerItemStackFilter()
        filter.itemStack = ItemStack(Items.IRON_ORE)
        miner.filterManager.addFilter(filter)
        // Radius 3 and a Y range of exactly the ore's absolute height restrict the search to a
        // small box that contains the single iron ore block.
        miner.setRadiusFromPacket(3)
        val absoluteOreY = helper.absolutePos(oreLocation).y
        miner.setMinYFromPacket(absoluteOreY)
        miner.setMaxYFromPacket(absoluteOreY)
        // Starting two ticks later gives the battery and network a chance to set up before mining
        // begins.
        helper.runAfterDelay(2) { miner.start() }
        // succeedWhen reruns this block each tick until it passes without throwing, so the checks
        // after the assertions run once the ore is gone and raw iron has appeared.
        helper.succeedWhen {
            helper.assertBlockNotPresent(Blocks.IRON_ORE, oreLocation)
            val output = miner.getInventorySlots(null).any { it.stack.`is`(Items.RAW_IRON) }
            helper.assertTrue(output, "Miner must produce raw iron")
            helper.assertTrue(
                plug.transferHandler.getBuffer() < 1_000_000_000L,
                "Miner must consume energy from the Flux network",
            )

            // Stops the miner, then fits every supported upgrade at maximum, the largest radius,
            // the full world height and silk touch, so energyPerTick becomes a high demand.
            miner.stop()
            miner.supportedUpgrade.forEach { miner.component.addUpgrades(it, it.max) }
            miner.setRadiusFromPacket(MekanismConfig.general.minerMaxRadius.get())
            miner.setMinYFromPacket(helper.level.minBuildHeight)
            miner.setMaxYFromPacket(helper.level.maxBuildHeight - 1)
            miner.toggleSilkTouch()
            val demand = miner.energyContainer.energyPerTick
            check(demand > 0L && demand <= miner.energyContainer.maxEnergy)

            // Drains the battery and the miner completely, so the next network tick shows exactly
            // how much one cycle can pull.
            BatteryStateService.extract(slot.stack, Long.MAX_VALUE, false)
            miner.energyContainer.energy = 0L
            val beforeDefaultLimit = plug.transferHandler.getBuffer()
            network.onEndServerTick()
            // Worked example: with the default limit, one network tick moves 100,000,000 out of
            // the plug.
            check(beforeDefaultLimit - plug.transferHandler.getBuffer() == 100_000_000L) {
                "Default battery limit must allow 100 million FE per cycle"
            }

            // Total energy on the supply side, plug buffer plus battery. The difference between
            // the before and after totals is what left for the miner.
            val totalBefore = plug.transferHandler.getBuffer() + BatteryStateService.energy(slot.stack).storedEnergy
            // Each of 64 cycles refills the battery from the network, discharges it into the
            // miner, and then takes one tick's demand from the miner. The extract must return the
            // full demand on every cycle.
            repeat(64) { cycle ->
                network.onEndServerTick()
                slot.fillContainerOrConvert()
                check(
                    miner.energyContainer.extract(demand, Action.EXECUTE, AutomationType.INTERNAL) == demand,
                ) { "Fully upgraded miner ran short of energy on cycle $cycle" }
            }
            val totalAfter = plug.transferHandler.getBuffer() + BatteryStateService.energy(slot.stack).storedEnergy
            // Converts the difference through the Forge Energy unit. It must equal 64 cycles of
            // demand plus whatever is still in the miner, so no energy was lost or created.
            val consumed = UnitDisplayUtils.EnergyUnit.FORGE_ENERGY.convertFrom(totalBefore - totalAfter)
            check(consumed == 64 * demand + miner.energyContainer.energy) {
                "High-throughput transfer lost or created energy"
            }
            cleanup(network, miner)
        }
    }

    /**
     * Checks that ordinary Flux devices still balance and are counted correctly on a network that
     * also handles batteries.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun normalFluxDevices(helper: GameTestHelper) {
        val network = network(helper)
        val plug = supply(helper, network, 1000)
        // Only when the fluxbattery.compatFixture property is "true", calls fluxBatteryMixinProbe
        // reflectively on the network and requires it to return 42.
        if (System.getProperty("fluxbattery.compatFixture") == "true") {
            val probe = network.javaClass.getMethod("fluxBatteryMixinProbe").invoke(network)
            check(probe == 42) { "External Mixin fixture did not apply" }
        }
        val point = device(helper, network, "flux_point", 2)
        val storage = device(helper, network, "basic_flux_storage", 6)
        val controller = device(helper, network, "flux_controller", 10)

        // After 21 network ticks, the 1000 from the plug must be split between the plug buffer and
        // the storage with none lost.
        repeat(21) { network.onEndServerTick() }
        check(plug.transferHandler.getBuffer() + storage.transferBuffer == 1000L)
        check(network.statistics.let { it.fluxPlugCount == 1 && it.fluxPointCount == 1 })
        check(network.statistics.let { it.fluxStorageCount == 1 && it.fluxControllerCount == 1 })
        // Disconnecting all four devices and ticking once must leave the network with no devices
        // of any kind.
        listOf(point, storage, controller, plug).forEach { it.disconnect() }
        network.onEndServerTick()
        check(network.runtimeDevices(FluxNetwork.ANY).isEmpty())
        FluxNetworkData.getInstance().deleteNetwork(network)
        helper.succeed()
    }

    /**
     * BatteryNetworking.applyUpdate accepts a first configuration from the holder and rejects
     * requests whose identity, values, network or sender do not fit.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun maliciousConfigurationRequests(helper: GameTestHelper) {
        val player = FakePlayerFactory.getMinecraft(helper.level)
        val hand = InteractionHand.MAIN_HAND
        val previous = player.getItemInHand(hand)
        val network = network(helper)
        try {
            val stack = ItemStack(FluxBatteryMod.BATTERY.get())
            val config = config(helper, network)
            player.setItemInHand(hand, stack)
            // With sneaking off, using the battery must succeed and give the stack an identity
            // that later requests can name.
            player.isShiftKeyDown = false
            check(stack.item.use(helper.level, player, hand).result.consumesAction()) {
                "Normal right-click must open configuration"
            }
            check(stack.has(BatteryComponents.IDENTITY.get())) {
                "Opening configuration must initialize the battery identity"
            }

            // The first request names the stack's own identity and the hand holding it, so it must
            // be applied.
            val initialRequest = BatteryUpdate(
                identity = BatteryStateService.identity(stack),
                hand = hand,
                config = config,
            )
            val initiallyApplied = BatteryNetworking.applyUpdate(player, initialRequest)
            check(initiallyApplied) { "Fresh battery must accept its first network configuration" }
            val machine = machine(helper, "enrichment_chamber")
            try {
                val energySlot = MekanismHostAdapter.dischargeSlots(machine).first().second
                // The machine gets a copy of the configured stack. The held stack stays in the
                // player's hand for the later requests.
                check(
                    energySlot.insertItem(stack.copy(), Action.EXECUTE, AutomationType.MANUAL).isEmpty,
                ) { "Newly configured empty battery must fit the energy slot" }
                FluxBatteryHostManager.tick(machine)
                supply(helper, network, 1000)
                network.onEndServerTick()
                check(BatteryStateService.energy(energySlot.stack).storedEnergy == 1000L)
                energySlot.fillContainerOrConvert()
                check(
                    machine.getEnergyContainers(null).sumOf { it.energy } > 0L,
                ) { "Newly configured battery must power the machine" }
            } finally {
                FluxBatteryHostManager.remove(machine)
            }
            // Puts 12345 into the held stack, so the final check shows a config update keeps
            // stored energy.
            BatteryStateService.receive(stack, 12345L, false)
            player.setItemInHand(hand, stack)
            val request = BatteryUpdate(
                identity = BatteryStateService.identity(stack),
                hand = hand,
                config = config,
            )

            // Each request below changes one thing and must be refused: an unknown identity,
            // priority 10000, limit -1, and network id Int.MAX_VALUE.
            check(!BatteryNetworking.applyUpdate(player, request.copy(identity = UUID.randomUUID())))
            check(!BatteryNetworking.applyUpdate(player, request.copy(config = config.copy(priority = 10_000))))
            check(!BatteryNetworking.applyUpdate(player, request.copy(config = config.copy(transferLimit = -1))))
            check(!BatteryNetworking.applyUpdate(player, request.copy(config = config.copy(networkId = Int.MAX_VALUE))))

            val foreignPlayer = FakePlayerFactory.get(
                helper.level,
                GameProfile(UUID.randomUUID(), "BatteryOther"),
            )
            // A PRIVATE, password-protected network owned by another fake player, which the main
            // player must not be able to join.
            val foreignNetwork = FluxNetworkData.getInstance()
                .createNetwork(foreignPlayer, "Private test", 0xFFFFFF, SecurityLevel.PRIVATE, "secret")
            checkNotNull(foreignNetwork)
            check(
                !BatteryNetworking.applyUpdate(
                    player,
                    request.copy(config = config.copy(networkId = foreignNetwork.networkID)),
                ),
            )
            foreignPlayer.setItemInHand(hand, stack)
            // The same valid request sent by a different player holding the stack is also refused.
            check(!BatteryNetworking.applyUpdate(foreignPlayer, request))
            foreignPlayer.setItemInHand(hand, ItemStack.EMPTY)

            // An update that claims another owner is accepted, but the stored owner is still the
            // sending player's UUID and the energy is unchanged.
            check(BatteryNetworking.applyUpdate(player, request.copy(config = config.copy(ownerUuid = UUID.randomUUID(), customName = "valid"))))
            check(BatteryStateService.config(stack).ownerUuid == player.uuid)
            check(BatteryStateService.energy(stack).storedEnergy == 12345L)
            FluxNetworkData.getInstance().deleteNetwork(foreignNetwork)
            helper.succeed()
        } finally {
            player.setItemInHand(hand, previous)
            FluxNetworkData.getInstance().deleteNetwork(network)
        }
    }

    /**
     * Two batteries with unlimited transfer and Long.MAX_VALUE capacity must not overflow the
     * network's summed demand or its transfers.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun longMaximumDemandAndFullBattery(helper: GameTestHelper) {
        val originalCapacity = BatteryServerConfig.capacity.get()
        val network = network(helper)
        val first = machine(helper, "enrichment_chamber", 2)
        val second = machine(helper, "energized_smelter", 6)
        try {
            BatteryServerConfig.capacity.set(Long.MAX_VALUE)
            // Long.MAX_VALUE limits with the limit disabled mean each battery asks for the full
            // Long range.
            val firstSlot = insert(first, config(helper, network, Long.MAX_VALUE).copy(disableTransferLimit = true))
            val secondSlot = insert(second, config(helper, network, Long.MAX_VALUE).copy(disableTransferLimit = true))
            network.onEndServerTick()
            // Two demands of Long.MAX_VALUE would overflow if added directly. The network's
            // bufferLimiter must stay at Long.MAX_VALUE.
            check(network.bufferLimiter == Long.MAX_VALUE) { "Summed demand overflowed" }

            val plug = supply(helper, network, Long.MAX_VALUE)
            // A single supply of Long.MAX_VALUE fills the first battery completely. The test
            // expects the second to get 0 and the plug to be empty.
            network.onEndServerTick()
            check(BatteryStateService.energy(firstSlot.stack).storedEnergy == Long.MAX_VALUE)
            check(BatteryStateService.energy(secondSlot.stack).storedEnergy == 0L)
            check(plug.transferHandler.getBuffer() == 0L)

            val point = first.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point!!
            // A full battery must request nothing, and a receive of Long.MAX_VALUE into it returns
            // 0.
            check(point.transferHandler.getRequest() == 0L)
            check(BatteryStateService.receive(firstSlot.stack, Long.MAX_VALUE, false) == 0L)
            // An extract of Long.MIN_VALUE, a negative amount, must take nothing.
            check(BatteryStateService.extract(firstSlot.stack, Long.MIN_VALUE, false) == 0L)

            // The removed item still holds Long.MAX_VALUE, so the charge stays with the stack when
            // it leaves the slot.
            val removed = firstSlot.extractItem(1, Action.EXECUTE, AutomationType.MANUAL)
            check(BatteryStateService.energy(removed).storedEnergy == Long.MAX_VALUE)
            helper.succeed()
        } finally {
            cleanup(network, first, second)
            BatteryServerConfig.capacity.set(originalCapacity)
        }
    }

    /**
     * With two full-range batteries fed by two plugs, network statistics must saturate rather than
     * overflow, and the synced connection data must show each battery as its host's point.
     */
    @GameTest(timeoutTicks = 40, template = "empty")
    fun hostedDisplayColorAndSaturatedStatistics(helper: GameTestHelper) {
        val originalCapacity = BatteryServerConfig.capacity.get()
        val network = network(helper)
        val first = machine(helper, "enrichment_chamber", 2)
        val second = machine(helper, "energized_smelter", 6)
        val player = FakePlayerFactory.getMinecraft(helper.level)
        val previousMenu = player.containerMenu
        try {
            BatteryServerConfig.capacity.set(Long.MAX_VALUE)
            val firstSlot = insert(first, config(helper, network, Long.MAX_VALUE).copy(disableTransferLimit = true))
            val secondSlot = insert(second, config(helper, network, Long.MAX_VALUE).copy(disableTransferLimit = true))
            // The first plug starts at 0. A second plug at (13, 1, 2) is set up the same way,
            // since supply() only uses one position.
            val plug = supply(helper, network, 0)
            val secondPlugPosition = BlockPos(13, 1, 2)
            helper.setBlock(secondPlugPosition, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("fluxnetworks:flux_plug")))
            val secondPlug = helper.getBlockEntity(secondPlugPosition) as TileFluxPlug
            secondPlug.transferHandler.applyConfiguration(FluxDeviceConfigComponent.EMPTY, 0)
            secondPlug.transferHandler.setDisableLimit(true)
            check(secondPlug.connect(network))
            // Twenty ticks set up the network before each plug is pushed Long.MAX_VALUE, passing
            // the network's bufferLimiter as the limit.
            repeat(20) { network.onEndServerTick() }
            check(plug.transferHandler.receive(Long.MAX_VALUE, Direction.NORTH, false, network.bufferLimiter) == Long.MAX_VALUE)
            check(secondPlug.transferHandler.receive(Long.MAX_VALUE, Direction.NORTH, false, network.bufferLimiter) == Long.MAX_VALUE)
            network.onEndServerTick()

            check(BatteryStateService.energy(firstSlot.stack).storedEnergy == Long.MAX_VALUE)
            check(BatteryStateService.energy(secondSlot.stack).storedEnergy == Long.MAX_VALUE)
            // Kotlin reads this as (Long.MAX_VALUE and Long.MAX_VALUE) ushr 2, which is
            // 2305843009213693951, the value both statistics must show.
            check(network.statistics.energyInput == Long.MAX_VALUE and Long.MAX_VALUE ushr 2)
            check(network.statistics.energyOutput == Long.MAX_VALUE and Long.MAX_VALUE ushr 2)
            check(network.statistics.fluxPointCount == 2 && network.statistics.fluxPlugCount == 2)
            check(plug.transferHandler.getBuffer() == 0L && secondPlug.transferHandler.getBuffer() == 0L)

            // Writes the network's custom tag with flag byte 23, then decodes each compound in
            // "connections" into a PhantomFluxDevice the same way the client would.
            val connectionTag = CompoundTag().also { network.writeCustomTag(it, 23.toByte()) }
            val connectionList = connectionTag.getList("connections", Tag.TAG_COMPOUND.toInt())
            val connections = (0 until connectionList.size).map { index ->
                connectionList.getCompound(index).let {
                    PhantomFluxDevice.makeUpdated(FluxUtils.readGlobalPos(it), it)
                }
            }
            // Only point-type entries are kept. Both must show the battery item, the config name
            // "test", and a transferChange of Long.MIN_VALUE + 1, which is -Long.MAX_VALUE.
            val displayedDevices = connections.filter { it.deviceType.isPoint }
            check(displayedDevices.size == 2)
            check(
                displayedDevices.all {
                    it.displayStack.item is FluxBatteryItem &&
                        it.customName == "test" &&
                        it.transferChange == Long.MIN_VALUE + 1
                },
            )
            check(displayedDevices.map { it.globalPos.pos() }.toSet() == setOf(first.blockPos, second.blockPos))

            // Opens a FluxMenu with container id 17 whose provider is the hosted point, so the
            // edit handler can find the player's open menu.
            val point = checkNotNull(first.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point)
            player.containerMenu = FluxMenu(17, player.inventory, point)
            // Looks up the one declared method of Messages whose name starts with
            // lambda$onEditNetwork$ and calls it statically with a player supplier, the network
            // id, menu id 17, the name, the new value 0x123456, PUBLIC security and an empty
            // password.
            Messages::class.java.declaredMethods
                .single { it.name.startsWith("lambda\$onEditNetwork\$") }
                .also { it.isAccessible = true }
                .invoke(
                    null,
                    Supplier<ServerPlayer> { player },
                    network.networkID,
                    17,
                    network.networkName,
                    0x123456,
                    SecurityLevel.PUBLIC,
                    "",
                )
            check(network.networkColor == 0x123456) { "Flux color-update callback failed" }
            // After the edit, the point must still be active and the block at the first position
            // must still be the same block entity.
            check(point.active && helper.level.getBlockEntity(first.blockPos) === first)
            secondPlug.disconnect()
            helper.succeed()
        } catch (error: Throwable) {
            error.printStackTrace()
            throw error
        } finally {
            player.containerMenu = previousMenu
            cleanup(network, first, second)
            BatteryServerConfig.capacity.set(originalCapacity)
        }
    }

    /**
     * Breaks a host machine in survival, picks up its item, saves and reloads it, then places it
     * far away. The battery must keep identity, config and energy and come back online with its
     * chunk ticket.
     */
    @GameTest(timeoutTicks = 80, template = "empty")
    fun breakPickupAndReplaceMachine(helper: GameTestHelper) {
        val previousChunkConfig = BatteryServerConfig.chunkLoading.get()
        val previousFluxChunkConfig = FluxConfig.enableChunkLoading
        val player = FakePlayerFactory.getMinecraft(helper.level)
        val hand = InteractionHand.MAIN_HAND
        val previous = player.getItemInHand(hand)
        val network = network(helper)
        val tile = machine(helper, "enrichment_chamber")
        val originalPosition = tile.blockPos.immutable()
        // Absolute level coordinates, used directly on helper.level, well away from the test
        // structure.
        val replacementPosition = BlockPos(8192, 64, 8192)
        // Calls the private UsernameCache.setUsername reflectively to store the fake player's name
        // under its UUID.
        UsernameCache::class.java
            .getDeclaredMethod("setUsername", UUID::class.java, String::class.java)
            .also { it.isAccessible = true }
            .invoke(null, player.uuid, player.gameProfile.name)

        try {
            BatteryServerConfig.chunkLoading.set(true)
            FluxConfig.enableChunkLoading = true
            val machineEnergy = tile.getEnergyContainers(null).first()
            // Fills the machine to its maximum, so the replacement can be checked for the same
            // stored energy.
            machineEnergy.energy = machineEnergy.maxEnergy
            val storedMachineEnergy = machineEnergy.energy
            val config = config(helper, network).copy(
                customName = "machine item roundtrip",
                priority = 73,
                surgeMode = true,
                chunkLoadingEnabled = true,
            )
            val slot = insert(tile, config)
            // Puts 765432 into the battery, so the round trip can be checked against a nonzero,
            // non-default amount.
            BatteryStateService.receive(slot.stack, 765432L, false)
            val identity = BatteryStateService.identity(slot.stack)
            network.onEndServerTick()
            val point = checkNotNull(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point)
            check(point.ticket)

            player.setItemInHand(hand, ItemStack(Items.DIAMOND_PICKAXE))
            player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL)
            // The break runs through the player's survival game mode while holding a diamond
            // pickaxe.
            check(player.gameMode.destroyBlock(originalPosition)) { "Survival machine break failed" }
            network.onEndServerTick()
            // The break alone, followed by one network tick, must deactivate the point, drop its
            // ticket, remove its connection and unforce its chunk.
            check(!point.active && !point.ticket)
            check(
                network.getConnectionByPos(
                    GlobalPos.of(helper.level.dimension(), originalPosition),
                ) == null,
            )
            check(network.runtimeDevices(FluxNetwork.POINT).isEmpty())
            val forced = helper.level.dataStorage
                .computeIfAbsent(ForcedChunksSavedData.factory(), "chunks")
                .blockForcedChunks
            check(forced.tickingChunks.values.none { it.contains(ChunkPos(originalPosition).toLong()) }) {
                "Ticket remained after machine break"
            }

            // Exactly one dropped item of the machine's own block item must lie within two blocks
            // of the old position.
            val dropped = helper.level.getEntitiesOfClass(
                ItemEntity::class.java,
                AABB(originalPosition).inflate(2.0),
            ).single { it.item.`is`(tile.blockState.block.asItem()) }
            // Clears the pickup delay so the touch is accepted on this tick. After pickup, the
            // item is taken back out of whichever inventory slot it landed in.
            dropped.setNoPickUpDelay()
            dropped.playerTouch(player)
            check(dropped.isRemoved) { "Machine item was not picked up" }
            val inventorySlot = (0 until player.inventory.containerSize).first {
                player.inventory.getItem(it).`is`(tile.blockState.block.asItem())
            }
            val pickedUp = player.inventory.removeItemNoUpdate(inventorySlot)
            val encoded = pickedUp.save(helper.level.registryAccess())
            val decoded = ItemStack.parse(helper.level.registryAccess(), encoded).orElseThrow()
            // After save and parse, the machine item's attached containers must include exactly
            // one battery stack.
            val storedBattery = decoded.get(MekanismDataComponents.ATTACHED_ITEMS.get())!!
                .containers()
                .single { it.item is FluxBatteryItem }
            check(BatteryStateService.identity(storedBattery) == identity)
            check(BatteryStateService.config(storedBattery) == config)
            check(BatteryStateService.energy(storedBattery).storedEnergy == 765432L)

            // Clears the target block and puts stone underneath as a support for the placement.
            helper.level.removeBlock(replacementPosition, false)
            helper.level.setBlockAndUpdate(replacementPosition.below(), Blocks.STONE.defaultBlockState())
            player.setItemInHand(hand, decoded)
            // Places the item by clicking the top face of the stone under the target, so the
            // machine ends up at replacementPosition.
            val context = BlockPlaceContext(
                player,
                hand,
                decoded,
                BlockHitResult(
                    Vec3.atCenterOf(replacementPosition.below()),
                    Direction.UP,
                    replacementPosition.below(),
                    false,
                ),
            )
            check((decoded.item as BlockItem).place(context).consumesAction()) {
                "Machine item placement failed"
            }
            val replacement = helper.level.getBlockEntity(replacementPosition) as TileEntityMekanism
            val replacementSlot = MekanismHostAdapter.dischargeSlots(replacement).first().second
            check(BatteryStateService.energy(replacementSlot.stack).storedEnergy == 765432L)
            check(BatteryStateService.config(replacementSlot.stack) == config)
            check(BatteryStateService.identity(replacementSlot.stack) == identity)
            // The machine's own energy survives the same round trip as the battery.
            check(replacement.getEnergyContainers(null).first().energy == storedMachineEnergy)

            FluxBatteryHostManager.tick(replacement)
            network.onEndServerTick()
            // A host tick and a network tick must leave exactly one point, now at the new
            // position, with no connection at the old one, and with the ticket restored.
            check(network.runtimeDevices(FluxNetwork.POINT).single().globalPos.pos() == replacementPosition)
            check(network.getConnectionByPos(GlobalPos.of(helper.level.dimension(), originalPosition)) == null)
            check(replacement.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point?.ticket == true)
            // Removing the replacement block must clear its point and unforce its chunk.
            helper.level.removeBlock(replacementPosition, false)
            network.onEndServerTick()
            check(network.runtimeDevices(FluxNetwork.POINT).isEmpty())
            check(forced.tickingChunks.values.none { it.contains(ChunkPos(replacementPosition).toLong()) })
            helper.succeed()
        } catch (error: Throwable) {
            error.printStackTrace()
            throw error
        } finally {
            player.setItemInHand(hand, previous)
            helper.level.removeBlock(replacementPosition, false)
            helper.level.removeBlock(replacementPosition.below(), false)
            cleanup(network, tile)
            BatteryServerConfig.chunkLoading.set(previousChunkConfig)
            FluxConfig.enableChunkLoading = previousFluxChunkConfig
        }
    }

    /**
     * Places the named Flux Networks block at (x, 1, 5), on a row apart from the machines and the
     * plug, casts it to a TileFluxDevice, and fails the test if it cannot connect to the network.
     */
    private fun device(
        helper: GameTestHelper,
        network: FluxNetwork,
        name: String,
        x: Int,
    ): TileFluxDevice {
        val position = BlockPos(x, 1, 5)
        helper.setBlock(position, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("fluxnetworks", name)))
        return (helper.getBlockEntity(position) as TileFluxDevice).also {
            check(it.connect(network))
        }
    }

}
