/*
 * Wires the farming plug-in into the client. On start it loads bird house state, builds each task
 * through the injector and adds it to the task runner, then registers the overlay, the dialog
 * tracker and itself on the event bus; shutdown undoes these steps. Each game tick refreshes bird
 * house state from the player's region, picks the run that is due, and flags banking when that run
 * changes. The mode it keeps is what PatchManager.isHerbFarming reads.
 */
package gg.squire.farmer;

import app.bravanor.BankBirdhouseTask;
import app.bravanor.BankHerbRunSeedsTask;
import app.bravanor.BankLoadoutTask;
import app.bravanor.BirdhouseDepositTask;
import app.bravanor.BirdhouseTracker;
import app.bravanor.BucketCollectTask;
import app.bravanor.CleanProduceTask;
import app.bravanor.ClearDeadCropTask;
import app.bravanor.CompostBinTask;
import app.bravanor.EmptyBirdhouseTask;
import app.bravanor.FarmerMode;
import app.bravanor.FillCompostBinTask;
import app.bravanor.HarvestCompostTask;
import app.bravanor.HarvestTask;
import app.bravanor.MoveToRegionTask;
import app.bravanor.NoteProduceTask;
import app.bravanor.NpcDialogTracker;
import app.bravanor.OpenCompostBinTask;
import app.bravanor.PatchLocator;
import app.bravanor.PatchManager;
import app.bravanor.PatchOverlay;
import app.bravanor.PatchFinder;
import app.bravanor.PickUpProduceTask;
import app.bravanor.PickUpSeaweedSpores;
import app.bravanor.RakePatchTask;
import app.bravanor.RunToggleTask;
import app.bravanor.SeedBirdhouseTask;
import app.bravanor.SetupBirdhouseTask;
import app.bravanor.VolcanicAshTask;
import app.bravanor.WaitLoggedOutTask;
import app.bravanor.WithdrawFromLeprechaunTask;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskRunner;

import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * The farming plug-in: hands its tasks to the host's task runner, shows the patch overlay, tracks
 * farmer payments and bird houses, and says which run is due.
 */
public class SquireFarmer extends Plugin
{
	/**
	 * Tasks are added to the runner in this order; each is built by the injector, so its own
	 * dependencies are injected.
	 */
	private static final List<Class<? extends Task>> TASKS = List.of(
		BankLoadoutTask.class, BirdhouseDepositTask.class, BankHerbRunSeedsTask.class, RunToggleTask.class,
		WaitLoggedOutTask.class, PickUpSeaweedSpores.class, BankBirdhouseTask.class, SetupBirdhouseTask.class,
		SeedBirdhouseTask.class, EmptyBirdhouseTask.class, MoveToRegionTask.class, RakePatchTask.class,
		HarvestTask.class, ClearDeadCropTask.class, PickUpProduceTask.class, CleanProduceTask.class,
		NoteProduceTask.class, WithdrawFromLeprechaunTask.class, FillCompostBinTask.class, OpenCompostBinTask.class,
		HarvestCompostTask.class, CompostBinTask.class, VolcanicAshTask.class, BucketCollectTask.class);

	@Inject
	private Injector injector;

	@Inject
	private TaskRunner taskRunner;

	@Inject
	private EventBus eventBus;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private PatchOverlay overlay;

	@Inject
	private NpcDialogTracker npcDialogTracker;

	@Inject
	private BirdhouseTracker birdhouseTracker;

	@Inject
	private PatchManager patchManager;

	@Inject
	private SquireFarmerConfig config;

	@Inject
	private Client client;

	/**
	 * Set when a run becomes due, cleared once the bank loadout is carried.
	 */
	@Getter
	@Setter
	private boolean bankingRequired;

	/**
	 * The run being done: the one that was due at the last game tick.
	 */
	@Getter
	private FarmerMode mode;

	@Override
	public void configure(Binder binder)
	{
		// Anything that asks for a PatchFinder gets a PatchLocator; PatchManager reaches it
		// through a Provider.
		binder.bind(PatchFinder.class).to(PatchLocator.class);
	}

	@Provides
	SquireFarmerConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireFarmerConfig.class);
	}

	@Override
	public void startUp()
	{
		// Bird house state is loaded before any task exists to read it.
		birdhouseTracker.loadBirdhouses();
		for (Class<? extends Task> task : TASKS)
		{
			taskRunner.add(injector.getInstance(task));
		}
		overlayManager.add(overlay);
		eventBus.register(overlay);
		eventBus.register(npcDialogTracker);
		eventBus.register(this);
	}

	@Override
	public void shutDown()
	{
		// Clearing the runner drops every task, so the next startUp must build them again.
		taskRunner.clear();
		overlayManager.remove(overlay);
		eventBus.unregister(overlay);
		eventBus.unregister(npcDialogTracker);
		eventBus.unregister(this);
	}

	public void forceStop()
	{
		// Stopping runs the same teardown as a plug-in shutdown.
		shutDown();
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		Player player = client.getLocalPlayer();
		if (player != null)
		{
			birdhouseTracker.updateFromRegion(player.getWorldLocation());
		}
		// Completion is checked on every tick, even when there is no local player.
		birdhouseTracker.checkCompleted();

		// getNextRun can change PatchManager's state: finding the next location can mark the
		// current one visited or start the wait between herb runs.
		FarmerMode run = getNextRun();
		// Banking is flagged only when a due run differs from the last one. Going from null to
		// BIRD_HOUSE, or from BIRD_HOUSE to HERBS, sets it. A run turning null leaves it as it is,
		// but mode becomes null, so the next due run flags banking again.
		if (run != null && run != mode)
		{
			bankingRequired = true;
		}
		mode = run;
	}

	/**
	 * The run that is due, null when none is: the bird house run while bird houses are on and a
	 * space waits for work, else the herb run while it has a location to go to.
	 */
	public FarmerMode getNextRun()
	{
		// Bird houses come first: while one waits, the herb run is not offered even if it is due.
		if (config.birdhouses_enabled() && birdhouseTracker.getNearestBirdhouse() != null)
		{
			return FarmerMode.BIRD_HOUSE;
		}
		return patchManager.getLocation() != null ? FarmerMode.HERBS : null;
	}

	public boolean shouldLogIn()
	{
		// Any due run, bird house or herb, is a reason to be logged in.
		return getNextRun() != null;
	}
}
