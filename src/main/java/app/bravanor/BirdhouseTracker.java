/*
 * Tracks a growth timer for each BirdhouseSpace from game varp values, keeps those readings in
 * profile-scoped configuration through ConfigManager, and answers which space to visit next and
 * how many seeds are still needed. Readings arrive either from stored configuration via
 * loadBirdhouses or from live varps via updateFromRegion. Both paths fill the shared birdhouses
 * map and then call updateState, which sets the overall TaskStatus and completionEpoch that
 * checkCompleted later polls. The static initializer must fill constantTable before stringTable,
 * because the string table's size and every index into it are read from constantTable.
 */
package app.bravanor;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.Notifier;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

/**
 * Guice creates a single instance, so the birdhouses map, the ignored set and the cached selection
 * are shared by every caller that injects this tracker.
 */
@Singleton
public class BirdhouseTracker {

    /**
     * A space with no recorded data counts as EMPTY, so callers never get null back.
     */
    public BirdhouseState getSeedState(BirdhouseSpace space) {
        BirdhouseData data = birdhouses.get(space);
        if (isNull(data)) {
            return BirdhouseState.EMPTY;
        }

        return BirdhouseState.fromVarp(data.getVarp());
    }

    private final SquireFarmerConfig config;

    /**
     * Fifty minutes, so 3000 seconds are added to a space's stored timestamp to get the moment it
     * finishes.
     */
    public static final int growthSeconds = (int) Duration.ofMinutes(50).getSeconds();

    private static String[] stringTable;
    private static int[] constantTable;

    public static final ImmutableSet<Integer> regionIds;
    public static final ImmutableSet<Integer> objectIds;

    static {
        initConstants();
        initStrings();
        // A one-slot array filled with constantTable[15] is passed as the varargs tail of
        // ImmutableSet.of, so regionIds holds seven values and objectIds holds five.
        Integer[] moreRegionIds = new Integer[constantTable[1]];
        moreRegionIds[constantTable[0]] = constantTable[15];
        regionIds = ImmutableSet.of(constantTable[9], constantTable[10], constantTable[11], constantTable[12], constantTable[13], constantTable[14], moreRegionIds);
        objectIds = ImmutableSet.of(constantTable[9], constantTable[10], constantTable[11], constantTable[12], constantTable[16]);
    }

    private final ConfigManager configManager;
    private final Notifier notifier;

    private final Client client;
    private final ItemManager itemManager;

    @Getter
    private final Set<BirdhouseSpace> ignored = new HashSet<>();

    @Getter
    private final ConcurrentMap<BirdhouseSpace, BirdhouseData> birdhouses = new ConcurrentHashMap<>();

    private BirdhouseSpace selected;

    @Getter
    private TaskStatus state = TaskStatus.UNKNOWN;

    /**
     * Starts at -1, the value updateState also uses when nothing is tracked; 0 means no pending
     * finish time, and any other value is the epoch second at which the last seeded space
     * finishes.
     */
    @Getter
    private long completionEpoch = -constantTable[1];

    @Inject
    private BirdhouseTracker(Client c, ItemManager im, ConfigManager cm, Notifier n, SquireFarmerConfig cfg) {
        this.client = c;
        this.itemManager = im;
        this.configManager = cm;
        this.notifier = n;
        this.config = cfg;
    }

    /**
     * With an empty map the result is UNKNOWN and -1. Otherwise EMPTY wins if no space is in any
     * state other than EMPTY; failing that, the latest finish among SEEDED spaces decides. For
     * example, a space seeded at 1000 finishes at 4000: at a current time of 3500 the state is
     * IN_PROGRESS with epoch 4000, and at 4000 or later it is COMPLETED with epoch 0.
     */
    private void updateState() {
        if (isNonZero(this.birdhouses.isEmpty() ? constantTable[1] : constantTable[0])) {
            this.state = TaskStatus.UNKNOWN;
            this.completionEpoch = -constantTable[1];
            return;
        }

        boolean allEmpty = constantTable[1] != 0;
        long highestEnd = constantTable[0];

        for (BirdhouseData d : this.birdhouses.values()) {
            BirdhouseState birdhouseState = BirdhouseState.fromVarp(d.getVarp());

            if (isNotSame(birdhouseState, BirdhouseState.EMPTY)) {
                allEmpty = constantTable[0] != 0;
            }

            if (isSame(birdhouseState, BirdhouseState.SEEDED)) {
                highestEnd = Math.max(highestEnd, d.getTimestamp() + BirdhouseTracker.growthSeconds);
            }
        }

        if (isNonZero(allEmpty ? constantTable[1] : constantTable[0])) {
            this.state = TaskStatus.EMPTY;
            this.completionEpoch = constantTable[0];
        } else if (isNotPositive(Long.compare(highestEnd, Instant.now().getEpochSecond()))) {
            this.state = TaskStatus.COMPLETED;
            this.completionEpoch = constantTable[0];
        } else {
            this.state = TaskStatus.IN_PROGRESS;
            this.completionEpoch = highestEnd;
        }
    }

