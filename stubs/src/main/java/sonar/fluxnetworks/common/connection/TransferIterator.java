// Stand-in for Flux Networks' transfer ordering: the handlers of a group of devices, surge mode
// first, then by priority.
package sonar.fluxnetworks.common.connection;

import java.util.*;
import sonar.fluxnetworks.api.device.IFluxDevice;
import sonar.fluxnetworks.common.device.TileFluxDevice;

public class TransferIterator {
	public final List<TransferHandler> handlers = new ArrayList<>();

	public TransferIterator(List<IFluxDevice> devices) {
		for (IFluxDevice device : devices) handlers.add(handler(device));
		handlers.sort(Comparator.comparing(TransferHandler::getSurgeMode).reversed()
			.thenComparing(Comparator.comparingInt(TransferHandler::getRawPriority).reversed()));
	}

	public static TransferHandler handler(IFluxDevice device) { return ((TileFluxDevice) device).getTransferHandler(); }

	/** The sum of the handlers' requests. */
	public long totalRequest() {
		long total = 0;
		for (TransferHandler handler : handlers) total += handler.getRequest();
		return total;
	}
}
