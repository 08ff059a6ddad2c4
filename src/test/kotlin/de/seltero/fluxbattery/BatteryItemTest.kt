/*
 * Checks the tooltip lines of an unconfigured and a configured battery, and when a change of held
 * stack plays the re-equip animation.
 */
package de.seltero.fluxbattery

import net.minecraft.network.chat.Component
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BatteryItemTest {
    private val item = FluxBatteryMod.BATTERY.get()

    /**
     * Collects the lines the item appends to the tooltip and returns their plain strings.
     */
    private fun tooltip(stack: ItemStack) = mutableListOf<Component>()
        .also { item.appendHoverText(stack, Item.TooltipContext.EMPTY, it, TooltipFlag.NORMAL) }.map { it.string }

    @Test
    fun tooltipAndReequipAnimation() {
        val capacity = BatteryServerConfig.capacity.get()
        val unconfigured = TestHost.battery().also { BatteryStateService.receive(it, 250L, false) }
        // The default config reads as network 0 and gets an extra not-connected line; a battery on
        // network 5 does not.
        assertEquals(listOf("250 / $capacity FE", "Flux network: 0", "Right-click to configure", "Not connected to a Flux network"), tooltip(unconfigured))
        val battery = TestHost.battery(BatteryConfig(networkId = 5))
        assertEquals(listOf("0 / $capacity FE", "Flux network: 5", "Right-click to configure"), tooltip(battery))

        // Energy or configuration changes on the same battery keep the held item still.
        val changed = battery.copy().also { BatteryStateService.receive(it, 10L, false); BatteryStateService.setConfig(it, BatteryConfig(networkId = 6)) }
        // Changed energy and network on the same battery do not re-animate unless the slot
        // changed; a new battery with an equal config, or an empty hand, does.
        assertFalse(item.shouldCauseReequipAnimation(battery, changed, false))
        assertTrue(item.shouldCauseReequipAnimation(battery, changed, true))
        assertTrue(item.shouldCauseReequipAnimation(battery, TestHost.battery(BatteryConfig(networkId = 5)), false))
        assertTrue(item.shouldCauseReequipAnimation(battery, ItemStack.EMPTY, false))
    }
}
