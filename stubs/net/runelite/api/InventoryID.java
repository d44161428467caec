// Stand-in for the host client: the ids of the item containers.
package net.runelite.api;

public enum InventoryID {
    INVENTORY(93),
    EQUIPMENT(94),
    BANK(95);

    private final int id;

    InventoryID(int id) { this.id = id; }

    public int getId() { return id; }
}
