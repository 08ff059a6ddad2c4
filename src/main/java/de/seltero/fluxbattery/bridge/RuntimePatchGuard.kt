/*
 * Checks that the loaded fluxnetworks mod file has the expected version string and SHA-256 digest.
 * It then checks that each listed Flux class reports patch marker 1 and no patch failure, and that
 * TileFluxDevice and FluxNetwork implement the bridge interfaces. Any mismatch throws
 * IllegalStateException, and a success line is logged only after every check passes.
 */
package de.seltero.fluxbattery.bridge

import java.nio.file.Files
import java.security.MessageDigest

import net.neoforged.fml.ModList
import net.neoforged.fml.loading.FMLEnvironment

import org.slf4j.LoggerFactory

import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.device.TileFluxDevice

object RuntimePatchGuard {
	fun verify() {
		val expectedVersion = "8.0.0"
		val expectedSha256 = "29e511b2d76f85bd247aa213a92bb059ecc037fcc3fed82baffcff97b638d3a6"
		val fluxArtifact = ModList.get().getModFileById("fluxnetworks")
		check(fluxArtifact.versionString() == expectedVersion) {
			"Flux Battery supports only original Flux Networks $expectedVersion; found ${fluxArtifact.versionString()}"
		}
		// Streams the JAR in 64 KiB chunks so the whole file is never held in memory, and read
		// returns -1 at the end of the stream.
		val actualSha256 = Files.newInputStream(fluxArtifact.file.filePath).use { input ->
			val digest = MessageDigest.getInstance("SHA-256")
			val buffer = ByteArray(65536)
			while (true) {
				val count = input.read(buffer)
				if (count < 0) break
				digest.update(buffer, 0, count)
			}
			// Each byte becomes two lowercase hex digits, which gives a 64-character string for
			// comparison.
			digest.digest().joinToString("") { "%02x".format(it) }
		}
		// Reject same-version builds with a different JAR digest.
		check(actualSha256 == expectedSha256) {
			"Flux Battery requires the unchanged Flux Networks $expectedVersion JAR " +
				"(SHA-256 $expectedSha256); found $actualSha256. Remove replacement/modified Flux JARs."
		}
		val requiredTargets = buildList {
			add("common.connection.FluxNetwork")
			add("common.connection.ServerFluxNetwork")
			add("common.connection.TransferIterator")
			add("common.connection.NetworkStatistics")
			add("common.connection.PhantomFluxDevice")
			add("common.device.TileFluxDevice")
			add("register.Messages")
			// The client network class is only checked on the client.
			if (FMLEnvironment.dist.isClient) add("common.connection.ClientFluxNetwork")
		}
		for (target in requiredTargets) {
			val className = "sonar.fluxnetworks.$target"
			runCatching {
				// Passing true runs the class's static initializers. getDeclaredMethod finds only
				// methods declared on that class, so the markers must be declared there and not
				// inherited.
				val clazz = Class.forName(className, true, javaClass.classLoader)
				val failureMethod = try {
					clazz.getDeclaredMethod("fluxBatteryPatchFailure")
				} catch (_: NoSuchMethodException) {
					null
				}
				if (failureMethod != null) {
					// A class that declares fluxBatteryPatchFailure supplies its own error text,
					// which is then wrapped below together with the class name.
					error(failureMethod.invoke(null).toString())
				}
				// A missing marker throws NoSuchMethodException, and runCatching turns it into the
				// same wrapped failure.
				val version = clazz.getDeclaredMethod("fluxBatteryPatchVersion").invoke(null)
				check(version == 1) { "wrong patch marker" }
			}.getOrElse { error ->
				throw IllegalStateException(
					"Flux Battery mandatory runtime patch failed for $className. " +
						"Expected original Flux Networks $expectedVersion with compatible transformers. " +
						error.message,
					error,
				)
			}
		}
		// Both checks pass only when the patched classes actually implement the bridge interfaces.
		check(FluxRuntimeDevice::class.java.isAssignableFrom(TileFluxDevice::class.java))
		check(FluxRuntimeNetwork::class.java.isAssignableFrom(FluxNetwork::class.java))
		LoggerFactory.getLogger("FluxBattery")
			.info("Flux Battery: all mandatory original-$expectedVersion runtime patches verified")
	}
}
