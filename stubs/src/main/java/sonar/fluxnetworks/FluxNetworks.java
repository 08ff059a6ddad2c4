// Stand-in for the Flux Networks mod: registers its device blocks, items and creative tab, and
// runs every server network's cycle at the end of each server tick.
package sonar.fluxnetworks;

import java.util.ArrayList;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.*;
import sonar.fluxnetworks.common.connection.*;
import sonar.fluxnetworks.common.device.*;
import sonar.fluxnetworks.register.RegistryCreativeModeTabs;

@Mod("fluxnetworks")
public class FluxNetworks {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "fluxnetworks");
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "fluxnetworks");

	static {
		// Only four devices are registered here, while Flux Networks also has larger storages and
		// other items.
		device("flux_plug", TileFluxPlug::new);
		device("flux_point", TileFluxPoint::new);
		device("basic_flux_storage", (pos, state) -> new TileFluxStorage(pos, state, 1_000_000));
		device("flux_controller", TileFluxController::new);
	}

	private static void device(String name, BiFunction<BlockPos, BlockState, BlockEntity> entity) {
		DeferredHolder<Block, Block> block = BLOCKS.register(name, () -> new Block(entity));
		ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
	}

	public FluxNetworks(IEventBus modBus) {
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		RegistryCreativeModeTabs.CREATIVE_MODE_TABS.register(modBus);
		NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
			for (FluxNetwork network : new ArrayList<>(FluxNetworkData.getAllNetworks())) network.onEndServerTick();
		});
	}
}
