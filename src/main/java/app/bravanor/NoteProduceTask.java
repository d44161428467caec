/*
 * Keeps a flag across runs. It is cleared when the inventory holds no compost item, and set when
 * the inventory is full, the target location is null, or the location is outside the loaded scene.
 * When the flag is set and the helper finds its NPC nearby, the helper's useBucketsOnNpc result
 * decides the run's outcome.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Noting produce", priority = 20, blocking = true)
public class NoteProduceTask extends PatchTask {
	private final BottomlessBucketFiller helper;
	/**
	 * Holds its value between runs. When compost is held, the inventory is not full and the
	 * location is in the scene, it keeps whatever the last run set.
	 */
	private boolean noteFlag = false;

	@Inject
	public NoteProduceTask(PatchManager patchManager, SquireFarmerConfig config, Client client, BottomlessBucketFiller helper) {
		super(patchManager, config, client);
		this.helper = helper;
	}

	public boolean run() {
		final WorldPoint location = context.getLocation();
		if (isZero(Inventory.contains(item -> CompostConstants.compostIds.contains(item.getId())) ? 1 : 0)) {
			noteFlag = false;
		} else if (!isZero(Inventory.isFull() ? 1 : 0) || !isNotNull(location) || isZero(location.isInScene(this.client) ? 1 : 0)) {
			noteFlag = true;
		}

		if (isZero(helper.isNpcNearby() ? 1 : 0)) {
			return false;
		}

		// Short-circuiting means useBucketsOnNpc is only called while the flag is set.
		if (!isNonZero(noteFlag ? 1 : 0) || !isNonZero(helper.useBucketsOnNpc() ? 1 : 0)) {
			return false;
		}

		return true;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

}
