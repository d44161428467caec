package app.bravanor;

import gg.squire.farmer.SquireFarmerConfig;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * This is the base for tasks that act on the focused patch once its state passes a filter.
 */
public abstract class CropTask extends PatchTask {

    private static int[] ints;
    private final Predicate<PatchState> filter;

    /**
     * Both convenience constructors compare with ==, so they match only the identical enum
     * constant.
     */
    public CropTask(PatchManager context, SquireFarmerConfig config, Client client, CropState state) {
        super(context, config, client);
        this.filter = (patchState) -> {
            if (isSame(patchState.getCropState(), state)) return ints[0] != 0;
            return ints[1] != 0;
        };
    }

    public CropTask(PatchManager context, SquireFarmerConfig config, Client client, Produce produce) {
        super(context, config, client);
        this.filter = (patchState) -> {
            if (isSame(patchState.getProduce(), produce)) return ints[0] != 0;
            return ints[1] != 0;
        };
    }

    public CropTask(PatchManager context, SquireFarmerConfig config, Client client, Predicate<PatchState> filter) {
        super(context, config, client);
        this.filter = filter;
    }

    /**
     * The checks run in this order: busy, focused plant near a farmer, filter, interactable.
     * performAction runs only if all pass, and false means skipped.
     */
    public boolean run() {
        if (isNonZero(isBusy() ? 1 : 0)) return ints[1] != 0;

        Patch patch = context.getFocusedPlant();
        WorldPoint playerPos = Players.getLocal().getWorldLocation();

        if (!isNotNull(patch) || isZero(context.isNearbyFarmer(playerPos) ? 1 : 0)) return ints[1] != 0;

        PatchState state = patch.getState();

        if (isZero(filter.test(state) ? 1 : 0)) {
            return ints[1] != 0;
        }

        if (isZero(Reachable.isInteractable(patch.findNearest(client)) ? 1 : 0)) {
            return ints[1] != 0;
        }

        return performAction(patch);
    }

    // False only while the player may walk and is not animating
    public boolean isBusy() {
        if (isNonZero(Movement.shouldWalk() ? 1 : 0) && !isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
            return ints[1] != 0;
        }
        return ints[0] != 0;
    }

    public abstract boolean performAction(Patch patch);

    /**
     * Returns false when no nearby object is found. Otherwise it returns true once the consumer
     * runs, whatever the interaction does.
     */
    public boolean interactWithTarget(Patch patch, Consumer<TileObject> consumer) {
        final TileObject object = patch.findNearest(client);
        if (isNull(object)) {
            return ints[1] != 0;
        }
        consumer.accept(object);
        return ints[0] != 0;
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

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Fills the constant table: index 0 is 1, index 1 is 0
    private static void initInts() {
        ints = new int[2];
        ints[0] = " ".length();
        ints[1] = (0xB7 ^ 0x9D) & ~(0x45 ^ 0x6F);
    }

    static {
        // The table must exist before any filter lambda or run() reads ints.
        initInts();
    }

}
