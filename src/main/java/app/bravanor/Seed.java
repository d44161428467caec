/*
 * Item ids of the seeds that the location settings can choose for each kind of patch.
 */
package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seeds a herb run plants.
 */
@Getter
@AllArgsConstructor
public enum Seed
{
	RANARR_SEED(5295),
	SNAPDRAGON_SEED(5300),
	TORSTOL_SEED(5304),
	POTATO_SEED(5318),
	LIMPWURT_SEED(5100),
	REDBERRY_SEED(5101),
	GRAPE_SEED(13657),
	SEAWEED_SPORE(21490);

	private final int itemId;
}
