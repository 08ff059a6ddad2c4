/*
 * Hooks Mekanism tile entities so that FluxBatteryHostManager hears of each server tick and each
 * removal of a tile. The tick hook sits in a static companion and takes the tile as an argument,
 * matching the parameters of tickServer. The removal hook is an instance hook and casts this to
 * the tile.
 */
package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.FluxBatteryHostManager
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.state.BlockState
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

/**
 * Ticks Flux Battery hosts on server ticks of Mekanism tiles and drops them when the tile is removed.
 */
@Mixin(value = [TileEntityMekanism::class], remap = false)
abstract class MekanismTickMixin {

    private companion object {

        @Suppress("KotlinJniMissingFunction")
        @JvmStatic
        @Inject(
            method = ["tickServer"],
            at = [At("HEAD")],
            remap = false,
        )
        private fun tickBatteryHost(
            level: Level,
            pos: BlockPos,
            state: BlockState,
            tile: TileEntityMekanism,
            ci: CallbackInfo
        ) {
            // Injected at HEAD, so the host is ticked before the tile's own server logic runs for
            // that tick.
            FluxBatteryHostManager.tick(tile)
        }
    }

    @Inject(method = ["setRemoved"], at = [At("HEAD")], remap = false)
    private fun removeBatteryHost(ci: CallbackInfo) {
        // Injected at HEAD, so the manager drops the host before the rest of setRemoved runs.
        FluxBatteryHostManager.remove(this as TileEntityMekanism)
    }
}
