package app.bravanor;

import lombok.Value;
import net.unethicalite.api.game.Vars;

/**
 * Snapshot of a patch: the produce in it, its crop state and its growth stage.
 */
@Value
public class PatchState
{
	Produce produce;

	CropState cropState;

	int stage;

	/**
	 * Weeds at stage 0 count as plantable even when the crop state is not EMPTY.
	 */
	public boolean isPlantable()
	{
		// while varbit 5557 is set, a weed-filled patch counts as plantable
		final var cleared = Vars.getBit(5557) > 0;

		return cropState == CropState.EMPTY
			|| (stage == 0 && produce == Produce.WEEDS) || (produce == Produce.WEEDS && cleared);
	}

	public int getYield()
	{
		// Only HARVESTABLE and GROWING yield anything; a null cropState throws
		// NullPointerException in this switch.
		return switch (cropState)
		{
			case HARVESTABLE ->
			{
				yield produce.getHarvestYield();
			}
			case GROWING ->
			{
				yield produce.getGrowingYield();
			}
			default ->
			{
				yield 0;
			}
		};
	}

	public int getQuantity()
	{
		// HARVESTABLE and FILLING report the growing quantity; every other state reports the
		// harvest quantity.
		return (cropState != CropState.HARVESTABLE && cropState != CropState.FILLING)
			? produce.getHarvestQuantity()
			: produce.getGrowingQuantity();
	}
}
