// Stand-in for Minecraft's BlockEntity with NeoForge's data attachments.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

public class BlockEntity {
	protected final BlockPos worldPosition;
	private final BlockState blockState;
	protected Level level;
	protected boolean remove;
	/**
	 * Never saved here; NeoForge writes serializable attachments with the block entity.
	 */
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	public BlockEntity(BlockPos pos, BlockState state) {
		this.worldPosition = pos;
		this.blockState = state;
	}

	public Level getLevel() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public BlockPos getBlockPos() { return worldPosition; }

	public BlockState getBlockState() { return blockState; }

	public boolean isRemoved() { return remove; }

	public void setRemoved() { remove = true; }

	/**
	 * Does nothing here; Minecraft marks the chunk as needing a save.
	 */
	public void setChanged() {
	}

	/** Writes the entity's own state for the world save. */
	public void saveAdditional(CompoundTag tag) {
	}

	public void loadAdditional(CompoundTag tag) {
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> t.create()); }

	public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }
}