    /**
     * Rebuilds the map from scratch so that spaces with no stored entry, or with a malformed one,
     * end up untracked rather than stale.
     */
    public void loadBirdhouses() {
        this.birdhouses.clear();

        for (BirdhouseSpace space : BirdhouseSpace.values()) {
            String key = "" + space.getVarpId();

            String raw = this.configManager.getRSProfileConfiguration(stringTable[0], key);

            if (isNotNull(raw)) {
                // String.split treats the separator as a regular expression, and the entry is only
                // used when it yields exactly two parts: the varp first, then the timestamp in
                // epoch seconds.
                String[] parts = raw.split(stringTable[constantTable[1]]);
                if (parts.length == constantTable[2]) {
                    try {
                        int varp = Integer.parseInt(parts[constantTable[0]]);
                        long timestamp = Long.parseLong(parts[constantTable[1]]);
                        birdhouses.put(space, new BirdhouseData(space, varp, timestamp));
                    } catch (NumberFormatException ignore) {
                        // Ignore
                    }
                }
            }
        }

        // Recomputed after the reload so that state and completionEpoch match the rebuilt map.
        updateState();
    }

    /**
     * Fires only on the IN_PROGRESS to COMPLETED transition, once completionEpoch is strictly
     * earlier than the current second. The state then becomes COMPLETED, so later calls return
     * false until updateState sets IN_PROGRESS again.
     */
    public boolean checkCompleted() {
        if (this.state.equals(TaskStatus.IN_PROGRESS) && isNegative(Long.compare(this.completionEpoch, Instant.now().getEpochSecond()))) {
            this.state = TaskStatus.COMPLETED;
            this.completionEpoch = constantTable[0];

            // Boolean.TRUE.equals turns a missing or null setting into false, so no notification
            // is sent unless the flag is explicitly stored as true.
            boolean shouldNotify = Boolean.TRUE.equals(
                    this.configManager.getRSProfileConfiguration(
                            stringTable[constantTable[2]],
                            stringTable[constantTable[4]],
                            boolean.class
                    )
            );

            if (isNonZero(shouldNotify ? constantTable[1] : constantTable[0])) {
                notifier.notify(stringTable[constantTable[5]]);
            }

            return (constantTable[1] != 0);
        }

        return (constantTable[0] != 0);
    }

    /**
     * Writes only the entries passed in, one key per space, named by its varp id, so unchanged
     * spaces keep their earlier stored values.
     */
    private void saveBirdhouses(Map<BirdhouseSpace, BirdhouseData> map) {
        for (BirdhouseData data : map.values()) {
            String key = "" + data.getSpace().getVarpId();

            this.configManager.setRSProfileConfiguration(
                    stringTable[constantTable[6]], key,
                    data.getVarp() + "" + data.getTimestamp()
            );
        }
    }

