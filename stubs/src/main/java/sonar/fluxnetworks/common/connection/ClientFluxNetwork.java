// Stand-in for Flux Networks' client network: the settings and connection list sent for its
// screens.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import net.minecraft.nbt.*;
import sonar.fluxnetworks.api.device.IFluxDevice;
import sonar.fluxnetworks.api.network.SecurityLevel;
import sonar.fluxnetworks.common.util.FluxUtils;

public class ClientFluxNetwork extends FluxNetwork {
	private final List<IFluxDevice> connections = new ArrayList<>();

	public ClientFluxNetwork(int networkID) { super(networkID, "", 0, SecurityLevel.PUBLIC, new UUID(0, 0), ""); }

	@Override
	public boolean isValid() { return true; }

	public List<IFluxDevice> getAllConnections() { return connections; }

	@Override
	public void readCustomTag(CompoundTag tag, byte type) {
		super.readCustomTag(tag, type);
		if (type != NBT_CONNECTIONS) return;
		connections.clear();
		ListTag list = tag.getList("connections", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag connection = list.getCompound(i);
			connections.add(PhantomFluxDevice.makeUpdated(FluxUtils.readGlobalPos(connection), connection));
		}
	}
}
