/*
 * Success and failure paths feed one completion counter: successes are logged directly, and
 * failures are forwarded to the stock LogTestReporter and tallied.
 */
package de.seltero.fluxbattery.gametest

import net.minecraft.gametest.framework.GameTestInfo
import net.minecraft.gametest.framework.LogTestReporter
import net.minecraft.gametest.framework.TestReporter
import org.slf4j.Logger

/** Logs each passing test and a summary line once the expected number of tests has completed. */
internal class DedicatedRegressionTestReporter(
  private val log: Logger,
  private val expected: Int,
) : TestReporter {
  private val delegate = LogTestReporter()
  private var completed = 0
  private var failed = 0

  override fun onTestSuccess(info: GameTestInfo) {
    log.info("Dedicated regression PASS: {}", info.testName)
    completed()
  }

  override fun onTestFailed(info: GameTestInfo) {
    delegate.onTestFailed(info)
    failed++
    completed()
  }

  /**
   * The summary fires only when the count equals expected exactly; with 16 expected and 15
   * finished nothing is logged, and any completions past 16 log nothing more.
   */
  private fun completed() {
    completed++
    if (completed == expected) {
      if (failed == 0) {
        log.info("DEDICATED REGRESSION COMPLETE: {} required tests passed", completed)
      } else {
        log.error("DEDICATED REGRESSION FAILED: {} of {} tests failed", failed, completed)
      }
    }
  }
}
