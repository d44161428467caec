// Stand-in for the host client: known banks, each an area of tiles.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Comparator;
import java.util.stream.Stream;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public enum BankLocation {
    DRAYNOR_BANK(new WorldArea(3092, 3240, 6, 7, 0)),
    FALADOR_EAST_BANK(new WorldArea(3009, 3353, 10, 6, 0)),
    CATHERBY_BANK(new WorldArea(2806, 3438, 7, 4, 0));

    private final WorldArea area;

    BankLocation(WorldArea area) { this.area = area; }

    public WorldArea getArea() { return area; }

    // The bank nearest to the local player.
    public static BankLocation getNearestCommon() {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Stream.of(values()).min(Comparator.comparingInt(b -> b.area.distanceTo(me))).orElseThrow();
    }
}
