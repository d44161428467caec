package app.bravanor;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CompostConstants
{
	public static final Set<PatchType> compostablePatches = new CompostPatchSet();

	public static final int minStage = 125;
	public static final int maxStage = 126;

	public static final Set<Integer> compostIds = Stream.of(Produce.values())
			.filter(produce -> compostablePatches.contains(produce.getPatchType()) || produce == Produce.WEEDS)
			.map(Produce::getId)
			.collect(Collectors.toUnmodifiableSet());
}
