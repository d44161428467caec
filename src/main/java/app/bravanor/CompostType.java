package app.bravanor;

import java.util.List;
import java.util.stream.Stream;

/**
 * The kinds of compost, each with the produce that fills a bin for it and the bin contents it
 * comes out as.
 */
public enum CompostType
{
	COMPOST(Produce.WEEDS, Produce.COMPOST, Produce.GIANT_COMPOST),
	SUPERCOMPOST(Produce.LIMPWURT, Produce.SUPERCOMPOST, Produce.GIANT_SUPERCOMPOST),
	/**
	 * ULTRACOMPOST shares LIMPWURT as its source with SUPERCOMPOST.
	 */
	ULTRACOMPOST(Produce.LIMPWURT, Produce.ULTRACOMPOST);

	private final Produce source;
	private final List<Produce> contents;

	CompostType(Produce source, Produce... contents)
	{
		this.source = source;
		this.contents = List.of(contents);
	}

	/**
	 * The produce that fills a bin for this compost.
	 */
	public PatchState getSource()
	{
		// Returns a new HARVESTABLE state on every call.
		return new PatchState(source, CropState.HARVESTABLE, 0);
	}

	/**
	 * Declaration order matters: the first type listing the produce wins, and null means no type
	 * does.
	 */
	public static CompostType fromProduce(Produce produce)
	{
		return Stream.of(values())
			.filter(type -> type.contents.contains(produce))
			.findFirst()
			.orElse(null);
	}
}
