package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's seaweed patches.
 */
@Getter
@AllArgsConstructor
public enum HerbSeedType implements PatchProvider
{
	/**
	 * Giant seaweed spores are the only seed this enum offers.
	 */
	GIANT_SEAWEED(Seed.SEAWEED_SPORE);

	private final Seed seed;
}
