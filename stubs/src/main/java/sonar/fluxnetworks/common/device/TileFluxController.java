// Stand-in for Flux Networks' flux controller.
package sonar.fluxnetworks.common.device;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import sonar.fluxnetworks.api.device.FluxDeviceType;
import sonar.fluxnetworks.common.connection.TransferHandler;

/**
 * Controllers get the base handler, which requests nothing, so in this stub a controller takes no
 * energy, unlike Flux Networks, where it can charge its players' items wirelessly.
 */
public class TileFluxController extends TileFluxDevice {
	public TileFluxController(BlockPos pos, BlockState state) { super(pos, state, FluxDeviceType.CONTROLLER, new TransferHandler(800_000)); }
}
