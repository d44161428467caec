// Stand-in for the host client: finds the tile objects of the current Client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects {
    private TileObjects() {}

    // The one nearest to the local player (the first in the world file on a tie).
    public static TileObject getNearest(Predicate<TileObject> filter) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Static.getClient().getObjects().stream().filter(filter)
                .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(me))).orElse(null);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> Arrays.stream(names).anyMatch(n -> Objects.equals(n, o.getName())));
    }

    // The first one (in world file order) on that tile that passes the filter.
    public static TileObject getFirstAt(WorldPoint point, Predicate<TileObject> filter) {
        return Static.getClient().getObjects().stream().filter(o -> o.getWorldLocation().equals(point))
                .filter(filter).findFirst().orElse(null);
    }
}
