/*
 * Fails with an IllegalStateException unless exactly 16 game tests are registered, then installs
 * the counting reporter globally with that same expected count.
 */
package de.seltero.fluxbattery.gametest

import net.minecraft.gametest.framework.GameTestRegistry
import net.minecraft.gametest.framework.GlobalTestReporter
import org.slf4j.LoggerFactory

object DedicatedRegressionReporter {
  fun install() {
    val registered = GameTestRegistry.getAllTestFunctions().size
    val expected = 16
    check(registered == expected) { "Dedicated regression expected $expected registered tests, found $registered" }

    val logger = LoggerFactory.getLogger("FluxBatteryDedicatedRegression")
    GlobalTestReporter.replaceWith(DedicatedRegressionTestReporter(logger, expected))
  }
}
