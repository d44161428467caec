package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The herb seed chosen for a location's herb patches; NOTHING and DEFAULT name no seed.
 */
@Getter
@AllArgsConstructor
public enum HerbProtection implements PatchProvider
{
	/**
	 * Both of these constants carry a null seed.
	 */
	NOTHING(null),
	DEFAULT(null),
	RANARR(Seed.RANARR_SEED),
	SNAPDRAGON(Seed.SNAPDRAGON_SEED),
	TORSTOL(Seed.TORSTOL_SEED);

	private final Seed seed;
}
