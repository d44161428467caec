// Stand-in for the host client: whether the player can interact with an object.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

public final class Reachable {
    private Reachable() {}

    // On the player's plane and within 16 tiles.
    public static boolean isInteractable(TileObject object) {
        return object != null && object.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= 16;
    }
}
