// Stand-in for the host client: the host's part. It reads a world file into a fresh game state, creates the
// plug-in with Guice and starts it, runs game ticks, and paints the overlays into a PNG.
package host;

/*
 * The world file: plain text, one setting per line; blank lines and lines starting with # are ignored.
 * Words are separated by spaces. "Double quotes" make one word of text with spaces, "" is the empty word,
 * and inside quotes \" and \\ stand for " and \. Optional settings follow the fixed words as key=value, and
 * the value may be quoted: actions="Pick up|Inspect". An action list is split at |, and an empty entry is a
 * null action: actions="|Harvest" is [null, "Harvest"]. A boolean is true or false. Defaults are in (...).
 *
 *   player <x> <y> <plane> [animation=<id>] [frame=<n>] [moving=<bool>] [idle=<bool>]
 *                         (0 0 0, animation -1, frame 0, not moving; idle when not given: not moving and animation -1)
 *   object <id> <name> <x> <y> <plane> [varbit=<id>] [canvas=<x>,<y>] [actions=<a|b|...>]
 *                         varbit: of the definition of that object id (-1); no canvas: not on screen
 *   npc <id> <name> <x> <y> <plane> [actions=<a|b|...>]
 *   grounditem <id> <x> <y> <plane> [quantity=<n>]
 *   itemdef <id> <name> [stackable=<bool>] [actions=<a|b|...>]
 *                         an item without one has the name "", no actions, and does not stack
 *   inventory <id> [<quantity>]   (1) 28 slots: a stackable item takes one slot, any other one slot per unit
 *   equipment <id> [<quantity>]   (1)
 *   bank <id> [<quantity>]        (1) the bank keeps one stack per item
 *   bankopen <bool>               (false)
 *   banknearby <bool>             (false) Bank.open() succeeds only when true
 *   varbit <id> <value>           (every varbit and varp is 0 until set)
 *   varp <id> <value>
 *   widget <group> <child> [visible=<bool>] [text=<text>] [modeltype=<n>] [modelid=<n>]
 *                         (visible, text null, model type 0, model id -1)
 *   option <text>                 one dialog option per line; with any, the dialog shows options
 *   enterinput <bool>             (false) the enter-amount prompt is open
 *   gamestate <name or id>        (LOGGED_IN) LOGIN_SCREEN (10), LOGGING_IN (20), LOGGED_IN (30)
 *   username <text>               (null) the rest of the line; `username ""` or `username` alone is empty
 *   password <text>               (null) likewise
 *   displayname <text>            (null) the Jagex display name, likewise
 *   loginindex <n>                (0)
 *   runenergy <n>                 (100)
 *   run <bool>                    (false) run enabled
 *   config <group> <key> <value...>    a plain config value: the rest of the line
 *   profile <group> <key> <value...>   a per-profile ("RS profile") config value: the rest of the line
 *                         values are stored under group + "." + key, a null group or key being "null",
 *                         so `config null key v` is what getConfiguration(null, "key") reads
 *   loadout <name> <item id>...   a bank loadout: one item id per inventory slot, -1 for an empty slot
 *   ticks <n>                     (1) the ticks that Example runs
 */

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.squire.client.plugins.fw.TaskRunner;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.ObjectComposition;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.Notifier;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.client.Static;

public final class Host {
    private static final String PLUGIN = "gg.squire.farmer.SquireFarmer";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Client client = new Client();
    private final ConfigManager configManager = new ConfigManager();
    private final EventBus eventBus = new EventBus();
    private final ModelOutlineRenderer outlineRenderer = new ModelOutlineRenderer();
    private final OverlayManager overlayManager = new OverlayManager(outlineRenderer);
    private final Notifier notifier = new Notifier(client);
    private final ItemManager itemManager = new ItemManager();
    private final TaskRunner taskRunner = new TaskRunner(eventBus, client);
    private int ticks = 1;
    private Injector injector;
    private Plugin plugin;

    private Host() {
    }

    public static Host load(Path worldFile) throws Exception {
        return load(Files.readAllLines(worldFile));
    }

    // Builds the state from the lines, then creates and starts the plug-in.
    public static Host load(List<String> lines) throws Exception {
        Host host = parse(lines);
        host.start();
        return host;
    }

