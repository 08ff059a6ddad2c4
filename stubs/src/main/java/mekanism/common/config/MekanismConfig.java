// Stand-in for Mekanism's config: the values this project reads.
package mekanism.common.config;

import java.util.function.IntSupplier;

public final class MekanismConfig {
	public static final General general = new General();

	public static final class General { public final Value minerMaxRadius = () -> 32; }

	public interface Value extends IntSupplier {
		default int get() { return getAsInt(); }
	}
}
