// Stand-in for Minecraft's UUID codec; the stand-in writes a UUID as its text.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.UUID;

public final class UUIDUtil {
	public static final Codec<UUID> CODEC = Codec.of(uuid -> DataResult.success(uuid.toString()), tree -> {
		try {
			return DataResult.success(UUID.fromString((String) tree));
		} catch (RuntimeException e) { return DataResult.error(() -> "Not a UUID: " + tree); }
	});
}
