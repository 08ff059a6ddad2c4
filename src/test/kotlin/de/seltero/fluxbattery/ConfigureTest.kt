/*
 * Drives the battery's configuration flow on the test client and the checks the server applies to
 * a BatteryUpdate. The screen is opened by right-clicking in the air or on a block, and its
 * widgets are then typed into, clicked and saved. The helpers put a stack in the main hand with no
 * screen open, capture what the player is told from System.out, click a widget by the start of its
 * label, and collect the strings a render draws through a GuiGraphics subclass.
 */
package de.seltero.fluxbattery

import com.mojang.authlib.GameProfile
import de.seltero.fluxbattery.client.BatteryScreen
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.UUID
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.network.PacketDistributor
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetworkData

class ConfigureTest {
    private val minecraft = TestHost.minecraft
    private val player = minecraft.player
    private val item = FluxBatteryMod.BATTERY.get()

    /**
     * Closing any screen makes each test start in the world rather than on a screen left open
     * earlier.
     */
    private fun hold(stack: ItemStack) = stack.also { player.setItemInHand(MAIN_HAND, it); minecraft.setScreen(null) }

    private fun useInAir() = item.use(player.level(), player, MAIN_HAND)

    /** What the player was told during [action]: the stand-in player prints its messages. */
    private fun told(action: () -> Unit): String {
        val out = System.out
        val buffer = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
        // System.out is restored in finally, so output is not left captured if the action throws.
        try { action() } finally { System.setOut(out) }
        return buffer.toString()
    }

    /** Clicks the widget whose message starts with [label]. */
    private fun click(label: String) {
        val widget = minecraft.screen!!.renderables.first { it.message.string.startsWith(label) }
        // Clicks one pixel inside the widget's corner. mouseClicked must report the click as
        // handled; the label names the widget if it fails.
        assertTrue(minecraft.screen!!.mouseClicked(widget.x + 1.0, widget.y + 1.0, 0), label)
    }

    /**
     * The click focuses the box, and then each character is typed into the screen.
     */
    private fun type(label: String, text: String) = click(label).also { text.forEach { minecraft.screen!!.charTyped(it, 0) } }

    /** The text the screen draws. */
    private fun shown(): String = StringBuilder().also { text ->
        minecraft.screen!!.render(object : GuiGraphics(minecraft.mainRenderTarget.image.createGraphics()) {
            // Each drawn string is recorded with a trailing space and reported as width 0; other
            // drawing goes into the render target's image.
            override fun drawString(font: Font, string: String, x: Int, y: Int, color: Int, shadow: Boolean): Int = 0.also { text.append(string).append(' ') }
        }, -1, -1, 0f)
    }.toString()

    @Test
    fun rightClickEditAndSave() {
        val network = TestHost.network()
        hold(TestHost.battery())
        useInAir()
        assertTrue(minecraft.screen is BatteryScreen)
        minecraft.setScreen(null)
        val pos = BlockPos(0, 64, 0)
        // Right-clicking the block at 0, 64, 0 also opens the screen.
        item.useOn(UseOnContext(player, MAIN_HAND, BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)))
        assertTrue(minecraft.screen is BatteryScreen)

        val name = "Battery in the north mine shaft"
        type("Name", name)
        // The filters drop the letter and the minus sign; the boxes start at 0 and 100000000.
        type("Priority", "x5")
        // Transfer limit: 100000000 followed by 2 reads as 1000000002 once the minus sign is
        // dropped.
        type("Transfer limit", "-2")
        // A toggle; "<" from Disconnected wraps to the last network, the newest, and ">" back.
        listOf("Surge", "<", ">", "<").forEach(::click)
        assertTrue("[Dev action bar] Flux Battery: configuration saved" in told { click("Save") })
        assertNull(minecraft.screen)
        // Only the first 24 characters of the name are kept.
        assertEquals(BatteryConfig(network.networkID, player.uuid, name.take(24), 5, 1_000_000_002L, false, true, false), BatteryStateService.config(player.getItemInHand(MAIN_HAND)))
    }

    @Test
    fun applyUpdateRejectsChangedItemOwnerValuesAndNetwork() {
        val stranger = ServerPlayer(TestHost.level, GameProfile(UUID.randomUUID(), "Stranger"))
        // A PRIVATE network owned by another player, which the test player may not select.
        val foreign = FluxNetworkData.getInstance().createNetwork(stranger, "Private", 0, SecurityLevel.PRIVATE, "").networkID
        val stack = hold(TestHost.battery())
        val update = BatteryUpdate(BatteryStateService.identity(stack), MAIN_HAND, BatteryConfig(TestHost.network().networkID))
        // Through the codec and the handler: a swapped item is answered in chat.
        assertTrue("[Dev chat] Flux Battery: configuration rejected (item or permission changed)" in told { PacketDistributor.sendToServer(update.copy(identity = UUID.randomUUID())) })
        // An out-of-range priority, a negative limit and the foreign network are each refused, and
        // the stack keeps its default config.
        with(update.config) { listOf(copy(priority = 10_000), copy(transferLimit = -1L), copy(networkId = foreign)) }
            .forEach { assertFalse(BatteryNetworking.applyUpdate(player, update.copy(config = it)), "$it") }
        assertEquals(BatteryConfig(), BatteryStateService.config(stack))
        // A stack owned by the stranger refuses even valid values; after a reset to the default
        // config, the same update is accepted.
        BatteryStateService.setConfig(stack, BatteryConfig(ownerUuid = stranger.uuid))
        assertFalse(BatteryNetworking.applyUpdate(player, update))
        BatteryStateService.setConfig(stack, BatteryConfig())
        assertTrue(BatteryNetworking.applyUpdate(player, update))
    }

    @Test
    fun screenRefusesBadPriorityOrLimitAndSendsNothing() {
        val config = BatteryConfig(priority = 1, transferLimit = 9L)
        hold(TestHost.battery(config))
        useInAir()
        val screen = minecraft.screen
        val told = told {
            // Nineteen nines exceed Long.MAX_VALUE; the twentieth is over the box's length.
            type("Transfer limit", "9".repeat(19))
            click("Save")
            assertTrue("Limit must be a whole number of at least 0" in shown())
            // The priority box starts at 1 from the config, so typing 0000 gives 10000, which is
            // above 9999.
            type("Priority", "0000")
            click("Save")
            assertTrue("Priority must be a whole number from -9999 to 9999" in shown())
        }
        // Both refusals keep the same screen open, tell the player nothing, and leave the stack's
        // config unchanged.
        assertSame(screen, minecraft.screen)
        assertEquals("", told)
        assertEquals(config, BatteryStateService.config(player.getItemInHand(MAIN_HAND)))
    }

    @Test
    fun foreignOwnerMayNotOpen() {
        hold(TestHost.battery(BatteryConfig(ownerUuid = UUID.randomUUID())))
        // Another owner's battery opens no screen and only sends a chat line.
        assertTrue("[Dev chat] Only the battery owner may configure this item." in told { useInAir() })
        assertNull(minecraft.screen)
    }
}
