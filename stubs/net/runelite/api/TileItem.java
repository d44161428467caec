// Stand-in for the host client: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class TileItem implements Locatable {
    private final Client client;
    private final int id;
    private final int quantity;
    private final WorldPoint worldLocation;

    public TileItem(Client client, int id, int quantity, WorldPoint worldLocation) {
        this.client = client;
        this.id = id;
        this.quantity = quantity;
        this.worldLocation = worldLocation;
    }

    public int getId() { return id; }
    public int getQuantity() { return quantity; }
    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    @Override
    public String toString() { return "ground item " + id + " " + Client.quote(client.getItemName(id)) + " at " + worldLocation; }
}
