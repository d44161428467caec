package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's allotments.
 */
@Getter
@AllArgsConstructor
public enum AllotmentProtection implements PatchProvider
{
	/**
	 * This is the only choice, so every location gets potato seed.
	 */
	POTATO(Seed.POTATO_SEED);

	private final Seed seed;
}
