package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's flower patch.
 */
@Getter
@AllArgsConstructor
public enum ExtraCompostType implements PatchProvider
{
	/**
	 * Limpwurt is the only flower seed this enum offers.
	 */
	LIMPWURT(Seed.LIMPWURT_SEED);

	private final Seed seed;
}
