// Stand-in for Flux Networks' device block entity: a plug, point, storage or controller that
// joins one network through its connection queue and moves energy through its transfer handler.
package sonar.fluxnetworks.common.device;

import java.util.UUID;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import sonar.fluxnetworks.api.device.*;
import sonar.fluxnetworks.common.connection.*;
import sonar.fluxnetworks.common.util.FluxUtils;

public abstract class TileFluxDevice extends BlockEntity implements IFluxDevice {
	private final FluxDeviceType type;
	private final TransferHandler handler;
	private FluxNetwork network = FluxNetwork.INVALID;
	private String customName = "";
	private UUID ownerUUID = new UUID(0, 0);

	protected TileFluxDevice(BlockPos pos, BlockState state, FluxDeviceType type, TransferHandler handler) {
		super(pos, state);
		this.type = type;
		this.handler = handler;
	}

	public TransferHandler getTransferHandler() { return handler; }

	public boolean connect(FluxNetwork target) {
		if (target == network) return true;
		if (network.isValid()) network.enqueueConnectionRemoval(this, false);
		network = FluxNetwork.INVALID;
		if (!target.enqueueConnectionAddition(this)) return false;
		network = target;
		return true;
	}

	public void disconnect() {
		if (network.isValid()) network.enqueueConnectionRemoval(this, false);
		network = FluxNetwork.INVALID;
	}

	/**
	 * In this stub it only marks the block entity changed, which syncs nothing to clients; in Flux
	 * Networks this sends a block update so clients redraw the device.
	 */
	public void sendBlockUpdate() { setChanged(); }

	public void markEnergyChanged() { setChanged(); }

	@Override
	public void setRemoved() {
		super.setRemoved();
		if (network.isValid()) network.enqueueConnectionRemoval(this, true);
	}

	@Override
	public int getNetworkID() { return network.getNetworkID(); }

	@Override
	public UUID getOwnerUUID() { return ownerUUID; }

	@Override
	public FluxDeviceType getDeviceType() { return type; }

	@Override
	public GlobalPos getGlobalPos() { return GlobalPos.of(level.dimension(), worldPosition); }

	@Override
	public String getCustomName() { return customName; }

	@Override
	public int getRawPriority() { return handler.getRawPriority(); }

	@Override
	public long getRawLimit() { return handler.getRawLimit(); }

	@Override
	public boolean getDisableLimit() { return handler.getDisableLimit(); }

	@Override
	public boolean getSurgeMode() { return handler.getSurgeMode(); }

	@Override
	public long getMaxTransferLimit() { return Long.MAX_VALUE; }

	@Override
	public boolean isChunkLoaded() { return !isRemoved(); }

	/**
	 * Always false in this stub, whereas a Flux Networks device keeps a forced-loading setting
	 * that a player can turn on.
	 */
	@Override
	public boolean isForcedLoading() { return false; }

	@Override
	public long getTransferBuffer() { return handler.getBuffer(); }

	@Override
	public long getTransferChange() { return handler.getChange(); }

	@Override
	public ItemStack getDisplayStack() { return new ItemStack(getBlockState().getBlock()); }

	@Override
	public void onPlayerOpened(Player player) {
	}

	@Override
	public void onPlayerClosed(Player player) {
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new FluxMenu(id, inventory, this); }

	@Override
	public void readCustomTag(CompoundTag tag, byte type) { customName = tag.getString("custom_name"); }

	/** Writes what the network's screens show of this device. */
	@Override
	public void writeCustomTag(CompoundTag tag, byte type) {
		FluxUtils.writeGlobalPos(tag, getGlobalPos());
		tag.putByte("device_type", this.type.getId());
		tag.putInt("network_id", getNetworkID());
		tag.putString("custom_name", customName);
		tag.putInt("priority", getRawPriority());
		tag.putLong("limit", getRawLimit());
		tag.putBoolean("surge_mode", getSurgeMode());
		tag.putBoolean("disable_limit", getDisableLimit());
		tag.putUUID("player_uuid", ownerUUID);
		tag.putLong("energy", getTransferBuffer());
		tag.putLong("change", getTransferChange());
		tag.putBoolean("chunk_loaded", isChunkLoaded());
		tag.putBoolean("forced_loading", isForcedLoading());
	}
}
