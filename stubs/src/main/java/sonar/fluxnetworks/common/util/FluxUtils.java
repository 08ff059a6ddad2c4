// Stand-in for Flux Networks' helpers: a GlobalPos in a tag.
package sonar.fluxnetworks.common.util;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;

public final class FluxUtils {
	public static void writeGlobalPos(CompoundTag tag, GlobalPos pos) {
		tag.putString("dim", pos.dimension().location().toString());
		tag.putLong("pos", pos.pos().asLong());
	}

	public static GlobalPos readGlobalPos(CompoundTag tag) {
		return GlobalPos.of(new ResourceKey<>(ResourceLocation.parse("dimension"), ResourceLocation.parse(tag.getString("dim"))),
			BlockPos.of(tag.getLong("pos")));
	}
}
