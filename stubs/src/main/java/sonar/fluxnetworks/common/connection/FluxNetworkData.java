// Stand-in for Flux Networks' saved network data: the server's networks by id.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import net.minecraft.world.entity.player.Player;
import sonar.fluxnetworks.api.network.SecurityLevel;

public class FluxNetworkData {
	private static FluxNetworkData instance = new FluxNetworkData();
	final Map<Integer, FluxNetwork> networks = new LinkedHashMap<>();
	int uniqueID = 1;

	public static FluxNetworkData getInstance() { return instance; }

	/** Drops every network, as when the server stops. */
	public static void release() { instance = new FluxNetworkData(); }

	public static FluxNetwork getNetwork(int id) { return instance.networks.getOrDefault(id, FluxNetwork.INVALID); }

	public static Collection<FluxNetwork> getAllNetworks() { return instance.networks.values(); }

	public FluxNetwork createNetwork(Player owner, String name, int color, SecurityLevel security, String password) {
		FluxNetwork network = new ServerFluxNetwork(uniqueID++, name, color, security, owner.getUUID(), password);
		networks.put(network.getNetworkID(), network);
		return network;
	}

	public void deleteNetwork(FluxNetwork network) { if (networks.remove(network.getNetworkID()) != null) network.onDelete(); }
}
