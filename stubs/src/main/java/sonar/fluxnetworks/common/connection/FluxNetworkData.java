// Stand-in for Flux Networks' saved network data: the server's networks by id, kept with the
// overworld's saved data.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import sonar.fluxnetworks.api.network.AccessLevel;
import sonar.fluxnetworks.api.network.SecurityLevel;

public class FluxNetworkData extends SavedData {
	private static final SavedData.Factory<FluxNetworkData> FACTORY = new SavedData.Factory<>(FluxNetworkData::new, FluxNetworkData::load);
	final Map<Integer, FluxNetwork> networks = new LinkedHashMap<>();
	int uniqueID = 1;

	public static FluxNetworkData getInstance() {
		return ServerLifecycleHooks.getCurrentServer().overworld().getDataStorage().computeIfAbsent(FACTORY, "fluxnetworks");
	}

	public static FluxNetwork getNetwork(int id) { return getInstance().networks.getOrDefault(id, FluxNetwork.INVALID); }

	public static Collection<FluxNetwork> getAllNetworks() { return getInstance().networks.values(); }

	public FluxNetwork createNetwork(Player owner, String name, int color, SecurityLevel security, String password) {
		FluxNetwork network = new ServerFluxNetwork(uniqueID++, name, color, security, owner.getUUID(), password);
		networks.put(network.getNetworkID(), network);
		return network;
	}

	public void deleteNetwork(FluxNetwork network) {
		if (networks.remove(network.getNetworkID()) != null) network.onDelete();
	}

	/** Each network's settings and members. */
	@Override
	public CompoundTag save(CompoundTag tag) {
		ListTag list = new ListTag();
		for (FluxNetwork network : networks.values()) {
			CompoundTag saved = new CompoundTag();
			network.writeCustomTag(saved, (byte) 1);
			CompoundTag members = new CompoundTag();
			network.members.forEach((player, member) -> members.putString(player.toString(), member.accessLevel().name()));
			saved.put("members", members);
			list.add(saved);
		}
		tag.put("networks", list);
		tag.putInt("unique_id", uniqueID);
		return tag;
	}

	private static FluxNetworkData load(CompoundTag tag) {
		FluxNetworkData data = new FluxNetworkData();
		ListTag list = tag.getList("networks", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag saved = list.getCompound(i);
			FluxNetwork network = new ServerFluxNetwork(saved.getInt("network_id"), "", 0, SecurityLevel.PUBLIC, saved.getUUID("owner"), "");
			network.readCustomTag(saved, (byte) 1);
			saved.getCompound("members").map.forEach((player, level) -> network.addMember(UUID.fromString(player), AccessLevel.valueOf((String) level)));
			data.networks.put(network.getNetworkID(), network);
		}
		data.uniqueID = tag.getInt("unique_id");
		return data;
	}
}
