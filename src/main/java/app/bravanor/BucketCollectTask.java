/*
 * Restocks the inventory with buckets from an NPC once the current compost bin holds finished
 * compost of the configured type. isRelevant records the bin's stage in harvestCount while it is
 * harvestable. performAction then works through a fixed ladder on each call. It stops if the
 * needed bucket is already carried or no NPC is near. Otherwise it withdraws through the open
 * widget, hands over carried compost, or starts an interaction with the NPC.
 */
package app.bravanor;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Getting more buckets",
    priority = 35,
    blocking = true
)
public class BucketCollectTask extends CompostTask {
    private static int[] intConstants3;
    /**
     * Takes the patch stage while the matching bin is harvestable and is reset to zero when the
     * matching bin is in any other crop state; a non-matching bin leaves it unchanged.
     */
    private int harvestCount;

    private final BottomlessBucketFiller leprechaun;

    static {
        initIntConstants();
    }

    @Inject
    public BucketCollectTask(PatchManager patchManager, SquireFarmerConfig config,
            Client client, BottomlessBucketFiller leprechaun) {
        super(patchManager, config, client);
        this.leprechaun = leprechaun;
    }

    @Override
    public boolean isRelevant(Patch patch) {
        PatchState state = patch.getState();
        if (isNull(state)) {
            return false;
        }

        CompostType type = CompostType.fromProduce(state.getProduce());
        // Passes only when the produce maps to a compost type and that type is the very same
        // instance as config.compostType().
        if (isNotNull(type) && !refNotEquals(type, config.compostType())) {
            if (refEquals(state.getCropState(), CropState.HARVESTABLE)) {
                harvestCount = state.getStage();
                return true;
            } else {
                harvestCount = 0;
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean performAction(TileObject tileObject) {
        // The needed bucket item is picked by the bottomless setting; if it is already carried
        // there is nothing to collect, so the task yields to the harvest step.
        if (isNonZero(Inventory.contains(config.bottomless() ? intConstants3[2] : intConstants3[3]) ? 1 : 0)) {
            return false;
        }

        if (isNull(leprechaun.getNearestNpc())) {
            return false;
        }

        // With the widget open, both compost kinds are withdrawn only if stocked, then the bucket;
        // Integer.MAX_VALUE asks for as many as possible. Returning true keeps this blocking task
        // active.
        if (isNonZero(leprechaun.isWidgetVisible() ? 1 : 0)) {
            leprechaun.interactWithAmountIfStocked(BucketKind.ULTRA_COMPOST, Integer.MAX_VALUE);
            leprechaun.interactWithAmountIfStocked(BucketKind.SUPER_COMPOST, Integer.MAX_VALUE);
            leprechaun.interactWithAmount(config.bottomless() ? BucketKind.BOTTOMLESS_BUCKET : BucketKind.EMPTY_BUCKET, Integer.MAX_VALUE);
            return true;
        }

        // Compost already carried is handed to the NPC before any new dialog is opened.
        if (isNonZero(Inventory.contains(item -> CompostConstants.compostIds.contains(item.getId())) ? 1 : 0)) {
            leprechaun.useBucketsOnNpc();
            return true;
        }

        leprechaun.interactWithNpc();
        return true;
    }

    private static void initIntConstants() {
        // Slots 2 and 3 are the item ids that performAction checks for bottomless and ordinary
        // buckets.
        intConstants3 = new int[5];
        intConstants3[0] = (0x9d ^ 0xab) & ~(0x42 ^ 0x74);
        intConstants3[1] = " ".length();
        intConstants3[2] = ~0x408 & 0x5ddd;
        intConstants3[3] = ~0x6832 & 0x6fb7;
        intConstants3[4] = ~0 & 0x7fffffff;
    }

    private static boolean refEquals(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean refNotEquals(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }
}
