package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's allotments.
 */
@Getter
@AllArgsConstructor
public enum AllotmentSeed implements SeedProvider
{
	POTATO(Seed.POTATO_SEED);

	private final Seed seed;
}
