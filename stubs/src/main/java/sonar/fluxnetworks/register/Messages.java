// Stand-in for Flux Networks' network messages: the edit-network request from a player's open
// Flux menu.
package sonar.fluxnetworks.register;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import sonar.fluxnetworks.api.device.IFluxDevice;
import sonar.fluxnetworks.api.network.*;
import sonar.fluxnetworks.common.connection.*;
import sonar.fluxnetworks.common.device.TileFluxDevice;

public final class Messages {
	public static void onEditNetwork(Supplier<ServerPlayer> player, FriendlyByteBuf buf) {
		int networkID = buf.readInt();
		int menuId = buf.readVarInt();
		String name = buf.readUtf(256);
		int color = buf.readInt();
		SecurityLevel security = buf.readEnum(SecurityLevel.class);
		String password = buf.readUtf(256);
		ServerLifecycleHooks.getCurrentServer().execute(() -> {
			ServerPlayer sender = player.get();
			FluxNetwork network = FluxNetworkData.getNetwork(networkID);
			// The player must have this network's device open and may edit only as owner or admin.
			if (!(sender.containerMenu instanceof FluxMenu menu) || menu.containerId != menuId || menu.mProvider.getNetworkID() != networkID) return;
			NetworkMember member = network.getMemberByUUID(sender.getUUID());
			if (member == null || !member.getAccessLevel().canEdit()) return;
			int oldColour = network.getNetworkColor();
			network.setNetworkSettings(name, color, security, password);
			// Devices show the network colour, so each one sends a block update.
			if (oldColour != color) { for (IFluxDevice device : network.getLogicalDevices(FluxNetwork.ANY)) ((TileFluxDevice) device).sendBlockUpdate(); }
		});
	}
}
