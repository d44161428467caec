package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The seeds a bird house is filled with; either of the two items will do.
 */
@Getter
@AllArgsConstructor
public enum BirdhouseSeed
{
	/**
	 * Seed counts add both ids, so a mix of the two meets the need.
	 */
	HOPS(5305, 5307),
	HERBS(5291, 5292);

	private final int itemId;
	private final int alternateItemId;
}