    /*
    Reads the varps of all spaces while on plane 0 of a tracked region and stores the changed ones in bulk.
    Nothing is stored when more than two spaces were cleared at once.
     */
    public boolean updateFromRegion(WorldPoint location) {
        // Starts false; it becomes true only when at least one space's live varp differs from the
        // tracked one.
        boolean updated = constantTable[0] != 0;

        // Readings are taken only on plane 0 inside one of the regionIds; anywhere else the method
        // returns false without touching the map.
        if ((regionIds.contains(location.getRegionID()) ^ true) || isNonZero(location.getPlane())) {
            return (updated & (constantTable[1] != 0));
        }

        Map<BirdhouseSpace, BirdhouseData> currentRegionUpdated = new HashMap<>();

        long currentTimeSeconds = Instant.now().getEpochSecond();

        int seedsExhausted = constantTable[0];
        for (BirdhouseSpace space : BirdhouseSpace.values()) {
            int currentVarp = this.client.getVarpValue(space.getVarpId());
            BirdhouseData existing = this.birdhouses.get(space);

            // An untracked space is compared against -1, so on the first visit a live value of 0
            // or more counts as a change and the space is recorded.
            int existingVarp = isNull(existing) ? -constantTable[1] : existing.getVarp();

            if (isNotEqual(currentVarp, existingVarp)) {
                // Each changed space gets the current second as its timestamp, which is where
                // isReadyToSeed and updateState start the 3000-second timer.
                currentRegionUpdated.put(space, new BirdhouseData(space, currentVarp, currentTimeSeconds));
                updated = true;
            }

            // Counts spaces that went from a positive varp to zero or below. For example, if four
            // spaces drop from positive to 0 in one reading, the count is 4, which exceeds 2, so
            // the whole batch is dropped.
            if (isNotPositive(currentVarp) && isPositive(existingVarp)) {
                seedsExhausted++;
            }
        }

        if (seedsExhausted > constantTable[2]) {
            return (constantTable[0] != 0);
        }

        if (isNonZero(updated ? constantTable[1] : constantTable[0])) {
            // Applied in this order so that updateState sees the new values before they are
            // written to configuration.
            this.birdhouses.putAll(currentRegionUpdated);
            updateState();
            this.saveBirdhouses(currentRegionUpdated);
        }

        return (updated & (constantTable[1] != 0));
    }

    /**
     * Untracked spaces are never ready. When the ignore-timers option is on, any space not in the
     * ignored set is ready at once; otherwise a space is ready once its timestamp plus 3000
     * seconds is reached.
     */
    public boolean isReadyToSeed(BirdhouseSpace birdhouseSpace) {
        BirdhouseData data = birdhouses.get(birdhouseSpace);
        if (data == null) {
            return (constantTable[0] != 0);
        }

        // The ^ operator binds more tightly than &&, so this reads as "option enabled and space
        // not in ignored".
        if (config.birdhouses_ignoreTimers() && this.ignored.contains(birdhouseSpace) ^ true) {
            return (constantTable[1] != 0);
        }

        long secondsRemaining = (data.getTimestamp() + growthSeconds) - Instant.now().getEpochSecond();
        if (secondsRemaining <= constantTable[0]) {
            // A space whose timer has run out is taken out of the ignored set, so once the option
            // is on it is reported ready without waiting for another timer.
            this.ignored.remove(birdhouseSpace);
            return (constantTable[1] != 0);
        }

        return (constantTable[0] != 0);
    }

    /**
     * Looks only at the space's own tile, and accepts the first object whose lower-cased name
     * contains stringTable[6] or whose exact name equals stringTable[7]. Objects with a null name
     * are rejected, and the result is null if nothing matches.
     */
    public TileObject findTileObject(BirdhouseSpace space) {
        return TileObjects.getFirstAt(space.getLocation(), o -> {
            if (o.getName() != null) {
                String lowerName = o.getName().toLowerCase();
                boolean containsKeyword = lowerName.contains(stringTable[constantTable[7]]);

                if (containsKeyword || o.getName().equals(stringTable[constantTable[8]])) {
                    return (constantTable[1] != 0);
                }
            }

            return (constantTable[0] != 0);
        });
    }

    public BirdhouseSpace getNearestBirdhouse() {
        // With no cached pick, the closest space to the local player, by distanceToHypotenuse,
        // that is ready or not SEEDED is chosen. If no space qualifies, selected stays null.
        if (this.selected == null) {
            Player local = Players.getLocal();
            Stream.of(BirdhouseSpace.values())
                    .filter(space -> !(isReadyToSeed(space) ^ true) || !(this.getSeedState(space) == BirdhouseState.SEEDED))
                    .min(Comparator.comparingDouble((BirdhouseSpace space) -> space.getLocation().distanceToHypotenuse(local.getWorldLocation())))
                    .ifPresent(birdhouse -> this.selected = birdhouse);
        } else if (isReadyToSeed(this.selected) ^ true) {
            // The cached pick is released only when it is both not ready and SEEDED; this call
            // then returns null, and the next call chooses again.
            if (this.getSeedState(this.selected) == BirdhouseState.SEEDED) {
                this.selected = null;
            }
        }

        return this.selected;
    }

