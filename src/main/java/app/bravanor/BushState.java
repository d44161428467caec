package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's bush patch.
 */
@Getter
@AllArgsConstructor
public enum BushState implements PatchProvider
{
	/**
	 * This is the only choice, so every location gets redberry seed.
	 */
	REDBERRY(Seed.REDBERRY_SEED);

	private final Seed seed;
}
