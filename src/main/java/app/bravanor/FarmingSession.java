package app.bravanor;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.config.ConfigManager;

/**
 * The herb run at the location the player stands in.
 */
@Singleton
public class FarmingSession
{
	private final NpcLocator world;
	private final ConfigManager configManager;

	@Inject
	public FarmingSession(NpcLocator world, ConfigManager configManager)
	{
		this.world = world;
		this.configManager = configManager;
	}

	/**
	 * True while the player stands in a location that the run farms.
	 */
	public boolean isActive()
	{
		PatchLocation location = world.getCurrentLocation();
		return location != null && getTracker(location).isActive();
	}

	/**
	 * The settings the run keeps for the location.
	 */
	FarmingPatchState getTracker(PatchLocation location)
	{
		// FarmLocation.fromName matches display names, so the patch location's name must equal one
		// of them exactly.
		return FarmingPatchState.fromConfig(configManager, FarmLocation.fromName(location.getName()));
	}

	/**
	 * The produce of the first patch here that the run looks after and that waits for raking,
	 * harvesting or clearing: for a patch under weeds, the produce its type grows. Null when no
	 * patch waits.
	 */
	public Produce getCurrentStatus()
	{
		PatchLocation location = world.getCurrentLocation();
		if (location == null)
		{
			return null;
		}

		FarmingPatchState tracker = getTracker(location);
		for (Patch patch : location.getPatches())
		{
			PatchState state = patch.getState();
			// Skips patches the location's settings leave out, and varbit values that getState
			// maps to no state.
			if (!tracker.needsAttention(patch) || state == null)
			{
				continue;
			}

			if (state.getProduce() == Produce.WEEDS)
			{
				// Stage counts the weeds still to rake: 3 at varbit 0 and 0 at varbit 3. A
				// raked-clear patch waits for nothing.
				if (state.getStage() > 0)
				{
					return patch.getPatchType().firstProduce();
				}
			}
			else if (state.getCropState() == CropState.HARVESTABLE || state.getCropState() == CropState.DEAD)
			{
				return state.getProduce();
			}
		}
		return null;
	}
}
