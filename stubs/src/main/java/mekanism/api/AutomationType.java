// Stand-in for Mekanism's AutomationType: who moves the items.
package mekanism.api;

public enum AutomationType {
	EXTERNAL, INTERNAL, MANUAL
}
