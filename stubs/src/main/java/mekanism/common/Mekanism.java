// Stand-in for the Mekanism mod: registers the machine blocks this project uses, each with its
// block entity and server ticker.
package mekanism.common;

import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.registries.MekanismDataComponents;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.machine.TileEntityDigitalMiner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("mekanism")
public class Mekanism {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "mekanism");

	static {
		// This stub registers only these three machines, while the real Mekanism mod registers
		// many more blocks.
		BLOCKS.register("enrichment_chamber", () -> machine(false));
		BLOCKS.register("energized_smelter", () -> machine(false));
		BLOCKS.register("digital_miner", () -> machine(true));
	}

	public Mekanism(IEventBus modBus) {
		BLOCKS.register(modBus);
		MekanismDataComponents.DATA_COMPONENTS.register(modBus);
	}

	private static Block machine(boolean miner) {
		return new Block((pos, state) -> miner ? new TileEntityDigitalMiner(pos, state)
			: new TileEntityMekanism(pos, state, new MachineEnergyContainer(20_000, 50))) {
			@Override
			public void tick(ServerLevel level, BlockPos pos, BlockState state, BlockEntity entity) {
				TileEntityMekanism.tickServer(level, pos, state, (TileEntityMekanism) entity);
			}
		};
	}
}
