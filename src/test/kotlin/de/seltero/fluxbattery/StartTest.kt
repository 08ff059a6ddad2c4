package de.seltero.fluxbattery

import net.minecraft.world.item.ItemStack
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun batteryTakesEnergy() {
        ModLoader.load(Dist.DEDICATED_SERVER)
        val stack = ItemStack(FluxBatteryMod.BATTERY.get())
        assertEquals(500L, BatteryStateService.receive(stack, 500L, false))
        assertEquals(500L, BatteryStateService.energy(stack).storedEnergy)
    }
}
