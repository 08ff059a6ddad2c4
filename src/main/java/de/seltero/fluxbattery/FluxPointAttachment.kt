/*
 * Holds the HostedFluxPoint attached to a host, or null when none is attached.
 */
package de.seltero.fluxbattery

internal class FluxPointAttachment {
    var point: HostedFluxPoint? = null
}
