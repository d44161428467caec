// Stand-in for the host client: net.runelite.api.Client, holding the whole game state in memory and the action log.
package net.runelite.api;

import java.awt.Canvas;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;

public class Client {
    // What the host knows of an item id.
    public record ItemDefinition(String name, boolean stackable, String[] actions) {}

    private final List<String> actionLog = new CopyOnWriteArrayList<>();
    private EventBus eventBus; // null while the world is being loaded: no events then

    private final Player localPlayer = new Player(this);
    private final List<TileObject> objects = new CopyOnWriteArrayList<>();
    private final Map<Integer, ObjectComposition> objectDefinitions = new ConcurrentHashMap<>();
    private final List<NPC> npcs = new CopyOnWriteArrayList<>();
    private final List<TileItem> groundItems = new CopyOnWriteArrayList<>();
    private final Map<Integer, ItemDefinition> itemDefinitions = new ConcurrentHashMap<>();
    private final ItemContainer inventory = new ItemContainer(this, InventoryID.INVENTORY, 28, false);
    private final ItemContainer equipment = new ItemContainer(this, InventoryID.EQUIPMENT, 14, false);
    private final ItemContainer bank = new ItemContainer(this, InventoryID.BANK, Integer.MAX_VALUE, true);
    private volatile boolean bankOpen;
    private volatile boolean bankNearby;
    private final Map<Integer, Integer> varbits = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> varps = new ConcurrentHashMap<>();
    private final List<Widget> widgets = new CopyOnWriteArrayList<>();
    private final List<String> dialogOptions = new CopyOnWriteArrayList<>();
    private volatile boolean enterInputOpen;
    /**
     * Starts logged in, unlike RuneLite, whose client begins in an earlier state before the login
     * screen.
     */
    private volatile GameState gameState = GameState.LOGGED_IN;
    private volatile int tickCount;
    private volatile String username;
    private volatile String password;
    private volatile int loginIndex;
    private volatile String jagexDisplayName;
    private volatile int runEnergy = 100;
    private volatile boolean runEnabled;
    private final Canvas canvas = new Canvas();

    public Client() {
        // A fixed size that never changes in this stub, unlike RuneLite, whose canvas takes the
        // size of the game window.
        canvas.setSize(765, 503);
    }

    // ---- action log and events

    // Appends one line to the action log, prefixed with the tick.
    public void log(String action) {
        actionLog.add("tick " + tickCount + ": " + action);
    }

    public List<String> getActionLog() { return actionLog; }

    public static String quote(String s) { return s == null ? "null" : "'" + s + "'"; }

    public void setEventBus(EventBus eventBus) { this.eventBus = eventBus; }

    public void post(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    // ---- world

    public Player getLocalPlayer() { return localPlayer; }
    public List<TileObject> getObjects() { return objects; }
    public List<NPC> getNpcs() { return npcs; }
    public List<TileItem> getGroundItems() { return groundItems; }

    // Null for an id that no object of the world has.
    public ObjectComposition getObjectDefinition(int id) { return objectDefinitions.get(id); }
    public void setObjectDefinition(ObjectComposition definition) { objectDefinitions.put(definition.getId(), definition); }

    // ---- items

    public void defineItem(int id, String name, boolean stackable, String[] actions) {
        itemDefinitions.put(id, new ItemDefinition(name, stackable, actions));
    }

    // An item without a definition has an empty name, no actions and does not stack.
    public String getItemName(int id) {
        ItemDefinition d = itemDefinitions.get(id);
        return d == null ? "" : d.name();
    }

    public boolean isItemStackable(int id) {
        ItemDefinition d = itemDefinitions.get(id);
        return d != null && d.stackable();
    }

    public String[] getItemActions(int id) {
        ItemDefinition d = itemDefinitions.get(id);
        return d == null ? new String[0] : d.actions();
    }

    // The same instance every call.
    public ItemContainer getItemContainer(InventoryID id) {
        // Never null in this stub, even for a closed bank, unlike RuneLite, which gives null for a
        // container the client has not loaded.
        switch (id) {
            case INVENTORY: return inventory;
            case EQUIPMENT: return equipment;
            default: return bank;
        }
    }

    public ItemContainer getInventory() { return inventory; }
    public ItemContainer getEquipment() { return equipment; }
    public ItemContainer getBank() { return bank; }
    public boolean isBankOpen() { return bankOpen; }
    public void setBankOpen(boolean bankOpen) { this.bankOpen = bankOpen; }
    public boolean isBankNearby() { return bankNearby; }
    public void setBankNearby(boolean bankNearby) { this.bankNearby = bankNearby; }

    // ---- variables

    public int getVarbitValue(int varbit) { return varbits.getOrDefault(varbit, 0); }
    /**
     * Varbits and varps sit in separate maps, so setting a varp never changes a varbit's value,
     * unlike RuneLite, where a varbit reads a slice of bits of a varp.
     */
    public void setVarbit(int varbit, int value) { varbits.put(varbit, value); }
    public int getVarpValue(int varp) { return varps.getOrDefault(varp, 0); }
    public void setVarp(int varp, int value) { varps.put(varp, value); }

    // ---- interface

    public List<Widget> getWidgets() { return widgets; }

    public Widget getWidget(int groupId, int childId) {
        for (Widget w : widgets) {
            if (w.getGroupId() == groupId && w.getChildId() == childId) {
                return w;
            }
        }
        return null;
    }

    public Widget getWidget(WidgetInfo info) { return getWidget(info.getGroupId(), info.getChildId()); }

    public List<String> getDialogOptions() { return dialogOptions; }
    public boolean isEnterInputOpen() { return enterInputOpen; }
    public void setEnterInputOpen(boolean enterInputOpen) { this.enterInputOpen = enterInputOpen; }

    // ---- game state and login

    public GameState getGameState() { return gameState; }

    // Called by the plug-in: logged as an action.
    public void setGameState(int state) {
        log("set game state " + GameState.of(state));
        changeGameState(GameState.of(state));
    }

    // Called by the host: posts GameStateChanged when the state changes.
    public void changeGameState(GameState state) {
        GameState old = gameState;
        gameState = state;
        if (old != state) {
            post(new GameStateChanged(state));
        }
    }

    public int getTickCount() { return tickCount; }
    /**
     * The tick count moves only when set here, unlike RuneLite, whose client advances it each game
     * tick.
     */
    public void setTickCount(int tickCount) { this.tickCount = tickCount; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getLoginIndex() { return loginIndex; }
    public void setLoginIndex(int loginIndex) { this.loginIndex = loginIndex; }
    public String getJagexDisplayName() { return jagexDisplayName; }
    public void setJagexDisplayName(String jagexDisplayName) { this.jagexDisplayName = jagexDisplayName; }

    // ---- run and screen

    public int getRunEnergy() { return runEnergy; }
    public void setRunEnergy(int runEnergy) { this.runEnergy = runEnergy; }
    public boolean isRunEnabled() { return runEnabled; }
    public void setRunEnabled(boolean runEnabled) { this.runEnabled = runEnabled; }
    public Canvas getCanvas() { return canvas; }
}
