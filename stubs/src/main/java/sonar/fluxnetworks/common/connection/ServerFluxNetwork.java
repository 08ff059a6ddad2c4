// Stand-in for Flux Networks' server network: devices join and leave through queues handled at
// the end of each server tick, then plugs' buffered energy goes to the devices that ask for it.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.*;
import sonar.fluxnetworks.api.device.IFluxDevice;
import sonar.fluxnetworks.api.network.SecurityLevel;
import sonar.fluxnetworks.common.device.TileFluxDevice;

public class ServerFluxNetwork extends FluxNetwork {
	private final List<List<IFluxDevice>> devices = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
	private final LinkedList<IFluxDevice> toAdd = new LinkedList<>();
	private final LinkedList<IFluxDevice> toRemove = new LinkedList<>();
	private final Map<GlobalPos, IFluxDevice> connectionMap = new HashMap<>();
	private long bufferLimiter;
	private boolean valid = true;

	public ServerFluxNetwork(int networkID, String name, int color, SecurityLevel securityLevel, UUID owner, String password) {
		super(networkID, name, color, securityLevel, owner, password);
	}

	@Override
	public boolean isValid() { return valid; }

	@Override
	public List<IFluxDevice> getLogicalDevices(int logic) { return devices.get(logic); }

	@Override
	public IFluxDevice getConnectionByPos(GlobalPos pos) { return connectionMap.get(pos); }

	@Override
	public long getBufferLimiter() { return bufferLimiter; }

	/** Queues the device; one device a position. */
	@Override
	public boolean enqueueConnectionAddition(TileFluxDevice device) {
		IFluxDevice existing = connectionMap.get(device.getGlobalPos());
		if (!valid || existing != null && existing != device) return false;
		if (existing == null) {
			toAdd.add(device);
			connectionMap.put(device.getGlobalPos(), device);
		}
		toRemove.remove(device);
		return true;
	}

	@Override
	public void enqueueConnectionRemoval(TileFluxDevice device, boolean unload) {
		if (toAdd.remove(device)) connectionMap.remove(device.getGlobalPos(), device);
		else if (!toRemove.contains(device)) toRemove.add(device);
	}

	private static int logic(IFluxDevice device) {
		return switch (device.getDeviceType()) {
			case PLUG -> PLUG;
			case POINT -> POINT;
			case STORAGE -> STORAGE;
			case CONTROLLER -> CONTROLLER;
		};
	}

	@Override
	public void onEndServerTick() {
		for (IFluxDevice device; (device = toRemove.poll()) != null; ) {
			devices.get(ANY).remove(device);
			devices.get(logic(device)).remove(device);
			connectionMap.remove(device.getGlobalPos(), device);
		}
		for (IFluxDevice device; (device = toAdd.poll()) != null; ) {
			devices.get(ANY).add(device);
			devices.get(logic(device)).add(device);
		}
		TransferIterator all = new TransferIterator(devices.get(ANY));
		all.handlers.forEach(TransferHandler::onCycleStart);
		List<IFluxDevice> sinks = new ArrayList<>(devices.get(POINT));
		sinks.addAll(devices.get(STORAGE));
		TransferIterator points = new TransferIterator(sinks);
		TransferIterator plugs = new TransferIterator(devices.get(PLUG));
		bufferLimiter = points.totalRequest();
		for (TransferHandler point : points.handlers) {
			for (TransferHandler plug : plugs.handlers) {
				long request = point.getRequest();
				if (request <= 0) break;
				long given = plug.removeFromBuffer(request);
				if (given > 0) point.addToBuffer(given);
			}
		}
		all.handlers.forEach(TransferHandler::onCycleEnd);
		statistics.update();
	}

	/** Disconnects every device and empties the lists and queues. */
	@Override
	public void onDelete() {
		valid = false;
		for (IFluxDevice device : new ArrayList<>(connectionMap.values())) ((TileFluxDevice) device).disconnect();
		devices.forEach(List::clear);
		toAdd.clear();
		toRemove.clear();
		connectionMap.clear();
	}

	@Override
	public void writeCustomTag(CompoundTag tag, byte type) {
		super.writeCustomTag(tag, type);
		if (type != NBT_CONNECTIONS) return;
		ListTag list = new ListTag();
		for (IFluxDevice device : connectionMap.values()) {
			CompoundTag connection = new CompoundTag();
			device.writeCustomTag(connection, PhantomFluxDevice.NBT_PHANTOM_UPDATE);
			list.add(connection);
		}
		tag.put("connections", list);
	}
}
