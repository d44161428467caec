// Stand-in for the host client: finds the NPCs of the current Client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs {
    private NPCs() {}

    // The NPC nearest to the local player whose name equals one of the names.
    public static NPC getNearest(String... names) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Static.getClient().getNpcs().stream().filter(n -> Arrays.stream(names).anyMatch(s -> Objects.equals(s, n.getName())))
                .min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo(me))).orElse(null);
    }
}
