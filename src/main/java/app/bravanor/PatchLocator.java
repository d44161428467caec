/*
 * Picks the patch the current farming session is about: the session supplies the produce status,
 * the NPC locator supplies the current location, and the status's patch type selects one of that
 * location's patches.
 */
package app.bravanor;

import java.util.Comparator;
import java.util.stream.Stream;

import javax.inject.Inject;

public class PatchLocator implements PatchFinder {

	private final FarmingSession session;
	private final NpcLocator world;
	private final PatchManager manager;

	@Override
	public boolean isAvailable() {
		return session.isActive();
	}

	@Override
	public Patch findPatch() {
		Produce patchStatus = session.getCurrentStatus();

		// Without a current status from the session there is nothing to match, so null is
		// returned.
		if (isNull(patchStatus)) {
			return null;
		}

		return pickPatch(getLocation().getPatches(), patchStatus);
	}

	@Inject
	public PatchLocator(final FarmingSession session, final PatchManager manager, final NpcLocator world) {
		this.session = session;
		this.manager = manager;
		this.world = world;
	}

	@Override
	public PatchLocation getLocation() {
		return world.getCurrentLocation();
	}

	private Patch pickPatch(Patch[] patches, Produce patchStatus) {
		Patch result = null;

		// For allotments the filter keeps patches whose produce is the status itself or WEEDS, and
		// max then takes the one whose produce comes latest in the Produce enum.
		if (isSame(patchStatus.getPatchType(), PatchType.ALLOTMENT)) {
			// Among allotments, keep those already at this status or overgrown with weeds; take the highest one
			result = Stream.of(patches)
					.filter(patch -> isSame(patch.getPatchType(), PatchType.ALLOTMENT))
					.filter(patch -> !(isNotSame(patch.getState().getProduce(), patchStatus) && !isSame(patch.getState().getProduce(), Produce.WEEDS)))
					.max(Comparator.comparingInt(patch -> patch.getState().getProduce().ordinal()))
					.orElse(null);
		}

		// Reached for other patch types or when no allotment passed the filter; takes the first
		// patch of the same type in array order, or null when there is none.
		if (isNull(result)) {
			result = Stream.of(patches)
					.filter(patch -> isSame(patch.getPatchType(), patchStatus.getPatchType()))
					.findFirst()
					.orElse(null);
		}

		return result;
	}

	private static boolean isNull(Object instance) {
		return instance == null;
	}

	private static boolean isSame(Object obValue, Object oValue) {
		return obValue == oValue;
	}

	private static boolean isNotSame(Object rightValue, Object leftValue) {
		return rightValue != leftValue;
	}

}
