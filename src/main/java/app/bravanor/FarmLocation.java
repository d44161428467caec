package app.bravanor;

import java.util.stream.Stream;

import lombok.AllArgsConstructor;

/**
 * The farming locations; the lower-case constant name is the location's profile in the config.
 */
@AllArgsConstructor
public enum FarmLocation
{
	/**
	 * Region ids are compared with WorldPoint.getRegionID when finding the player's location.
	 */
	ARDOUGNE("Ardougne", 10548),
	CATHERBY("Catherby", 11062),
	MORYTANIA("Morytania", 14391),
	HARMONY("Harmony", 15148),
	FOSSIL_ISLAND("Fossil Island", 14907),
	FOSSIL_ISLAND_UNDERWATER("Fossil Island underwater", 15008);

	private final String name;
	private final int regionId;

	/**
	 * The region id of the location.
	 */
	public int getRegionId()
	{
		return regionId;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The location whose display name equals the given one exactly. Null when none matches, which
	 * includes a null name.
	 */
	public static FarmLocation fromName(String name)
	{
		return Stream.of(values())
			.filter(location -> location.name.equals(name))
			.findFirst()
			.orElse(null);
	}
}
