/*
 * Base for compost-bin tasks. run() takes the current region and requires its tracker to be
 * flagged. It then takes the region's first patch, asks the subclass whether it is relevant, and
 * hands the nearest interactable tile object to performAction. Any failed step returns false.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class CompostTask extends PatchTask {
    @Inject
    public CompostTask(PatchManager patchManager, SquireFarmerConfig config, Client client) {
        super(patchManager, config, client);
    }

    /**
     * Finds the first inventory stack of the item produced by the configured compost's source, or
     * null when none is carried.
     */
    public Item findProduceItem() {
        return Inventory.getFirst(config.compostProduce().getSource().getProduce().getItemId());
    }

    public abstract boolean performAction(TileObject tileObject);
    public abstract boolean isRelevant(Patch patch);

    @Override
    public boolean run() {
        PatchLocation location = context.getCurrentRegion();
        if (isNull(location)) {
            return false;
        }

        FarmingPatchState tracker = context.getRegionTracker(location);
        if (isZero(tracker.isFlagged() ? 1 : 0)) {
            return false;
        }

        Patch patch = location.findFirstPatch();
        // The null-state check must come before isRelevant, because subclasses call getState()
        // without checking it.
        if (!isNotNull(patch) || isNull(patch.getState()) || isZero(isRelevant(patch) ? 1 : 0)) {
            return false;
        }

        TileObject tileObject = patch.findNearest(client);
        // Only objects that Reachable reports as interactable are passed to performAction.
        if (!isNotNull(tileObject) || isZero(Reachable.isInteractable(tileObject) ? 1 : 0)) {
            return false;
        }
        return performAction(tileObject);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
