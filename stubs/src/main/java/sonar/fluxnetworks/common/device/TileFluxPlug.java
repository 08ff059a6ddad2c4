// Stand-in for Flux Networks' flux plug.
package sonar.fluxnetworks.common.device;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import sonar.fluxnetworks.api.device.FluxDeviceType;
import sonar.fluxnetworks.common.connection.TransferHandler;

public class TileFluxPlug extends TileFluxDevice {
	public TileFluxPlug(BlockPos pos, BlockState state) { super(pos, state, FluxDeviceType.PLUG, new TransferHandler(800_000)); }
}
