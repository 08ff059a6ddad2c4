// Stand-in for Mekanism's machine upgrades.
package mekanism.api;

public enum Upgrade {
	SPEED(8), ENERGY(8);

	private final int max;

	Upgrade(int max) { this.max = max; }

	public int getMax() { return max; }
}
