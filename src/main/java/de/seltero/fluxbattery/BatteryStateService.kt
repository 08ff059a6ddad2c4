/*
 * Reads and writes a battery item's energy, configuration and identity, stored as data components
 * on its ItemStack. A missing component falls back to a default: zero energy at the server's
 * configured capacity, a default config, or a new random identity. receive and extract leave the
 * clamping to EnergyMath and write back the new amount only when not simulating and something
 * moved.
 */
package de.seltero.fluxbattery

import java.util.UUID

import net.minecraft.world.item.ItemStack

object BatteryStateService {
    fun energy(stack: ItemStack): BatteryEnergy =
        stack.get(BatteryComponents.ENERGY.get())
            ?: BatteryEnergy(0L, BatteryServerConfig.capacity.get())

    fun config(stack: ItemStack): BatteryConfig =
        stack.get(BatteryComponents.CONFIG.get()) ?: BatteryConfig()

    /**
     * The first call generates and saves a UUID, and also saves the default energy if it is
     * absent, so later calls return the same identity.
     */
    fun identity(stack: ItemStack): UUID = stack.get(BatteryComponents.IDENTITY.get()) ?: UUID.randomUUID().also {
        stack.set(BatteryComponents.IDENTITY.get(), it)
        if (!stack.has(BatteryComponents.ENERGY.get())) stack.set(BatteryComponents.ENERGY.get(), energy(stack))
    }

    fun setConfig(stack: ItemStack, value: BatteryConfig) {
        // Negative network ids, priorities outside ±9999, negative transfer limits or names over
        // 24 characters throw IllegalArgumentException before anything is written.
        require(value.networkId >= 0 && value.priority in -9999..9999)
        require(value.transferLimit >= 0 && value.customName.length <= 24)
        identity(stack)
        stack.set(BatteryComponents.CONFIG.get(), value)
    }

    fun receive(stack: ItemStack, requested: Long, simulate: Boolean): Long {
        if (stack.isEmpty || requested <= 0L) return 0L
        val state = energy(stack)
        val accepted = EnergyMath.receive(state.storedEnergy, state.capacity, requested)
        if (!simulate && accepted > 0L) {
            stack.set(BatteryComponents.ENERGY.get(), state.copy(storedEnergy = state.storedEnergy + accepted))
        }
        return accepted
    }

    fun extract(stack: ItemStack, requested: Long, simulate: Boolean): Long {
        if (stack.isEmpty || requested <= 0L) return 0L
        val state = energy(stack)
        val extracted = EnergyMath.extract(state.storedEnergy, requested)
        if (!simulate && extracted > 0L) {
            stack.set(BatteryComponents.ENERGY.get(), state.copy(storedEnergy = state.storedEnergy - extracted))
        }
        return extracted
    }
}
