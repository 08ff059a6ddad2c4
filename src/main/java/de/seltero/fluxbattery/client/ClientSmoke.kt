/*
 * Drives a one-shot screenshot run through the two phases of the frames counter, its only state.
 * At 0, the first rendered screen that is not a BatteryScreen, shown with no overlay, opens a
 * BatteryScreen built from a fixed sample snapshot. From 1 on, each render of that screen is
 * counted, and at 40 the main render target is saved to a PNG and the client stops.
 */
package de.seltero.fluxbattery.client

import com.mojang.logging.LogUtils
import de.seltero.fluxbattery.BatteryConfig
import de.seltero.fluxbattery.BatteryEnergy
import de.seltero.fluxbattery.BatterySnapshot
import de.seltero.fluxbattery.NetworkChoice
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.client.Screenshot
import net.minecraft.world.InteractionHand
import net.neoforged.neoforge.client.event.ScreenEvent
import net.neoforged.neoforge.common.NeoForge

internal object ClientSmoke {
  private var frames = 0

  fun install() {
    NeoForge.EVENT_BUS.addListener { event: ScreenEvent.Render.Post ->
      val minecraft = Minecraft.getInstance()
      // frames == 0 lets the sample screen be opened only once, and a null overlay waits until any
      // loading overlay is gone.
      if (event.screen !is BatteryScreen && minecraft.overlay == null && frames == 0) {
        frames = 1
        // The screen switch is queued on the client executor rather than done inside the render
        // listener.
        minecraft.execute {
          val owner = UUID.randomUUID()
          minecraft.setScreen(
            BatteryScreen(
              BatterySnapshot(
                owner,
                InteractionHand.MAIN_HAND,
                BatteryConfig(123, UUID.randomUUID(), "Digital Miner", 10, 1_000_000),
                BatteryEnergy(250_000_000, 1_000_000_000),
                listOf(NetworkChoice(0, "Disconnected"), NetworkChoice(123, "Factory network")),
              ),
            ),
          )
        }
        return@addListener
      }

      val screen = event.screen
      // Trace: the 39th BatteryScreen render raises frames to 40 and captures; the next raises it
      // to 41, which falls outside the range, so the capture never repeats.
      if (screen is BatteryScreen && frames in 1..40) {
        frames += 1
        if (frames == 40) {
          // Flushes buffered GUI draws into the render target before its pixels are read.
          event.guiGraphics.flush()
          // The path is resolved against the game's working directory.
          val target = Path.of("../docs/evidence/battery-screen.png")
          Files.createDirectories(target.parent)
          Screenshot.takeScreenshot(minecraft.mainRenderTarget).use { it.writeToFile(target) }
          LogUtils.getLogger().info("Flux Battery client smoke screenshot captured")
          minecraft.execute { minecraft.stop() }
        }
      }
    }
  }
}
