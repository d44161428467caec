package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's seaweed patches.
 */
@Getter
@AllArgsConstructor
public enum SeaweedSeed implements SeedProvider
{
	GIANT_SEAWEED(Seed.SEAWEED_SPORE);

	private final Seed seed;
}
