// Stand-in for Flux Networks' flux storage: keeps energy from its network up to its capacity.
package sonar.fluxnetworks.common.device;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import sonar.fluxnetworks.api.device.FluxDeviceType;
import sonar.fluxnetworks.common.connection.TransferHandler;

public class TileFluxStorage extends TileFluxDevice {
	public TileFluxStorage(BlockPos pos, BlockState state, long capacity) {
		super(pos, state, FluxDeviceType.STORAGE, new TransferHandler(800_000) {
			@Override
			public long getRequest() { return Math.min(getLimit(), capacity - mBuffer); }
		});
	}
}
