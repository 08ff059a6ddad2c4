// Stand-in for Mekanism's digital miner. The in-game tests that drive it need the real game;
// these members only hold the plainest state.
package mekanism.common.tile.machine;

import java.util.*;
import mekanism.api.Upgrade;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.content.miner.MinerItemStackFilter;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.TileComponentUpgrade;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityDigitalMiner extends TileEntityMekanism {
	private final MachineEnergyContainer energyContainer;
	private final TileComponentUpgrade component = new TileComponentUpgrade();
	private final FilterManager filterManager = new FilterManager();
	public int radius;
	public int minY;
	public int maxY;
	public boolean running;
	public boolean silkTouch;

	public TileEntityDigitalMiner(BlockPos pos, BlockState state) { this(pos, state, new MachineEnergyContainer(50_000, 1_000)); }

	private TileEntityDigitalMiner(BlockPos pos, BlockState state, MachineEnergyContainer energy) {
		super(pos, state, energy);
		energyContainer = energy;
	}

	public MachineEnergyContainer getEnergyContainer() { return energyContainer; }

	public TileComponentUpgrade getComponent() { return component; }

	public Set<Upgrade> getSupportedUpgrade() { return EnumSet.allOf(Upgrade.class); }

	public FilterManager getFilterManager() { return filterManager; }

	/**
	 * Stored as given here; Mekanism's miner checks the radius against the configured maximum and
	 * the Y values against the level's height before taking them.
	 */
	public void setRadiusFromPacket(int radius) { this.radius = radius; }

	public void setMinYFromPacket(int minY) { this.minY = minY; }

	public void setMaxYFromPacket(int maxY) { this.maxY = maxY; }

	public void start() { running = true; }

	public void stop() { running = false; }

	public void toggleSilkTouch() { silkTouch = !silkTouch; }

	public static class FilterManager {
		public final List<MinerItemStackFilter> filters = new ArrayList<>();

		public void addFilter(MinerItemStackFilter filter) { filters.add(filter); }
	}
}
