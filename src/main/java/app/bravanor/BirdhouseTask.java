/*
 * Base for birdhouse tasks. run checks mode, config and the nearest tracked space, then requires
 * that space's seed state to be one of the states given to the constructor. Only then does it call
 * the subclass's isEligible with that space.
 */
package app.bravanor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

public abstract class BirdhouseTask extends Task
{
	private final SquireFarmer farmer;
	protected final SquireFarmerConfig config;
	protected final BirdhouseTracker context;
	private final BirdhouseState[] states;

	@Override
	public boolean run()
	{
		if (farmer.getMode() != FarmerMode.BIRD_HOUSE) return false;
		if(!config.birdhouses_enabled()) return false;
		var space = context.getNearestBirdhouse();
		if(space == null) return false;
		boolean matching = false;
		// Any match sets the flag; with no states passed, nothing matches and run returns false.
		for (BirdhouseState state: states) {
			if(context.getSeedState(space) == state) {
				matching = true;
			}
		}
		if(!matching) return false;
		return isEligible(space);
	}

	protected BirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseTracker context,  BirdhouseState... states)
	{
		this.farmer = farmer;
		this.config = config;
		this.context = context;
		this.states = states;
	}
	public abstract boolean isEligible(BirdhouseSpace space);
}
