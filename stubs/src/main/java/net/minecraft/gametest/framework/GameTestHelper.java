// Stand-in for Minecraft's GameTestHelper: a test's level and origin. The game tests need the
// real game to run; these bodies only let them compile and hold the plainest state.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GameTestHelper {
	private final ServerLevel level;
	private final BlockPos origin;
	public boolean succeeded;

	public GameTestHelper(ServerLevel level, BlockPos origin) {
		this.level = level;
		this.origin = origin;
	}

	public ServerLevel getLevel() { return level; }

	public BlockPos absolutePos(BlockPos pos) { return origin.offset(pos); }

	public void setBlock(BlockPos pos, Block block) { level.setBlockAndUpdate(absolutePos(pos), block.defaultBlockState()); }

	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> T getBlockEntity(BlockPos pos) { return (T) level.getBlockEntity(absolutePos(pos)); }

	public void succeed() { succeeded = true; }

	public void runAfterDelay(long ticks, Runnable action) { action.run(); }

	public void succeedWhen(Runnable check) {
		check.run();
		succeed();
	}

	public void assertTrue(boolean condition, String message) { if (!condition) throw new IllegalStateException(message); }

	public void assertBlockNotPresent(Block block, BlockPos pos) {
		assertTrue(level.getBlockState(absolutePos(pos)).getBlock() != block, "Block present: " + pos);
	}
}
