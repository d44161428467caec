package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seed chosen for a location's grapevines.
 */
@Getter
@AllArgsConstructor
public enum GrapesState implements PatchProvider
{
	/**
	 * Grape is the only grapevine seed this enum offers.
	 */
	GRAPE(Seed.GRAPE_SEED);

	private final Seed seed;
}
