package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.util.Map;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Withdrawing from leprechaun", priority = 10, blocking = true)
public class WithdrawFromLeprechaunTask extends PatchTask {

    private final BottomlessBucketFiller leprechaun;
    private static int[] ints2;

    @Inject
    public WithdrawFromLeprechaunTask(PatchManager context, SquireFarmerConfig config, Client client, 
                                      BottomlessBucketFiller leprechaun) {
        super(context, config, client);
        this.leprechaun = leprechaun;
    }

    public boolean run() {
        // No action is taken unless the leprechaun NPC is nearby; a false return means nothing was
        // done.
        if (isZero(leprechaun.isNpcNearby() ? 1 : 0)) return ints2[0] != 0;

        Patch focusedPlant = context.getFocusedPlant();
        // Without a focused plant, or when the focused plant is a grape patch, the task has
        // nothing to do.
        if (!isNotNull(focusedPlant) || isSame(focusedPlant.getPatchType(), PatchType.GRAPES)) return ints2[0] != 0;

        Map<BucketKind, Integer> missingItems = context.getMissingItems();
        // 1 when more than the threshold of the three compost items is carried, else 0
        int excessCompost = Inventory.getCount(ints2[2], ints2[4], ints2[6]) > ints2[7] ? ints2[3] : ints2[0];

        // The task goes on only when some item is missing or more compost is carried than the
        // threshold allows.
        if (isNonZero(missingItems.isEmpty() ? 1 : 0) && isZero(excessCompost)) return ints2[0] != 0;

        if (isZero(leprechaun.isWidgetVisible() ? 1 : 0)) {
            // While walking is not allowed, this returns true without acting, so the next call
            // tries again.
            if (isZero(Movement.shouldWalk() ? 1 : 0)) return ints2[3] != 0;
            // When compost is carried, the buckets are used on the NPC rather than a plain
            // interaction.
            if (isNonZero(Inventory.contains(item -> CompostConstants.compostIds.contains(item.getId())) ? 1 : 0)) {
                leprechaun.useBucketsOnNpc();
                return ints2[3] != 0;
            }

            leprechaun.interactWithNpc();
            return ints2[3] != 0;
        }

        // Excess compost is handled first: each of the three kinds gets the maximum amount, and
        // nothing else happens in this call.
        if (isNonZero(excessCompost)) {
            leprechaun.interactWithAmountIfStocked(BucketKind.ULTRA_COMPOST, ints2[8]);
            leprechaun.interactWithAmountIfStocked(BucketKind.COMPOST, ints2[8]);
            leprechaun.interactWithAmountIfStocked(BucketKind.SUPER_COMPOST, ints2[8]);
            return ints2[3] != 0;
        }

        // Carried empty buckets are actioned only when empty buckets are not on the missing list.
        if (isNonZero(Inventory.contains(ints2[9]) ? 1 : 0)
                && isZero(missingItems.containsKey(BucketKind.EMPTY_BUCKET) ? 1 : 0)) {
            leprechaun.interactWithAmountIfStocked(BucketKind.EMPTY_BUCKET, ints2[8]);
            return ints2[3] != 0;
        }

        // Every missing kind is requested in the count the map holds, all in one call.
        for (BucketKind kind : missingItems.keySet()) {
            leprechaun.interactWithAmount(kind, missingItems.get(kind));
        }
        return ints2[3] != 0;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    // Fills the constant table used by run()
    private static void initConstants() {
        ints2 = new int[10];
        ints2[0] = (0x3E ^ 0x75 ^ (0x29 ^ 0x2F)) & (0xB5 ^ 0xBB ^ (0x77 ^ 0x34) ^ -" ".length());
        ints2[1] = "   ".length();
        ints2[2] = -(~0x348 & 0x2B59) & (~0x404 & 0x7FFF);
        ints2[3] = " ".length();
        ints2[4] = -(~0x2A81 & 0x6A8F) & (~0x2800 & 0x7F9F);
        ints2[5] = "  ".length();
        ints2[6] = ~2 & 0x1792;
        ints2[7] = 137 + 16 - 129 + 159 ^ 61 + 11 - -21 + 86;
        ints2[8] = ~0 & 0x7FFFFFFF;
        ints2[9] = ~0x7032 & 0x77B7;
    }

    static {
        WithdrawFromLeprechaunTask.initConstants();
    }
}
