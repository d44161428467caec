// Stand-in for the host client: an item container (inventory 28 slots, equipment, bank); changes post ItemContainerChanged.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.ItemContainerChanged;

public class ItemContainer {
    private final Client client;
    private final InventoryID id;
    private final int capacity;
    private final boolean stacksAll; // the bank keeps every item in one stack
    private final List<Item> items = new ArrayList<>();

    public ItemContainer(Client client, InventoryID id, int capacity, boolean stacksAll) {
        this.client = client;
        this.id = id;
        this.capacity = capacity;
        this.stacksAll = stacksAll;
    }

    public InventoryID getId() { return id; }

    /**
     * This list has no empty slots, and a removal shifts later items down. In the real container
     * an emptied slot keeps its place with id -1.
     */
    public synchronized List<Item> getAll() { return new ArrayList<>(items); }

    public synchronized boolean isFull() { return items.size() >= capacity; }

    // Sum of the quantities of the given item.
    public synchronized int count(int itemId) {
        return items.stream().filter(i -> i.getId() == itemId).mapToInt(Item::getQuantity).sum();
    }

    // Number of slots holding the given item.
    public synchronized int slots(int itemId) {
        return (int) items.stream().filter(i -> i.getId() == itemId).count();
    }

    // Adds what fits and returns how many were added.
    public int add(int itemId, int quantity) {
        int added = 0;
        synchronized (this) {
            if (quantity <= 0) {
                return 0;
            }
            if (stacksAll || client.isItemStackable(itemId)) {
                for (int s = 0; s < items.size(); s++) {
                    if (items.get(s).getId() == itemId) {
                        items.set(s, new Item(client, itemId, items.get(s).getQuantity() + quantity));
                        added = quantity;
                        break;
                    }
                }
                if (added == 0 && items.size() < capacity) {
                    items.add(new Item(client, itemId, quantity));
                    added = quantity;
                }
            } else {
                while (added < quantity && items.size() < capacity) {
                    items.add(new Item(client, itemId, 1));
                    added++;
                }
            }
        }
        changed(added);
        return added;
    }

    // Removes up to quantity of the item and returns how many were removed.
    public int remove(int itemId, int quantity) {
        int removed = 0;
        synchronized (this) {
            for (int s = 0; s < items.size() && removed < quantity; s++) {
                Item item = items.get(s);
                if (item.getId() != itemId) {
                    continue;
                }
                int take = Math.min(item.getQuantity(), quantity - removed);
                removed += take;
                if (take == item.getQuantity()) {
                    items.remove(s--);
                } else {
                    items.set(s, new Item(client, itemId, item.getQuantity() - take));
                }
            }
        }
        changed(removed);
        return removed;
    }

    // Moves up to amount of the item into the target, as much as fits there; returns how many moved.
    public int moveTo(ItemContainer target, int itemId, int amount) {
        int moved = target.add(itemId, Math.min(amount, count(itemId)));
        remove(itemId, moved);
        return moved;
    }

    private void changed(int amount) {
        if (amount > 0) {
            client.post(new ItemContainerChanged(this));
        }
    }
}
