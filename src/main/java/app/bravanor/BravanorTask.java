package app.bravanor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

public abstract class BravanorTask extends Task
{
	private final SquireFarmer farmer;
	protected final SquireFarmerConfig config;
	protected final BravanorTracker context;
	private final BravanorState[] plots;

	@Override
	public boolean run()
	{
		if (farmer.getMode() != FarmerMode.BIRD_HOUSE) return false;
		if(!config.birdhouses_enabled()) return false;
		var obj = context.getNearestBravanor();
		if(obj == null) return false;
		boolean matching = false;
		for (BravanorState ps: plots) {
			if(context.getSeedState(obj) == ps) {
				matching = true;
			}
		}
		if(!matching) return false;
		return isEligible(obj);
	}

	protected BravanorTask(SquireFarmer farmer, SquireFarmerConfig config, BravanorTracker context,  BravanorState... plots)
	{
		this.farmer = farmer;
		this.config = config;
		this.context = context;
		this.plots = plots;
	}
	public abstract boolean isEligible(BravaNorSpace patch);
}
