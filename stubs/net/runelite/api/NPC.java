// Stand-in for the host client: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC implements Locatable {
    private final Client client;
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final String[] actions;

    public NPC(Client client, int id, String name, WorldPoint worldLocation, String[] actions) {
        this.client = client;
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String[] getActions() { return actions; }
    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    @Override
    public String toString() { return "npc " + id + " " + Client.quote(name); }
}
