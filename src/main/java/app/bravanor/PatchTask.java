/*
 * Base for farming tasks that holds the manager, config and client. A task sleeps whenever the
 * manager reports herb farming off; otherwise it uses the framework's own sleeping check.
 */
package app.bravanor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;

public abstract class PatchTask extends Task
{
	protected final SquireFarmerConfig config;
	protected final Client client;
	protected final PatchManager context;

	@Inject
	public PatchTask(PatchManager context, SquireFarmerConfig config, Client client)
	{
		this.context = context;
		this.config = config;
		this.client = client;
	}

	@Override
	public boolean sleeping()
	{
		return !context.isHerbFarming() || super.sleeping();
	}
}
