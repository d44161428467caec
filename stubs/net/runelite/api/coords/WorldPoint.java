// Stand-in for the host client: a tile of the game world (x, y, plane).
package net.runelite.api.coords;

import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Player;

public final class WorldPoint {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getPlane() { return plane; }

    // A region is a 64 x 64 tile square: its id is (x / 64) << 8 | (y / 64).
    public int getRegionID() {
        return ((x >> 6) << 8) | (y >> 6);
    }

    public static WorldPoint fromRegion(int regionId, int regionX, int regionY, int plane) {
        return new WorldPoint(((regionId >> 8) << 6) + regionX, ((regionId & 0xFF) << 6) + regionY, plane);
    }

    // Chebyshev distance in tiles; Integer.MAX_VALUE on another plane.
    public int distanceTo(WorldPoint other) {
        // A null point gives Integer.MAX_VALUE here, while RuneLite throws.
        if (other == null || other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    // Straight-line distance in tiles, whatever the planes.
    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    // In the loaded scene: within 52 tiles of the local player, on its plane.
    public boolean isInScene(Client client) {
        Player player = client.getLocalPlayer();
        // RuneLite checks the loaded scene's base and size, not a 52-tile radius.
        return player != null && distanceTo(player.getWorldLocation()) <= 52;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode() { return Objects.hash(x, y, plane); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + plane + ")"; }
}
