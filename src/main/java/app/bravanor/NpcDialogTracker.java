/*
 * Flags an npc in the RuneScape profile configuration when its dialogue shows one of two expected
 * texts. On each game tick, onGameTick reads the dialogue widgets and matches the chat-head model
 * id against the farmer ids of patches near the player, which NpcLocator supplies. If there is
 * exactly one match and it is not yet flagged, it calls setNpcFlag with true. The static
 * initializer fills constantInts first and then constantStrings. Every dialogue text, log format
 * and configuration group is looked up in these arrays, so both must be filled before any instance
 * method runs.
 */
package app.bravanor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the npc dialogue on each game tick and flags the matching npc in the RuneScape profile configuration.
 */
@Singleton
public class NpcDialogTracker
{
    /**
     * Holds constantInts[i] == i for i from 0 to 9. The entries serve as array indexes and as
     * plain numbers: 2 is the required model type and 8 the DES key length.
     */
    private static int[] constantInts;
    /**
     * Has nine slots, 0 to 8, filled by initStrings. A slot stays null if decoding its value
     * throws.
     */
    private static String[] constantStrings;

    private static final Logger log = LoggerFactory.getLogger(NpcDialogTracker.class);

    private final Client client;
    private final ConfigManager configManager;
    private final NpcLocator npcLocator;

    /**
     * Assigned at the end of the static block from slots 7 and 8, after both arrays are filled.
     */
    private static final String configGroupName;
    private static final String configKeyName;

    @Inject
    private NpcDialogTracker(Client client, ConfigManager configManager, NpcLocator npcLocator){
        this.client = client;
        this.configManager = configManager;
        this.npcLocator = npcLocator;
    }

    /**
     * Checks the open npc dialogue on each {@link net.runelite.api.events.GameTick}.
     *
     * @param event GameTick event
     */
    @Subscribe
    public void onGameTick(GameTick event)
    {
        Widget dialogText = client.getWidget(WidgetInfo.DIALOG_NPC_TEXT);
        // Goes on only when the text widget exists and its text equals slot 0 or slot 1. If both
        // equals checks fail, the tick is skipped.
        if (isNull(dialogText) || isZero(constantStrings[constantInts[0]].equals(dialogText.getText()) ? 1 : 0) && isZero(constantStrings[constantInts[1]].equals(dialogText.getText()) ? 1 : 0))
        {
            return;
        }

        Widget dialogTitle = client.getWidget(WidgetInfo.DIALOG_NPC_NAME);
        Widget modelHead = client.getWidget(WidgetInfo.DIALOG_NPC_HEAD_MODEL);

        // Requires both widgets and a head model type equal to constantInts[2], which is 2.
        // Otherwise the tick is skipped.
        if (isNull(dialogTitle) || isNull(modelHead)||
                isNotEqual(modelHead.getModelType(), constantInts[2]))
        {
            return;
        }

        int modelId = modelHead.getModelId();
        Patch npc = findNpcByModelId(modelId);

        // no matching npc, or more than one match
        if (isNull(npc))
        {
            return;
        }

        // if the npc is already flagged then we don't need to do anything. Exit early.
        if (isNonZero(isFlagged(npc) ? 1 : 0))
        {
            return;
        }

        // The format takes two arguments: the npc name text and the model id.
        log.debug(constantStrings[constantInts[2]], dialogTitle.getText(), modelId);

        // constantInts[1] is 1, so this always passes true and sets the flag.
        setNpcFlag(npc, constantInts[1] != 0);
    }


    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Returns the only patch in the nearby locations whose farmer id equals modelId. It returns
     * null when nothing matches or when more than one patch matches; for example, two patches that
     * both have farmer id 5, searched with modelId 5, give null. A local player must exist,
     * because its world location chooses the areas to search.
     */
    private Patch findNpcByModelId(int modelId) {
        Patch preferredNpc = null;
        WorldPoint playerWorldLocation = client.getLocalPlayer().getWorldLocation();
        for (PatchLocation area : npcLocator.getNearbyLocations(playerWorldLocation))
        {
            Patch[] npcsInArea = area.getPatches();
            for (Patch npc : npcsInArea){
                if (isEqual(npc.getFarmerId(), modelId)){
                    if (isNonNull(preferredNpc)){
                        // more than one match is ambiguous, so give up
                        log.debug(constantStrings[constantInts[6]], modelId, preferredNpc, npc);
                        return null;
                    }
                    preferredNpc = npc;
                }
            }
        }

        return preferredNpc;
    }

