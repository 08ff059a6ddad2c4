// Stand-in for Flux Networks' device view: what a network and its screens know of a device.
package sonar.fluxnetworks.api.device;

import java.util.UUID;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public interface IFluxDevice {
	int getNetworkID();

	UUID getOwnerUUID();

	FluxDeviceType getDeviceType();

	GlobalPos getGlobalPos();

	String getCustomName();

	int getRawPriority();

	long getRawLimit();

	boolean getDisableLimit();

	boolean getSurgeMode();

	long getMaxTransferLimit();

	boolean isChunkLoaded();

	boolean isForcedLoading();

	long getTransferBuffer();

	long getTransferChange();

	ItemStack getDisplayStack();

	void onPlayerOpened(Player player);

	void onPlayerClosed(Player player);

	AbstractContainerMenu createMenu(int id, Inventory inventory, Player player);

	void readCustomTag(CompoundTag tag, byte type);

	void writeCustomTag(CompoundTag tag, byte type);
}
