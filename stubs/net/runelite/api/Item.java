// Stand-in for the host client: a stack of items in a container; name, stackable and actions come from the item definitions.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The real Item holds only an id and a quantity. Name, actions, interact and useOn exist only in
 * this stub, and the last two just write to the action log.
 */
public class Item {
    private final Client client;
    private final int id;
    private final int quantity;

    public Item(Client client, int id, int quantity) {
        this.client = client;
        this.id = id;
        this.quantity = quantity;
    }

    public int getId() { return id; }
    public int getQuantity() { return quantity; }
    public String getName() { return client.getItemName(id); }
    public boolean isStackable() { return client.isItemStackable(id); }

    // Tests each non-null action of the item's definition.
    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(client.getItemActions(id)).filter(Objects::nonNull).anyMatch(filter);
    }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    public void useOn(TileObject object) {
        client.log("use " + this + " on " + object);
    }

    public void useOn(NPC npc) {
        client.log("use " + this + " on " + npc);
    }

    public void useOn(Item item) {
        client.log("use " + this + " on " + item);
    }

    @Override
    public String toString() { return "item " + id + " " + Client.quote(getName()); }
}