    /**
     * For false, the key is removed under group slot 3 instead of storing false. For true, true is
     * stored under group slot 4. isFlagged reads from group slot 5.
     */
    public void setNpcFlag(Patch npc, boolean value)
    {
        if (isZero(value ? 1 : 0))
        {
            configManager.unsetRSProfileConfiguration(constantStrings[constantInts[3]], npcKey(npc));
        }
        else
        {
            configManager.setRSProfileConfiguration(constantStrings[constantInts[4]], npcKey(npc), value);
        }
    }

    public boolean isFlagged(Patch npc)
    {
        // a missing (null) value counts as not flagged
        return Boolean.TRUE.equals(configManager.getRSProfileConfiguration(constantStrings[constantInts[5]], npcKey(npc), Boolean.class));
    }

    /**
     * Concatenating with "" gives the key's string form, or "null" for a null key.
     */
    private static String npcKey(Patch npc)
    {
        return npc.getKey() + "";
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonNull(Object obj) {
        return !isNull(obj);
    }

    private static boolean isEqual(int count, int expectedCount) {
        return count == expectedCount;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotEqual(int count, int expected) {
        return count != expected;
    }

    /**
     * Must run before initStrings, which sizes its array from constantInts[9] and indexes it with
     * the other entries.
     */
    private static void initIntConstants() {
        constantInts = new int[10];
        constantInts[0] = 0;
        constantInts[1] = 1;
        constantInts[2] = 2;
        constantInts[3] = 3;
        constantInts[4] = 4;
        constantInts[5] = 5;
        constantInts[6] = 6;
        constantInts[7] = 7;
        constantInts[8] = 8;
        constantInts[9] = 9;
    }

    private static void initStrings() {
        // constantInts[9] is 9, which gives slots 0 to 8.
        constantStrings = new String[constantInts[9]];
        constantStrings[constantInts[0]] = xorDecode(
                "",
                "");
        constantStrings[constantInts[1]] = xorDecode(
                "",
                "");
        constantStrings[constantInts[2]] = xorDecode("",
                "");
        constantStrings[constantInts[3]] = decryptCipher("",
                "");
        constantStrings[constantInts[4]] = decryptCipher("",
                "");
        constantStrings[constantInts[5]] = xorDecode(
                "",
                "");
        constantStrings[constantInts[6]] = xorDecode(
                "",
                "");
        constantStrings[constantInts[7]] = decryptDes(
                "",
                "");
        constantStrings[constantInts[8]] = decryptCipher(
                "",
                "");
    }

    /**
     * Hashes the key text with MessageDigest and uses the digest bytes as the secret key. It then
     * Base64-decodes the input, decrypts it and reads the result as UTF-8. Any exception is
     * printed and null is returned, so the matching constantStrings slot stays null.
     */
    private static String decryptCipher(String input_b64, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] input = Base64.getDecoder().decode(input_b64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the same steps as decryptCipher, except that DES needs an 8-byte key, so the digest is
     * cut to its first constantInts[8] = 8 bytes.
     */
    private static String decryptDes(String input_b64, String key) {
        try {
            SecretKeySpec des = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constantInts[8]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, des);
            byte[] input = Base64.getDecoder().decode(input_b64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int i, int length2) {
        return i < length2;
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each character with the key character at
     * its position modulo the key length. With a 3-character key, the character at index 4 uses
     * key character 1.
     */
    private static String xorDecode(String data_b64, String key) {
        data_b64 = new String(Base64.getDecoder().decode(data_b64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = constantInts[0];
        char[] chars;
        int length = (chars = data_b64.toCharArray()).length;
        int index = constantInts[0];
        while (isLess(index, length)) {
            final char c = chars[index];
            result.append((char)(c ^ keyChars[k % keyChars.length]));
            // k and index start at 0 and advance together, so k always equals index here.
            ++k;
            ++index;
        }
        return String.valueOf(result);
    }

    static {
        // The order matters: the strings need the int table, and the two config names need the
        // strings.
        initIntConstants();
        initStrings();
        configGroupName = constantStrings[constantInts[7]];
        configKeyName = constantStrings[constantInts[8]];
    }
}
