package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's flower patch.
 */
@Getter
@AllArgsConstructor
public enum FlowerSeed implements SeedProvider
{
	LIMPWURT(Seed.LIMPWURT_SEED);

	private final Seed seed;
}
