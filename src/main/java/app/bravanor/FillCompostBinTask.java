/*
 * Fills a compost bin that is neither growing nor harvestable. performAction first invokes a menu
 * action on the bin when the bin offers it. Otherwise inventoryFull acts as a latch across calls:
 * a full inventory with produce arms it, and it clears when produce runs out or the bin stops
 * being fillable. While the latch is armed, carried compost other than the produce goes to the
 * NPC, and produce is used on the bin only while the player is idle.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Filling compost bin",
    priority = 30,
    blocking = true
)
public class FillCompostBinTask extends CompostTask {
    private final BottomlessBucketFiller leprechaun;
    private boolean inventoryFull;
    private static int[] intConstants2;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public FillCompostBinTask(PatchManager patchManager, SquireFarmerConfig config,
            Client client, BottomlessBucketFiller leprechaun) {
        super(patchManager, config, client);
        this.leprechaun = leprechaun;
    }

    @Override
    public boolean isRelevant(Patch patch) {
        // Identity checks against the two states, so any other crop state counts as fillable.
        if (refNotEquals(patch.getState().getCropState(), CropState.GROWING)
                && !refEquals(patch.getState().getCropState(), CropState.HARVESTABLE)) {
            return true;
        } else {
            // Clearing the latch here means the next fill waits for a full inventory again.
            inventoryFull = false;
            return false;
        }
    }

    @Override
    public boolean performAction(TileObject tileObject) {
        // Slot 0 is the action the bin must offer and slot 1 the one invoked; this runs before any
        // inventory logic.
        if (isNonZero(tileObject.hasAction(stringConstants[0]) ? 1 : 0)) {
            tileObject.interact(stringConstants[1]);
            return true;
        }

        Item produce = findProduceItem();
        // A non-full inventory that still holds produce matches neither branch, so the latch keeps
        // its value and depositing continues after the first item is used.
        if (isNonZero(Inventory.isFull() ? 1 : 0) && isNotNull(produce)) {
            inventoryFull = true;
        } else if (isNull(produce)) {
            inventoryFull = false;
            return false;
        }

        if (isZero(inventoryFull ? 1 : 0)) {
            return false;
        }

        Item first = Inventory.getFirst(item -> {
            // Skips the produce's own id, so the filler item is never handed to the NPC even if it
            // is in the compost id set.
            if (isNonZero(CompostConstants.compostIds.contains(item.getId()) ? 1 : 0)
                    && notEquals(item.getId(), produce.getId())) {
                return true;
            }
            return false;
        });

        if (isNotNull(first)) {
            leprechaun.useItemOnNpc(first);
            return true;
        }

        // Produce is not used while the player is moving or animating, but true is still returned,
        // so the task keeps the tick until the player is idle.
        if (isZero(Players.getLocal().isMoving() ? 1 : 0)
                && !isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
            produce.useOn(tileObject);
            return true;
        }
        return true;
    }

    private static void initStringConstants() {
        // Sized to two entries, one for each decoded action string.
        stringConstants = new String[intConstants2[2]];
        stringConstants[intConstants2[0]] = decodeString("", "");
        stringConstants[intConstants2[1]] = decodeString("", "");
    }

    // Base64-decodes the text and XORs it with the key characters
    private static String decodeString(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants2[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intConstants2[0];
        while (isLess(index, length)) {
            int c = chars[index];
            // The key index wraps modulo the key length, so a short key repeats across the whole
            // text.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    private static void initIntConstants() {
        intConstants2 = new int[3];
        intConstants2[0] = (0xea ^ 0x89) & ~(0x51 ^ 0x32);
        // Slots 1 and 2 are string lengths of one and two; slot 0 is the start index that
        // decodeString uses for both counters.
        intConstants2[1] = " ".length();
        intConstants2[2] = "  ".length();
    }

    private static boolean notEquals(int n, int n2) {
        return n != n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean refEquals(Object object, Object object2) {
        return object == object2;
    }

    private static boolean refNotEquals(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }
}
