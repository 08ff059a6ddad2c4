/*
 * Renders client frames from the title screen until the client stops by itself, then checks that
 * the picture it wrote contains two colours.
 */
package de.seltero.fluxbattery

import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.ImageIO
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ClientSmokeTest {
    @Test
    fun smokeRunPicturesTheBatteryScreenAndStopsTheClient() {
        val minecraft = TestHost.minecraft
        // From the client's working directory (run/), as ClientSmoke writes it.
        val picture = Path.of("../docs/evidence/battery-screen.png")
        // Any old picture is deleted first, so the file read below was written by this run.
        if (minecraft.running) Files.deleteIfExists(picture)
        minecraft.setScreen(TitleScreen())
        var frames = 0
        // Renders at most 200 frames; the assertion below fails if the client is still running
        // after them.
        while (minecraft.running && frames++ < 200) Main.frame(minecraft)
        assertFalse(minecraft.running)
        val image = ImageIO.read(picture.toFile())
        // All pixels as ARGB ints, gathered into a set for the membership checks.
        val colours = image.getRGB(0, 0, image.width, image.height, null, 0, image.width).toSet()
        // The panel, and the energy bar's accent.
        assertTrue(0xFF101C23.toInt() in colours)
        assertTrue(0xFF54DDD0.toInt() in colours)
    }
}
