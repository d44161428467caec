// Stand-in for the host client: the registry of bank loadouts (filled by the world file) and their withdrawal.
package net.runelite.client.plugins.squire;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public final class BankLoadouts {
    private static final Map<String, BankLoadout> loadouts = new ConcurrentHashMap<>();

    private BankLoadouts() {}

    public static void define(BankLoadout loadout) { loadouts.put(String.valueOf(loadout.getName()), loadout); }
    public static BankLoadout get(String name) { return loadouts.get(String.valueOf(name)); }
    public static void clear() { loadouts.clear(); }

    // Withdraws from the bank what the inventory lacks of the loadout's inventory setup. Completes at once
    // with whether everything was taken. The meaning of the flag is not known from the calls: it is only logged.
    public static CompletableFuture<Boolean> withdraw(BankLoadout loadout, boolean flag) {
        Client client = Static.getClient();
        String what = "withdraw loadout " + Client.quote(loadout.getName()) + " (" + flag + ")";
        if (!client.isBankOpen()) {
            client.log(what + " failed: bank closed");
            return CompletableFuture.completedFuture(false);
        }
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (int id : loadout.getInventorySetup().getIds()) {
            if (id != -1) {
                wanted.merge(id, 1, Integer::sum);
            }
        }
        client.log(what);
        boolean complete = true;
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            int missing = e.getValue() - client.getInventory().count(e.getKey());
            if (missing > 0) {
                int moved = client.getBank().moveTo(client.getInventory(), e.getKey(), missing);
                client.log("withdraw " + moved + " x " + e.getKey() + " " + Client.quote(client.getItemName(e.getKey())) + " (asked " + missing + ")");
                complete &= moved == missing;
            }
        }
        return CompletableFuture.completedFuture(complete);
    }
}
