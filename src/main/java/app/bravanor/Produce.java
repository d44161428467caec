package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a patch or compost bin holds. The harvest quantity is the number of growing (or rotting)
 * stages; the growing quantity is the number of harvest stages, and for a bin the number of items
 * it takes.
 */
@Getter
@AllArgsConstructor
public enum Produce
{
	/**
	 * WEEDS has no patch type, so getState and firstProduce never pick it.
	 */
	WEEDS(null, 6055, 4, 0, 0, 0),
	RANARR(PatchType.HERB, 207, 4, 3, 6, 0),
	LIMPWURT(PatchType.FLOWER, 225, 4, 1, 3, 0),
	GIANT_SEAWEED(PatchType.SEAWEED, 21504, 4, 3, 6, 0),
	COMPOST(PatchType.COMPOST, 6032, 2, 15, 15, 0),
	SUPERCOMPOST(PatchType.COMPOST, 6034, 2, 15, 15, 0),
	ULTRACOMPOST(PatchType.COMPOST, 21483, 2, 15, 15, 0),
	/**
	 * The giant compost rows reuse the item ids of compost and supercompost.
	 */
	GIANT_COMPOST(PatchType.GIANT_COMPOST, 6032, 2, 30, 30, 0),
	GIANT_SUPERCOMPOST(PatchType.GIANT_COMPOST, 6034, 2, 30, 30, 0);

	private final PatchType patchType;
	private final int itemId;
	private final int harvestQuantity;
	private final int growingQuantity;
	private final int harvestYield;
	private final int growingYield;

	public int getId()
	{
		return itemId;
	}

	/**
	 * The number of growing stages.
	 */
	public int getQuantity()
	{
		return harvestQuantity;
	}
}
