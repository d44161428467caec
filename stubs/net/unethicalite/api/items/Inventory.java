// Stand-in for the host client: the player's 28-slot inventory, read from the current Client.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.unethicalite.client.Static;

public final class Inventory {
    private Inventory() {}

    private static ItemContainer items() { return Static.getClient().getInventory(); }

    static Predicate<Item> ids(int... ids) { return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()); }

    static Predicate<Item> names(String... names) { return i -> Arrays.stream(names).anyMatch(n -> Objects.equals(n, i.getName())); }

    public static List<Item> getAll() { return items().getAll(); }

    public static List<Item> getAll(Predicate<Item> filter) {
        return getAll().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) { return getFirst(ids(ids)); }

    public static boolean contains(Predicate<Item> filter) { return getFirst(filter) != null; }

    public static boolean contains(int... ids) { return contains(ids(ids)); }

    public static boolean contains(String... names) { return contains(names(names)); }

    // Sum of the quantities of the items with these ids.
    public static int getCount(int... ids) {
        return getAll(ids(ids)).stream().mapToInt(Item::getQuantity).sum();
    }

    public static boolean isFull() { return items().isFull(); }
}
