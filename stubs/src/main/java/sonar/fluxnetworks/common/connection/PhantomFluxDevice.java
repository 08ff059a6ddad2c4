// Stand-in for Flux Networks' phantom device: a connection as a screen knows it, read from the
// tag its device wrote, shown with its kind's item.
package sonar.fluxnetworks.common.connection;

import java.util.UUID;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import sonar.fluxnetworks.api.device.*;

public class PhantomFluxDevice implements IFluxDevice {
	public static final byte NBT_PHANTOM_UPDATE = 20;
	private static final String[] ITEMS = {"flux_point", "flux_plug", "basic_flux_storage", "flux_controller"};
	private final GlobalPos globalPos;
	private CompoundTag tag = new CompoundTag();
	private ItemStack displayStack = ItemStack.EMPTY;

	private PhantomFluxDevice(GlobalPos globalPos) { this.globalPos = globalPos; }

	public static PhantomFluxDevice makeUpdated(GlobalPos pos, CompoundTag tag) {
		PhantomFluxDevice device = new PhantomFluxDevice(pos);
		device.readCustomTag(tag, NBT_PHANTOM_UPDATE);
		return device;
	}

	@Override
	public void readCustomTag(CompoundTag tag, byte type) {
		this.tag = tag;
		displayStack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("fluxnetworks", ITEMS[getDeviceType().ordinal()])));
	}

	@Override
	public void writeCustomTag(CompoundTag tag, byte type) { this.tag.map.forEach(tag::put); }

	@Override
	public int getNetworkID() { return tag.getInt("network_id"); }

	@Override
	public UUID getOwnerUUID() { return tag.getUUID("player_uuid"); }

	@Override
	public FluxDeviceType getDeviceType() { return FluxDeviceType.fromId(tag.getByte("device_type")); }

	@Override
	public GlobalPos getGlobalPos() { return globalPos; }

	@Override
	public String getCustomName() { return tag.getString("custom_name"); }

	@Override
	public int getRawPriority() { return tag.getInt("priority"); }

	@Override
	public long getRawLimit() { return tag.getLong("limit"); }

	@Override
	public boolean getDisableLimit() { return tag.getBoolean("disable_limit"); }

	@Override
	public boolean getSurgeMode() { return tag.getBoolean("surge_mode"); }

	@Override
	public long getMaxTransferLimit() { return Long.MAX_VALUE; }

	@Override
	public boolean isChunkLoaded() { return tag.getBoolean("chunk_loaded"); }

	@Override
	public boolean isForcedLoading() { return tag.getBoolean("forced_loading"); }

	@Override
	public long getTransferBuffer() { return tag.getLong("energy"); }

	@Override
	public long getTransferChange() { return tag.getLong("change"); }

	@Override
	public ItemStack getDisplayStack() { return displayStack; }

	@Override
	public void onPlayerOpened(Player player) {
	}

	@Override
	public void onPlayerClosed(Player player) {
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return null; }
}
