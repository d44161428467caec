// Stand-in for the host client: the inventory part of a bank loadout, one item id per slot (-1: empty slot).
package net.runelite.client.plugins.squire.inventory;

public class InventorySetup {
    private final int[] ids;

    public InventorySetup(int[] ids) {
        this.ids = ids.clone();
    }

    public int[] getIds() { return ids.clone(); }
}
