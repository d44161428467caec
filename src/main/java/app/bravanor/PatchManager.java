package app.bravanor;

import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.time.Duration;
import java.time.Instant;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.items.Inventory;

/**
 * The herb run: which locations it visits, in the order of the farming world, what it still needs
 * from the bank and the tool leprechaun, and the patch to work on.
 */
@Singleton
public class PatchManager
{
	/**
	 * The next herb run is due this long after the last one ended: four growth stages of twenty
	 * minutes.
	 */
	private static final Duration RUN_INTERVAL = Duration.ofMinutes(80);

	/**
	 * The providers are read at call time, so SquireFarmer and the PatchFinder binding are not
	 * needed when this is constructed.
	 */
	private final Provider<SquireFarmer> farmer;
	private final Provider<PatchFinder> patchFinder;
	private final NpcLocator world;
	private final FarmingSession session;
	private final SquireFarmerConfig config;

	/**
	 * Names of the locations done in the current run. Cleared when the next run starts.
	 */
	private final Set<String> visited = new HashSet<>();
	/**
	 * When the last run ended. Null while a run is under way or before any has ended.
	 */
	private Instant runEnd;

	@Inject
	public PatchManager(Provider<SquireFarmer> farmer, Provider<PatchFinder> patchFinder, NpcLocator world,
		FarmingSession session, SquireFarmerConfig config)
	{
		this.farmer = farmer;
		this.patchFinder = patchFinder;
		this.world = world;
		this.session = session;
		this.config = config;
	}

	public boolean isHerbFarming()
	{
		return farmer.get().getMode() == FarmerMode.HERBS;
	}

	public PatchLocation getCurrentRegion()
	{
		return world.getCurrentLocation();
	}

	public Patch getFocusedPlant()
	{
		PatchFinder finder = patchFinder.get();
		return finder.isAvailable() ? finder.findPatch() : null;
	}

	public FarmingPatchState getRegionTracker(PatchLocation location)
	{
		return session.getTracker(location);
	}

	public boolean isNearbyFarmer(WorldPoint point)
	{
		return !world.getNearbyLocations(point).isEmpty();
	}

	/**
	 * The middle of the region the run goes to next, null when no herb run is due.
	 */
	public WorldPoint getLocation()
	{
		PatchLocation next = getNextLocation();
		// Tile (32, 32) of a 64 by 64 region is its middle, taken on plane 0.
		return next == null ? null : WorldPoint.fromRegion(next.getRegionId(), 32, 32, 0);
	}

	public boolean isSameRegion(WorldPoint point)
	{
		PatchLocation next = getNextLocation();
		return next != null && next.getRegionId() == point.getRegionID();
	}

	/**
	 * The location the player stands in while one of its patches or its compost bin waits for work,
	 * else the first farmed location not yet done. A location is done once the player stands in it
	 * with nothing left to do; when all it went to are, the run ends.
	 */
	private PatchLocation getNextLocation()
	{
		if (runEnd != null)
		{
			// Example: a run that ended at minute 0 returns null until minute 80. After that,
			// runEnd and visited reset.
			if (Instant.now().isBefore(runEnd.plus(RUN_INTERVAL)))
			{
				return null;
			}
			runEnd = null;
			visited.clear();
		}

		if (session.isActive())
		{
			PatchLocation current = world.getCurrentLocation();
			if (session.getCurrentStatus() != null || isBinWaiting(current))
			{
				return current;
			}
			// current is non-null here, since isActive only holds while the player stands in a
			// location.
			visited.add(current.getName());
		}

		for (PatchLocation location : world.getLocations())
		{
			// Locations whose settings are off are skipped without being marked visited.
			if (!visited.contains(location.getName()) && getRegionTracker(location).isActive())
			{
				return location;
			}
		}

		// With nothing visited there was no run, so no wait starts.
		if (!visited.isEmpty())
		{
			runEnd = Instant.now();
		}
		return null;
	}

	/**
	 * True while the bin here, where the location's compost flag is on, waits for a bin task: compost
	 * of the chosen type to take out, compost to open, or an empty or filling bin while the
	 * inventory is full of the chosen produce.
	 */
	private boolean isBinWaiting(PatchLocation location)
	{
		Patch bin = location.findFirstPatch();
		PatchState state = bin == null ? null : bin.getState();
		if (state == null || !getRegionTracker(location).isFlagged())
		{
			return false;
		}

		if (state.getCropState() == CropState.HARVESTABLE)
		{
			// A ready bin only counts when its compost is of the configured type.
			return CompostType.fromProduce(state.getProduce()) == config.compostType();
		}
		if (state.getCropState() == CropState.GROWING)
		{
			// Rotting stages run from 0 to getQuantity() - 1, so this is the last one. For
			// compost, that is stage 1 of 2.
			return state.getStage() == state.getProduce().getQuantity() - 1;
		}
		// Covers an empty or filling bin: it counts only with a full inventory holding the
		// configured produce's source item.
		return Inventory.isFull() && Inventory.contains(config.compostProduce().getSource().getProduce().getItemId());
	}

	/**
	 * What to take from the tool leprechaun to empty the bin here: buckets for each bucket of
	 * compost of the chosen type that is ready, or a bottomless bucket.
	 */
	public Map<BucketKind, Integer> getMissingItems()
	{
		Map<BucketKind, Integer> missing = new EnumMap<>(BucketKind.class);
		PatchLocation location = getCurrentRegion();
		Patch bin = location == null ? null : location.findFirstPatch();
		if (bin == null)
		{
			return missing;
		}

		PatchState state = bin.getState();
		if (state == null || state.getCropState() != CropState.HARVESTABLE || CompostType.fromProduce(state.getProduce()) != config.compostType())
		{
			return missing;
		}

		// A bottomless bucket replaces empty buckets, and one is enough.
		if (config.bottomless())
		{
			if (!Inventory.contains(BucketKind.BOTTOMLESS_BUCKET.getItemId()))
			{
				missing.put(BucketKind.BOTTOMLESS_BUCKET, 1);
			}
		}
		else
		{
			// A harvestable bin's stage is the number of buckets left. Example: 15 left with 4
			// buckets carried asks for 11.
			int buckets = state.getStage() - Inventory.getCount(BucketKind.EMPTY_BUCKET.getItemId());
			if (buckets > 0)
			{
				missing.put(BucketKind.EMPTY_BUCKET, buckets);
			}
		}
		return missing;
	}

	/**
	 * The seeds still to take from the bank: one for each patch with a seed chosen in the
	 * locations the run has yet to do, less those carried.
	 */
	public Map<Integer, Integer> getRemainingItemCounts()
	{
		Map<Integer, Integer> counts = new HashMap<>();
		for (PatchLocation location : world.getLocations())
		{
			if (visited.contains(location.getName()))
			{
				continue;
			}

			FarmingPatchState tracker = getRegionTracker(location);
			for (Patch patch : location.getPatches())
			{
				if (tracker.needsAttention(patch) && tracker.hasValue(patch))
				{
					// Each patch adds one of its chosen seed, so patches with the same seed add
					// up.
					counts.merge(tracker.resolveValue(patch).getItemId(), 1, Integer::sum);
				}
			}
		}

		// Example: 3 ranarr seeds wanted and 5 carried gives -2, which the next line drops.
		counts.replaceAll((itemId, count) -> count - Inventory.getCount(itemId));
		counts.values().removeIf(count -> count <= 0);
		return counts;
	}
}
