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
	NOTHING(null),
	DEFAULT(null),
	RANARR(BravanorMaterial2.RANARR_SEED),
	SNAPDRAGON(BravanorMaterial2.SNAPDRAGON_SEED),
	TORSTOL(BravanorMaterial2.TORSTOL_SEED);

	private final BravanorMaterial2 view;
}
