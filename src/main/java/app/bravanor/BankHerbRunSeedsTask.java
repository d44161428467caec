/*
 * Banks for the herb run using the item counts PatchManager still reports, but only in HERBS mode,
 * when logged in and not animating. With the bank open, it first withdraws item 7409 if that item
 * is neither carried nor worn. It then handles one remaining item per call, stopping the farmer
 * when the bank holds too few and otherwise withdrawing the whole stack. With the bank closed, it
 * goes to a bank only if some remaining id is a herb or giant seaweed seed; it opens the bank when
 * possible and walks to the nearest common bank otherwise.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import net.runelite.api.GameState;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(
name = "Banking for herb run seeds",
priority = 1000,
blocking = true
)
public class BankHerbRunSeedsTask extends Task
{
    private static final Logger log;
    private static final String[] logMessages;
    private final SquireFarmer farmer;
    private final SquireFarmerConfig config;
    /**
     * Supplies the item id to amount map that drives both the withdrawals and the decision to go
     * banking.
     */
    private final PatchManager herbRunTracker;

    public boolean run() {
        if (farmer.getMode() != FarmerMode.HERBS) {
            return false;
        }
        if (Game.getState() != GameState.LOGGED_IN || Players.getLocal().isAnimating()) {
            return false;
        }
        // Read once per call, so the bank branch and the seed check see the same counts.
        final Map<Integer, Integer> remaining = herbRunTracker.getRemainingItemCounts();
        if (remaining.isEmpty()) {
            return false;
        }
        if (Bank.isOpen()) {
            boolean adjusted;
            // Item 7409 (magic secateurs) is withdrawn when it is neither carried nor worn
            adjusted = (!Inventory.contains(7409) && !Equipment.contains(7409));
            // If the bank lacks the item, the run goes on without it instead of stopping.
            if (adjusted && Bank.contains(7409)) {
                Bank.withdraw(7409, 1, Bank.WithdrawMode.ITEM);
                return true;
            }
            // Only the first key is processed, since both outcomes return; with a non-empty map,
            // this loop always ends the call while the bank is open.
            for (final Integer itemId : remaining.keySet()) {
                final Integer amount = remaining.get(itemId);
                // For example, 3 in the bank against 5 needed logs the id and force-stops the
                // farmer.
                if (Bank.getCount(true, itemId) < amount) {
                    BankHerbRunSeedsTask.log.info(logMessages[0], itemId);
                    this.farmer.forceStop();
                    return true;
                }
                // Takes the whole stack, not just the needed amount, so the count check above is
                // the only place the amount matters.
                Bank.withdrawAll(itemId, Bank.WithdrawMode.ITEM);
                return true;
            }
        }
        // Nothing to do when none of the remaining items is a seed of a patch
        if (remaining.keySet().stream().noneMatch(itemId -> {
                for (final HerbProtection herb : HerbProtection.values()) {
                    // NOTHING and DEFAULT are skipped, so only the other HerbProtection entries'
                    // seeds count as a match.
                    if (herb == HerbProtection.NOTHING) {
                        continue;
                    }
                    if (herb == HerbProtection.DEFAULT) {
                        continue;
                    }
                    if (herb.getSeed().getItemId() == itemId) {
                        return true;
                    }
                }
                // An id that matches neither check yields false, so that id alone does not send
                // the player to a bank.
                return itemId == HerbSeedType.GIANT_SEAWEED.getSeed().getItemId();
            })) {
            return false;
        }
        if (Bank.open()) {
            return true;
        }
        Movement.walkTo(BankLocation.getNearestCommon());
        return true;
    }

    @Inject
    public BankHerbRunSeedsTask(final SquireFarmerConfig config, final SquireFarmer farmer, final PatchManager herbRunTracker) {
        this.config = config;
        this.farmer = farmer;
        this.herbRunTracker = herbRunTracker;
    }

    static {
        logMessages = new String[1];
        logMessages[0] = decodeXorString("", "");
        // Both statics are set in this block, before any run call can log the shortage message.
        log = LoggerFactory.getLogger(BankHerbRunSeedsTask.class);
    }

    /**
     * Decodes the same way as the birdhouse task, Base64 first and then a repeating-key XOR; the
     * result is the one message logged when the bank runs short.
     */
    private static String decodeXorString(String rawInput, String key) {
        rawInput = new String(Base64.getDecoder().decode(rawInput.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int index = 0;

        for (char c: rawInput.toCharArray()) {
            sb.append((char) ((int) c ^ keyArray[index % keyArray.length]));
            index++;
        }
        return String.valueOf(sb);
    }
}
