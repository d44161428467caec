package app.bravanor;

import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The kinds of patch, each with its object name, the animation of harvesting it, and the mapping
 * from its varbit value to a {@link PatchState}.
 * <p>
 * A crop patch counts 0..3 as weeds (3 is raked clear); then each produce of the type takes
 * its growing stages, its harvest stages and as many dead stages as growing ones, in turn.
 * A compost bin counts 0 as empty; then each produce of the type takes its filling stages
 * (items in the bin), its rotting stages and its harvest stages (buckets left), in turn.
 */
@Getter
@AllArgsConstructor
public enum PatchType
{
	ALLOTMENT("Allotment", 830),
	HERB("Herb patch", 2282),
	FLOWER("Flower patch", 2292),
	BUSH("Bush patch", 2281),
	SEAWEED("Seaweed patch", 2286),
	GRAPES("Grapevine", 2283),
	COMPOST("Compost bin", -1),
	GIANT_COMPOST("Big compost bin", -1);

	private final String name;
	private final int animation;

	public static PatchType typeOf(int animation)
	{
		return Stream.of(values())
			.filter(type -> type.animation != -1 && type.animation == animation)
			.findFirst()
			.orElse(null);
	}

	public PatchState getState(int varbit)
	{
		boolean bin = this == COMPOST || this == GIANT_COMPOST;
		if (bin && varbit == 0)
		{
			return new PatchState(firstProduce(), CropState.EMPTY, 0);
		}
		if (!bin && varbit < 4)
		{
			// Stage counts the weeds left: varbit 0 gives 3, and varbit 3 gives 0 with EMPTY.
			return new PatchState(Produce.WEEDS, varbit == 3 ? CropState.EMPTY : CropState.GROWING, 3 - varbit);
		}

		// The offset starts past the weed values 0..3, or past a bin's empty value 0.
		int offset = varbit - (bin ? 1 : 4);
		for (Produce produce : Produce.values())
		{
			if (produce.getPatchType() != this)
			{
				continue;
			}

			// Growing stages come from harvestQuantity and harvest stages from growingQuantity, as
			// the Produce doc describes.
			int growing = produce.getHarvestQuantity();
			int harvest = produce.getGrowingQuantity();
			if (bin)
			{
				if (offset < harvest)
				{
					return new PatchState(produce, CropState.FILLING, offset + 1);
				}
				offset -= harvest;
			}
			// Example for RANARR: varbit 4..7 is growing 0..3, 8..10 is harvestable 0..2, and
			// 11..14 is dead 0..3.
			if (offset < growing)
			{
				return new PatchState(produce, CropState.GROWING, offset);
			}
			offset -= growing;
			if (offset < harvest)
			{
				// Example for COMPOST: varbit 1..15 is filling 1..15, 16..17 is rotting 0..1, and
				// 18..32 is harvestable 1..15.
				return new PatchState(produce, CropState.HARVESTABLE, bin ? offset + 1 : offset);
			}
			offset -= harvest;
			if (!bin)
			{
				if (offset < growing)
				{
					return new PatchState(produce, CropState.DEAD, offset);
				}
				offset -= growing;
			}
		}
		// Null once the varbit passes every produce of this type.
		return null;
	}

	/**
	 * The produce this type grows, used for a patch under weeds or an empty bin.
	 */
	Produce firstProduce()
	{
		return Stream.of(Produce.values())
			.filter(produce -> produce.getPatchType() == this)
			.findFirst()
			.orElse(null);
	}
}
