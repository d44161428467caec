// Stand-in for the host client: the items the player wears, read from the current Client.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public final class Equipment {
    private Equipment() {}

    public static boolean contains(int... ids) {
        return Static.getClient().getEquipment().getAll().stream().anyMatch(Inventory.ids(ids));
    }
}
