// Stand-in for the host client: the item containers.
package net.runelite.api;

/**
 * Unlike the real enum, these values carry no numeric container id.
 */
public enum InventoryID {
    INVENTORY,
    EQUIPMENT,
    BANK
}
