// Stand-in for Flux Networks' network statistics: device counts and the energy moved in the last
// cycle.
package sonar.fluxnetworks.common.connection;

import sonar.fluxnetworks.api.device.IFluxDevice;

public class NetworkStatistics {
	private final FluxNetwork network;
	public int fluxPlugCount;
	public int fluxPointCount;
	public int fluxStorageCount;
	public int fluxControllerCount;
	public long energyInput;
	public long energyOutput;

	public NetworkStatistics(FluxNetwork network) { this.network = network; }

	public void update() {
		fluxPlugCount = network.getLogicalDevices(FluxNetwork.PLUG).size();
		fluxPointCount = network.getLogicalDevices(FluxNetwork.POINT).size();
		fluxStorageCount = network.getLogicalDevices(FluxNetwork.STORAGE).size();
		fluxControllerCount = network.getLogicalDevices(FluxNetwork.CONTROLLER).size();
		energyInput = 0;
		energyOutput = 0;
		for (IFluxDevice plug : network.getLogicalDevices(FluxNetwork.PLUG)) energyInput += plug.getTransferChange();
		for (IFluxDevice point : network.getLogicalDevices(FluxNetwork.POINT)) energyOutput -= point.getTransferChange();
	}
}
