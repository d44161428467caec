// Stand-in for the host client: posted when the items of a container change.
package net.runelite.api.events;

import net.runelite.api.ItemContainer;

public class ItemContainerChanged {
    private final ItemContainer itemContainer;

    public ItemContainerChanged(ItemContainer itemContainer) {
        this.itemContainer = itemContainer;
    }

    public ItemContainer getItemContainer() { return itemContainer; }
}
