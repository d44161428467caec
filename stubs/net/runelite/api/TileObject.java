// Stand-in for the host client: a game object on a tile (patch, compost bin, bird house space...).
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import net.runelite.api.coords.WorldPoint;

public class TileObject implements Locatable {
    private final Client client;
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final Point canvasLocation; // null when not on screen
    private final String[] actions;     // entries may be null

    public TileObject(Client client, int id, String name, WorldPoint worldLocation, Point canvasLocation, String[] actions) {
        this.client = client;
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.canvasLocation = canvasLocation;
        this.actions = actions;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String[] getActions() { return actions; }
    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }
    /**
     * A fixed point given at construction, unlike RuneLite, which works it out from the camera on
     * each call.
     */
    public Point getCanvasLocation() { return canvasLocation; }

    public boolean hasAction(String action) {
        return action != null && Arrays.asList(actions).contains(action);
    }

    // Tests each non-null action.
    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).filter(Objects::nonNull).anyMatch(filter);
    }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    public void interact(int index) {
        String action = index >= 0 && index < actions.length ? actions[index] : null;
        client.log("interact " + (action == null ? "(none)" : Client.quote(action)) + " (action " + index + ") with " + this);
    }

    // Interacts with the first non-null action passing the filter.
    public void interact(Predicate<String> filter) {
        String action = Arrays.stream(actions).filter(Objects::nonNull).filter(filter).findFirst().orElse(null);
        client.log(action == null ? "interact with " + this + ": no matching action" : "interact " + Client.quote(action) + " with " + this);
    }

    @Override
    public String toString() { return "object " + id + " " + Client.quote(name); }
}
