package app.bravanor;

import java.util.HashSet;

class CompostPatchSet extends HashSet<PatchType>
{
	CompostPatchSet()
	{
		add(PatchType.ALLOTMENT);
		add(PatchType.HERB);
		add(PatchType.FLOWER);
		add(PatchType.BUSH);
		add(PatchType.SEAWEED);
	}
}
