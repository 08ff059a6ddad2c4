// Stand-in for Flux Networks' network: its settings and members. This base is the invalid
// network, which holds no devices; server and client networks extend it.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import sonar.fluxnetworks.api.device.IFluxDevice;
import sonar.fluxnetworks.api.network.*;
import sonar.fluxnetworks.common.device.TileFluxDevice;

public class FluxNetwork {
	public static final int ANY = 0;
	public static final int PLUG = 1;
	public static final int POINT = 2;
	public static final int STORAGE = 3;
	public static final int CONTROLLER = 4;
	public static final byte NBT_CONNECTIONS = 23;
	public static final FluxNetwork INVALID = new FluxNetwork(-1, "", 0, SecurityLevel.PUBLIC, new UUID(0, 0), "");

	protected final int networkID;
	protected String networkName;
	protected int networkColor;
	protected SecurityLevel securityLevel;
	protected final UUID ownerUUID;
	protected String password;
	protected final Map<UUID, NetworkMember> members = new HashMap<>();
	protected final NetworkStatistics statistics = new NetworkStatistics(this);

	public FluxNetwork(int networkID, String name, int color, SecurityLevel securityLevel, UUID owner, String password) {
		this.networkID = networkID;
		this.networkName = name;
		this.networkColor = color;
		this.securityLevel = securityLevel;
		this.ownerUUID = owner;
		this.password = password;
		members.put(owner, new NetworkMember(owner, AccessLevel.OWNER));
	}

	public int getNetworkID() { return networkID; }

	public String getNetworkName() { return networkName; }

	public int getNetworkColor() { return networkColor; }

	public SecurityLevel getSecurityLevel() { return securityLevel; }

	public UUID getOwnerUUID() { return ownerUUID; }

	public NetworkMember getMemberByUUID(UUID player) { return members.get(player); }

	public void addMember(UUID player, AccessLevel level) { members.put(player, new NetworkMember(player, level)); }

	public void setNetworkSettings(String name, int color, SecurityLevel securityLevel, String password) {
		this.networkName = name;
		this.networkColor = color;
		this.securityLevel = securityLevel;
		this.password = password;
	}

	public NetworkStatistics getStatistics() { return statistics; }

	public boolean isValid() { return false; }

	public List<IFluxDevice> getLogicalDevices(int logic) { return List.of(); }

	public IFluxDevice getConnectionByPos(GlobalPos pos) { return null; }

	public long getBufferLimiter() { return 0; }

	public boolean enqueueConnectionAddition(TileFluxDevice device) { return false; }

	public void enqueueConnectionRemoval(TileFluxDevice device, boolean unload) {
	}

	public void onEndServerTick() {
	}

	public void onDelete() {
	}

	/** Writes the network's settings, and with NBT_CONNECTIONS the list of its connections. */
	public void writeCustomTag(CompoundTag tag, byte type) {
		tag.putInt("network_id", networkID);
		tag.putString("network_name", networkName);
		tag.putInt("network_color", networkColor);
		tag.putByte("security", (byte) securityLevel.ordinal());
		tag.putUUID("owner", ownerUUID);
		tag.putString("password", password);
	}

	public void readCustomTag(CompoundTag tag, byte type) {
		networkName = tag.getString("network_name");
		networkColor = tag.getInt("network_color");
		securityLevel = SecurityLevel.values()[tag.getByte("security")];
		password = tag.getString("password");
	}
}
