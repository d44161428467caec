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
	POTATO(BravanorMaterial2.POTATO_SEED);

	private final BravanorMaterial2 view;
}
