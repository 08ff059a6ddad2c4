// Stand-in for Mekanism's Action: do it, or only ask what would happen.
package mekanism.api;

public enum Action {
	EXECUTE, SIMULATE;

	public boolean execute() { return this == EXECUTE; }
}
