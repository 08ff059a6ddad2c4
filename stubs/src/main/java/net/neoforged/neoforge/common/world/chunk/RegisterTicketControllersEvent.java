// Stand-in for NeoForge's ticket controller registration event.
package net.neoforged.neoforge.common.world.chunk;

import java.util.*;
import net.neoforged.bus.api.Event;

public class RegisterTicketControllersEvent extends Event {
	public static final List<TicketController> CONTROLLERS = new ArrayList<>();

	/**
	 * Duplicate ids are both kept here, while NeoForge rejects them.
	 */
	public void register(TicketController controller) { CONTROLLERS.add(controller); }
}
