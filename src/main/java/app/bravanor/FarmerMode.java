/*
 * Names the two runs the plug-in can do: herbs or bird houses.
 */
package app.bravanor;

public enum FarmerMode
{
	HERBS,
	BIRD_HOUSE
}
