// Stand-in for Flux Networks' flux point marker: a device that takes energy from its network.
package sonar.fluxnetworks.api.device;

public interface IFluxPoint extends IFluxDevice {
}
