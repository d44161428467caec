/*
 * Empties a compost bin by using the configured bucket item on it. It acts only when the bin's
 * produce matches the configured compost type and the bin reports harvestable. performAction picks
 * the bucket by the bottomless setting and returns false when none is carried, which is the case
 * BucketCollectTask handles.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Harvesting the compost bin",
        priority = 30,
        blocking = true
)
public class HarvestCompostTask extends CompostTask {
    private static int[] intConstants4;

    static {
        initIntConstants();
    }

    @Inject
    public HarvestCompostTask(PatchManager patchManager, SquireFarmerConfig config, Client client) {
        super(patchManager, config, client);
    }

    @Override
    public boolean isRelevant(Patch patch) {
        PatchState state = patch.getState();

        int n2;
        CompostType type = CompostType.fromProduce(state.getProduce());
        // Uses the same identity match as BucketCollectTask: the type is non-null and the same
        // instance as config.compostType().
        if (isNotNull(type) && !refNotEquals(type, config.compostType())) {
            int n;
            if (refEquals(state.getCropState(), CropState.HARVESTABLE)) {
                n = intConstants4[1];
            } else {
                n = intConstants4[0];
            }
            // Only the low bit of the chosen slot is kept. Slot 1 is " ".length(), so a
            // harvestable bin gives true.
            n2 = n & 1;
        } else {
            n2 = intConstants4[0];
        }
        return n2 != 0;
    }

    @Override
    public boolean performAction(TileObject tileObject) {
        Item bucket;
        if (isNonZero(config.bottomless() ? 1 : 0)) {
            // Slots 2 and 3 hold the item ids for bottomless and plain buckets, chosen by the
            // bottomless setting.
            bucket = Inventory.getFirst(intConstants4[2]);
        } else {
            bucket = Inventory.getFirst(intConstants4[3]);
        }

        if (isNull(bucket)) {
            return false;
        }

        bucket.useOn(tileObject);
        return true;
    }

    private static boolean refNotEquals(Object object, Object object2) {
        return object != object2;
    }

    private static boolean refEquals(Object object, Object object2) {
        return object == object2;
    }

    private static void initIntConstants() {
        intConstants4 = new int[4];
        intConstants4[0] = (0xbb ^ 0xa7) & ~(0xb2 ^ 0xae);
        intConstants4[1] = " ".length();
        intConstants4[2] = -(0xa6 ^ 0xad) & (~0x20 & 0x59ff);
        intConstants4[3] = ~0x3810 & 0x3f95;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
