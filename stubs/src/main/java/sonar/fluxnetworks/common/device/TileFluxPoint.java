// Stand-in for Flux Networks' flux point.
package sonar.fluxnetworks.common.device;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import sonar.fluxnetworks.api.device.FluxDeviceType;
import sonar.fluxnetworks.common.connection.TransferHandler;

/**
 * Points get the base handler, whose request is always 0, so in this stub they take no energy from
 * the network, unlike Flux Networks, where points draw it.
 */
public class TileFluxPoint extends TileFluxDevice {
	public TileFluxPoint(BlockPos pos, BlockState state) { super(pos, state, FluxDeviceType.POINT, new TransferHandler(800_000)); }
}
