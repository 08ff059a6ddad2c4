// Stand-in for Minecraft's ServerLevel: ticks its block entities and keeps its saved data.
package net.minecraft.server.level;

import java.nio.file.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import java.util.ArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;
	private final Path file;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path world) {
		super(dimension);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(world.resolve("data"));
		this.file = world.resolve("level.json");
	}

	/** Writes the blocks, their block entities and the saved data. */
	public void save() {
		ListTag list = new ListTag();
		blocks.forEach((pos, state) -> {
			CompoundTag block = new CompoundTag();
			block.putLong("pos", pos.asLong());
			block.putString("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
			BlockEntity entity = blockEntities.get(pos);
			if (entity != null) entity.saveAdditional(block);
			list.add(block);
		});
		CompoundTag level = new CompoundTag();
		level.put("blocks", list);
		level.write(file);
		dataStorage.save();
	}

	public void load() {
		if (!Files.exists(file)) return;
		ListTag list = CompoundTag.read(file).getList("blocks", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag block = list.getCompound(i);
			BlockPos pos = BlockPos.of(block.getLong("pos"));
			setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("block"))).defaultBlockState());
			BlockEntity entity = blockEntities.get(pos);
			if (entity != null) entity.loadAdditional(block);
		}
	}

	@Override
	public boolean isClientSide() { return false; }

	public MinecraftServer getServer() { return server; }

	public DimensionDataStorage getDataStorage() { return dataStorage; }

	public void tick() {
		for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
			// Each block entity is ticked through its block's tick method, while Minecraft ticks
			// through the ticker the block hands out.
			if (!entity.isRemoved()) entity.getBlockState().getBlock().tick(this, entity.getBlockPos(), entity.getBlockState(), entity);
		}
	}
}
