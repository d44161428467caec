// Stand-in for the host client: the bank; withdraw and deposit move items between bank and inventory and are logged.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Bank {
    public enum WithdrawMode {
        /**
         * Only ITEM here, and every withdraw in this stub ignores the mode argument; the
         * unethicalite client also has a noted mode.
         */
        ITEM
    }

    private Bank() {}

    public static boolean isOpen() { return Static.getClient().isBankOpen(); }

    // Opens the bank when one is nearby.
    public static boolean open() {
        Client client = Static.getClient();
        if (!client.isBankNearby()) {
            return false;
        }
        client.log("open bank");
        client.setBankOpen(true);
        return true;
    }

    public static boolean contains(int... ids) {
        return Static.getClient().getBank().getAll().stream().anyMatch(Inventory.ids(ids));
    }

    // stacks: the sum of the quantities; else the number of bank slots holding the item.
    public static int getCount(boolean stacks, int id) {
        Client client = Static.getClient();
        return stacks ? client.getBank().count(id) : client.getBank().slots(id);
    }

    public static void withdraw(int id, int amount, WithdrawMode mode) {
        move(id, amount, String.valueOf(amount));
    }

    // Withdraws from the first bank item that passes the filter.
    public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode) {
        Item item = first(filter);
        if (item == null) {
            Static.getClient().log("withdraw " + amount + ": no matching item in the bank");
        } else {
            move(item.getId(), amount, String.valueOf(amount));
        }
    }

    public static void withdrawAll(int id, WithdrawMode mode) {
        move(id, Integer.MAX_VALUE, "all");
    }

    // Withdraws all of the first bank item that passes the filter.
    public static void withdrawAll(Predicate<Item> filter, WithdrawMode mode) {
        Item item = first(filter);
        if (item == null) {
            Static.getClient().log("withdraw all: no matching item in the bank");
        } else {
            move(item.getId(), Integer.MAX_VALUE, "all");
        }
    }

    public static void depositAll(int... ids) { deposit(Inventory.ids(ids)); }

    public static void depositAll(String... names) { deposit(Inventory.names(names)); }

    public static void depositAll(Predicate<Item> filter) { deposit(filter); }

    private static Item first(Predicate<Item> filter) {
        return Static.getClient().getBank().getAll().stream().filter(filter).findFirst().orElse(null);
    }

    private static void move(int id, int amount, String asked) {
        Client client = Static.getClient();
        String item = id + " " + Client.quote(client.getItemName(id));
        if (!client.isBankOpen()) {
            client.log("withdraw " + item + " (asked " + asked + ") failed: bank closed");
            return;
        }
        // The items move at once in this stub, unlike the real client, which only sends the
        // withdraw action so that the inventory changes on a later tick.
        int moved = client.getBank().moveTo(client.getInventory(), id, amount);
        client.log("withdraw " + moved + " x " + item + " (asked " + asked + ")");
    }

    private static void deposit(Predicate<Item> filter) {
        Client client = Static.getClient();
        if (!client.isBankOpen()) {
            client.log("deposit all failed: bank closed");
            return;
        }
        StringBuilder moved = new StringBuilder();
        for (int id : client.getInventory().getAll().stream().filter(filter).mapToInt(Item::getId).distinct().toArray()) {
            int n = client.getInventory().moveTo(client.getBank(), id, Integer.MAX_VALUE);
            moved.append(moved.length() == 0 ? "" : ", ").append(n).append(" x ").append(id).append(' ').append(Client.quote(client.getItemName(id)));
        }
        client.log("deposit all: " + (moved.length() == 0 ? "nothing matched" : moved));
    }
}
