// Stand-in for the host client: the item ids the plug-in names.
package net.runelite.api;

public final class ItemID {
    public static final int SEAWEED_SPORE = 21490;

    private ItemID() {}
}
