// Stand-in for Minecraft's ServerLevel: ticks its block entities and keeps its saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	@Override
	public boolean isClientSide() { return false; }

	public MinecraftServer getServer() { return server; }

	public DimensionDataStorage getDataStorage() { return dataStorage; }

	public void tick() {
		for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
			if (!entity.isRemoved()) entity.getBlockState().getBlock().tick(this, entity.getBlockPos(), entity.getBlockState(), entity);
		}
	}
}