    // Builds the state from the lines (posting no event) and makes it the current Client; the plug-in is not started.
    private static Host parse(List<String> lines) {
        Host host = new Host();
        BankLoadouts.clear();
        for (int pass = 0; pass < 2; pass++) { // items go in on the second pass, once every itemdef is known
            for (int n = 0; n < lines.size(); n++) {
                String line = lines.get(n).trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    List<String> t = tokens(line);
                    boolean item = t.get(0).equals("inventory") || t.get(0).equals("equipment") || t.get(0).equals("bank");
                    if (item == (pass == 1)) {
                        host.apply(t);
                    }
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("line " + (n + 1) + ": " + e.getMessage() + ": " + line, e);
                }
            }
        }
        host.client.setEventBus(host.eventBus);
        Static.setClient(host.client);
        return host;
    }

    // Creates the injector and the plug-in (by class name, with its no-arg constructor) and calls its startUp().
    @SuppressWarnings("unchecked")
    private void start() throws Exception {
        Static.setClient(client);
        Injector parent = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ModelOutlineRenderer.class).toInstance(outlineRenderer);
            binder.bind(TaskRunner.class).toInstance(taskRunner);
            binder.bind(Notifier.class).toInstance(notifier);
            binder.bind(ItemManager.class).toInstance(itemManager);
            binder.bind(ExecutorService.class).toInstance(MoreExecutors.newDirectExecutorService());
        });
        Class<Plugin> type = (Class<Plugin>) Class.forName(PLUGIN).asSubclass(Plugin.class);
        Constructor<Plugin> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        plugin = constructor.newInstance();
        // The instance binding also injects the plug-in's members.
        injector = parent.createChildInjector(binder -> {
            binder.bind(type).toInstance(plugin);
            binder.install(plugin);
        });
        callPlugin("startUp");
    }

    // startUp and shutDown are protected in Plugin: called through reflection, so an override may be protected or public.
    private void callPlugin(String name) throws Exception {
        Method method = Plugin.class.getDeclaredMethod(name);
        method.setAccessible(true);
        try {
            method.invoke(plugin);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    // One game tick: count, finish a login, GameTick, the tasks, ClientTick.
    public void tick() {
        client.setTickCount(client.getTickCount() + 1);
        if (client.getGameState() == GameState.LOGGING_IN) {
            client.changeGameState(GameState.LOGGED_IN);
        }
        eventBus.post(new GameTick());
        taskRunner.tick();
        // One ClientTick per game tick here, whereas the RuneLite client posts ClientTick on every
        // client cycle, many times per game tick.
        eventBus.post(new ClientTick());
    }

    public void stop() throws Exception {
        callPlugin("shutDown");
    }

    // Draws a marker for each tile object on screen, then every overlay, and writes the PNG.
    public void paint(Path png) throws IOException {
        BufferedImage image = new BufferedImage(client.getCanvas().getWidth(), client.getCanvas().getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(34, 45, 28));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (TileObject o : client.getObjects()) {
            Point p = o.getCanvasLocation();
            if (p != null) {
                g.setColor(Color.LIGHT_GRAY);
                g.fillOval(p.getX() - 3, p.getY() - 3, 6, 6);
                g.drawString(String.valueOf(o.getName()), p.getX() + 6, p.getY() - 6);
            }
        }
        overlayManager.renderAll(g);
        g.dispose();
        ImageIO.write(image, "png", png.toFile());
    }

    public List<String> getActions() { return client.getActionLog(); }
    public Client getClient() { return client; }
    public ConfigManager getConfigManager() { return configManager; }
    public OverlayManager getOverlayManager() { return overlayManager; }
    public Injector getInjector() { return injector; }
    public int getTicks() { return ticks; }

    // ---- the world file

    private void apply(List<String> t) {
        Player player = client.getLocalPlayer();
        switch (t.get(0)) {
            case "player": {
                Map<String, String> o = options(t, 4, "animation", "frame", "moving", "idle");
                player.setWorldLocation(point(t, 1));
                player.setAnimation(Integer.parseInt(o.getOrDefault("animation", "-1")));
                player.setAnimationFrame(Integer.parseInt(o.getOrDefault("frame", "0")));
                player.setMoving(bool(o.getOrDefault("moving", "false")));
                player.setIdle(o.containsKey("idle") ? bool(o.get("idle")) : null);
                break;
            }
            case "object": {
                Map<String, String> o = options(t, 6, "varbit", "canvas", "actions");
                int id = num(t, 1);
                Point canvas = null;
                if (o.containsKey("canvas")) {
                    String[] xy = o.get("canvas").split(",");
                    canvas = new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
                }
                client.getObjects().add(new TileObject(client, id, word(t, 2), point(t, 3), canvas, actions(o)));
                if (o.containsKey("varbit") || client.getObjectDefinition(id) == null) {
                    client.setObjectDefinition(new ObjectComposition(id, Integer.parseInt(o.getOrDefault("varbit", "-1"))));
                }
                break;
            }
            case "npc":
                client.getNpcs().add(new NPC(client, num(t, 1), word(t, 2), point(t, 3), actions(options(t, 6, "actions"))));
                break;
            case "grounditem": {
                Map<String, String> o = options(t, 5, "quantity");
                client.getGroundItems().add(new TileItem(client, num(t, 1), Integer.parseInt(o.getOrDefault("quantity", "1")), point(t, 2)));
                break;
            }
            case "itemdef": {
                Map<String, String> o = options(t, 3, "stackable", "actions");
                client.defineItem(num(t, 1), word(t, 2), bool(o.getOrDefault("stackable", "false")), actions(o));
                break;
            }
            case "inventory":
                addItems(client.getInventory(), t);
                break;
            case "equipment":
                addItems(client.getEquipment(), t);
                break;
            case "bank":
                addItems(client.getBank(), t);
                break;
            case "bankopen":
                client.setBankOpen(bool(word(t, 1)));
                break;
            case "banknearby":
                client.setBankNearby(bool(word(t, 1)));
                break;
            case "varbit":
                client.setVarbit(num(t, 1), num(t, 2));
                break;
            case "varp":
                client.setVarp(num(t, 1), num(t, 2));
                break;
            case "widget": {
                Map<String, String> o = options(t, 3, "visible", "text", "modeltype", "modelid");
                client.getWidgets().add(new Widget(client, num(t, 1), num(t, 2), !bool(o.getOrDefault("visible", "true")), o.get("text"),
                        Integer.parseInt(o.getOrDefault("modeltype", "0")), Integer.parseInt(o.getOrDefault("modelid", "-1"))));
                break;
            }
            case "option":
                client.getDialogOptions().add(rest(t, 1));
                break;
            case "enterinput":
                client.setEnterInputOpen(bool(word(t, 1)));
                break;
            case "gamestate": {
                String s = word(t, 1);
                client.changeGameState(s.matches("-?\\d+") ? GameState.of(Integer.parseInt(s)) : GameState.valueOf(s));
                break;
            }
            case "username":
                client.setUsername(rest(t, 1));
                break;
            case "password":
                client.setPassword(rest(t, 1));
                break;
            case "displayname":
                client.setJagexDisplayName(rest(t, 1));
                break;
            case "loginindex":
                client.setLoginIndex(num(t, 1));
                break;
            case "runenergy":
                client.setRunEnergy(num(t, 1));
                break;
            case "run":
                client.setRunEnabled(bool(word(t, 1)));
                break;
            case "config":
                configManager.setConfiguration(word(t, 1), word(t, 2), rest(t, 3));
                break;
            case "profile":
                configManager.setRSProfileConfiguration(word(t, 1), word(t, 2), rest(t, 3));
                break;
            case "loadout":
                BankLoadouts.define(new BankLoadout(word(t, 1), new InventorySetup(t.subList(2, t.size()).stream().mapToInt(Integer::parseInt).toArray())));
                break;
            case "ticks":
                ticks = num(t, 1);
                break;
            default:
                throw new IllegalArgumentException("unknown setting " + t.get(0));
        }
    }

    private void addItems(ItemContainer container, List<String> t) {
        int quantity = t.size() > 2 ? num(t, 2) : 1;
        if (container.add(num(t, 1), quantity) != quantity) {
            throw new IllegalArgumentException("does not fit in the " + container.getId().name().toLowerCase());
        }
    }

    // Splits a line into words: spaces separate, "quotes" group, \" and \\ escape inside quotes.
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    quoted = false;
                } else if (c == '\\' && i + 1 < line.length()) {
                    word.append(line.charAt(++i));
                } else {
                    word.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                inWord = true;
            } else if (Character.isWhitespace(c)) {
                if (inWord) {
                    out.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (quoted) {
            throw new IllegalArgumentException("unclosed quote");
        }
        if (inWord) {
            out.add(word.toString());
        }
        return out;
    }

    private static String word(List<String> t, int i) {
        if (i >= t.size()) {
            throw new IllegalArgumentException("word " + i + " is missing");
        }
        return t.get(i);
    }

    private static int num(List<String> t, int i) { return Integer.parseInt(word(t, i)); }

    private static String rest(List<String> t, int from) { return from >= t.size() ? "" : String.join(" ", t.subList(from, t.size())); }

    private static WorldPoint point(List<String> t, int i) { return new WorldPoint(num(t, i), num(t, i + 1), num(t, i + 2)); }

    private static boolean bool(String s) {
        if (!s.equals("true") && !s.equals("false")) {
            throw new IllegalArgumentException("not true or false: " + s);
        }
        return s.equals("true");
    }

    // The words from index `fixed` on, each key=value with one of the allowed keys.
    private static Map<String, String> options(List<String> t, int fixed, String... allowed) {
        word(t, fixed - 1);
        Map<String, String> options = new HashMap<>();
        for (String w : t.subList(fixed, t.size())) {
            int eq = w.indexOf('=');
            if (eq < 0 || !Arrays.asList(allowed).contains(w.substring(0, eq))) {
                throw new IllegalArgumentException("expected one of " + Arrays.toString(allowed) + " as key=value, not " + w);
            }
            options.put(w.substring(0, eq), w.substring(eq + 1));
        }
        return options;
    }

    private static String[] actions(Map<String, String> options) {
        String list = options.getOrDefault("actions", "");
        return list.isEmpty() ? new String[0] : Arrays.stream(list.split("\\|", -1)).map(a -> a.isEmpty() ? null : a).toArray(String[]::new);
    }
}
