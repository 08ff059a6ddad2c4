// Stand-in for Mekanism's energy units; the stand-in counts Joules and FE one to one.
package mekanism.common.util;

public final class UnitDisplayUtils {
	public enum EnergyUnit {
		JOULES, FORGE_ENERGY;

		public long convertFrom(long energy) { return energy; }
	}
}
