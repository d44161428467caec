// Stand-in for the host client: finds the ground items of the current Client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileItems {
    private TileItems() {}

    // The ground items with these ids, nearest to the local player first.
    public static List<TileItem> getAll(int... ids) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Static.getClient().getGroundItems().stream().filter(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()))
                .sorted(Comparator.comparingInt(i -> i.getWorldLocation().distanceTo(me))).collect(Collectors.toList());
    }

    public static TileItem getNearest(int... ids) {
        List<TileItem> all = getAll(ids);
        return all.isEmpty() ? null : all.get(0);
    }
}