    /**
     * Counts ready spaces in the SEEDED or EMPTY state, then subtracts the configured item's count
     * in the inventory, both the primary and the alternate id. For example, three such spaces with
     * one item held gives 2, and with five items held gives 0 because of the Math.max floor.
     */
    public int countSeedsNeeded() {
        int needed = constantTable[0];

        for (BirdhouseSpace birdhouseSpace : BirdhouseSpace.values()) {
            if (isReadyToSeed(birdhouseSpace) ^ true) {
                continue;
            }

            if (this.getSeedState(birdhouseSpace) == BirdhouseState.SEEDED || this.getSeedState(birdhouseSpace) == BirdhouseState.EMPTY) {
                needed++;
            }
        }

        return Math.max(constantTable[0], needed - Inventory.getCount(config.bravanor_type().getItemId(), config.bravanor_type().getAlternateItemId()));
    }

    private static int compareEpochs(long a, long b) {
        return Long.compare(a, b);
    }

    private static int compareTimes(long a, long b) {
        return Long.compare(a, b);
    }

    private static int compareTimes2(long a, long b) {
        return Long.compare(a, b);
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isPositive(int a) {
        return a > 0;
    }

    private static boolean isNegative(int a) {
        return a < 0;
    }

    private static boolean isNotPositive(int a) {
        return a <= 0;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean intsEqual(int a, int b) {
        return a == b;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    /**
     * Fills the table of small integers used throughout the class. The string lengths give 1, 2, 3
     * and -1, and the XORs give 0x5b ^ 0x5f = 4 and 0xb3 ^ 0xbb = 8, which is both the string
     * table size and the DES key length.
     */
    private static void initConstants() {
        constantTable = new int[18];
        constantTable[0] = 0;
        constantTable[1] = " ".length();
        constantTable[2] = "  ".length();
        constantTable[3] = -" ".length();
        constantTable[4] = "   ".length();
        constantTable[5] = 0x5b ^ 0x5f;
        constantTable[6] = 5;
        constantTable[7] = 6;
        constantTable[8] = 7;
        constantTable[9] = 14650;
        constantTable[10] = 14651;
        constantTable[11] = 14652;
        constantTable[12] = 14906;
        constantTable[13] = 14907;
        constantTable[14] = 15162;
        constantTable[15] = 15163;
        constantTable[16] = 14908;
        constantTable[17] = 0xb3 ^ 0xbb;
    }

    /**
     * Fills all eight string slots, 0 to 7. A slot is null if its decoder throws, since both
     * cipher helpers return null on failure.
     */
    private static void initStrings() {
        stringTable = new String[constantTable[17]];
        stringTable[constantTable[0]] = decryptAes("", "");
        stringTable[constantTable[1]] = decryptDes("", "");
        stringTable[constantTable[2]] = decryptAes("", "");
        stringTable[constantTable[4]] = decryptDes("", "");
        stringTable[constantTable[5]] = xorDecode("", "");
        stringTable[constantTable[6]] = xorDecode("", "");
        stringTable[constantTable[7]] = decryptAes("", "");
        stringTable[constantTable[8]] = decryptAes("", "");
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key characters in turn,
     * cycling through the key. With a two-character key, three input characters use key positions
     * 0, 1, 0.
     */
    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = constantTable[0];
        char[] charArray;
        int length = (charArray = input.toCharArray()).length;
        int i = constantTable[0];

        while (isLess(i, length)) {
            char c = charArray[i];
            sb.append((char) (c ^ keyChars[k++ % keyChars.length]));
            i++;
        }

        return sb.toString();
    }

    /**
     * Hashes the key with MessageDigest to get the key bytes. The mode constant 2 equals
     * Cipher.DECRYPT_MODE, and the ciphertext is Base64-decoded before doFinal. Any exception is
     * printed and turned into null.
     */
    private static String decryptAes(String ciphertext, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constantTable[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes; Arrays.copyOf
            // would pad with zeros if the digest were shorter.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, constantTable[17]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // The mode constant 2 is Cipher.DECRYPT_MODE. As in decryptAes, a failure prints the
            // stack trace and returns null instead of throwing.
            cipher.init(constantTable[2], keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
