package app.bravanor;

/**
 * The state of a bird house space, read from its varp: 0 is empty, 1 a built house, 2 a seeded
 * one.
 */
public enum BirdhouseState
{
	EMPTY,
	BUILT,
	SEEDED,
	UNKNOWN;

	/**
	 * Any other value, including negatives, maps to UNKNOWN rather than failing.
	 */
	public static BirdhouseState fromVarp(int varp)
	{
		switch (varp)
		{
			case 0:
				return EMPTY;
			case 1:
				return BUILT;
			case 2:
				return SEEDED;
			default:
				return UNKNOWN;
		}
	}
}
