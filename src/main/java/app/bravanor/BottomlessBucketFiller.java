package app.bravanor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class BottomlessBucketFiller {
    private static final int WIDGET_GROUP = 125;

    /**
     * Eight decoded strings; S[0] is the NPC name searched for, S[7] the action used on that NPC,
     * and the rest are panel option labels.
     */
    private static String[] S;
    /**
     * Index table used in place of literal positions; I[3] is the panel group 126, I[6] is the
     * sentinel amount Integer.MAX_VALUE, and I[11] = 8 serves both as the size of S and as the DES
     * key length in bytes.
     */
    private static int[] I;

    static {
        // Order matters: initStrings sizes and indexes S through I, so running it first would
        // throw a NullPointerException.
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants() {
        I = new int[12];
        I[0] = WIDGET_GROUP;
        I[1] = 0;
        I[2] = 1;
        I[3] = 126;
        I[4] = 5;
        I[5] = 2;
        I[6] = Integer.MAX_VALUE;
        I[7] = 3;
        I[8] = 4;
        I[9] = 6;
        I[10] = 7;
        I[11] = 8;
    }

    private static void initStrings() {
        S = new String[I[11]];
        S[I[1]] = decryptAes("", "");
        S[I[2]] = decodeXor("", "");
        S[I[5]] = decryptAes("", "");
        S[I[7]] = decryptAes("", "");
        S[I[8]] = decodeXor("", "");
        S[I[4]] = decryptDes("", "");
        S[I[9]] = decryptAes("", "");
        S[I[10]] = decryptAes("", "");
    }

    /**
     * Base64-decodes e, then XORs each character with the key characters in a repeating cycle;
     * with a 3-character key, the 4th character reuses key character 0 because ei % o.length wraps
     * to 0.
     */
    private static String decodeXor(String e, String k) {
        e = new String(Base64.getDecoder().decode(e.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var d = new StringBuilder();
        var o = k.toCharArray();
        var ei = 0;
        for (var c : e.toCharArray()) {
            d.append((char) (c ^ o[ei++ % o.length]));
        }
        return String.valueOf(d);
    }

    /**
     * Hashes the key text, uses the digest as the secret key and decrypts the Base64 input to
     * UTF-8 text; any failure prints the stack trace and returns null, leaving that S slot null.
     */
    private static String decryptAes(String d, String k) {
        try {
            var aesKeyPre = MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8));
            var aesKey = new SecretKeySpec(aesKeyPre, "");
            var cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            var decrypted = Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8));
            var result = cipher.doFinal(decrypted);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String d, String smallKey) {
        try {
            var aesKeyPre = MessageDigest.getInstance("").digest(smallKey.getBytes(StandardCharsets.UTF_8));
            // A DES key is 8 bytes long, so only the first I[11] = 8 bytes of the digest are kept.
            var decodedKeySmall = Arrays.copyOf(aesKeyPre, I[11]);
            var aesKey = new SecretKeySpec(decodedKeySmall, "DES");
            var cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            var decrypted = Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8));
            var result = cipher.doFinal(decrypted);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public Widget getWidget() {
        return Widgets.get(I[0], I[1]);
    }

    public boolean isWidgetVisible() {
        return Widgets.isVisible(getWidget());
    }

    /**
     * Uses each inventory item whose id is in compostIds on the nearest NPC, one after another;
     * the result is true once any such item is found, even if no NPC was there to use it on.
     */
    public boolean useBucketsOnNpc(){
        boolean useCompost = false;
        for (var i : Inventory.getAll()) {
            if (CompostConstants.compostIds.contains(i.getId())) {
                useItemOnNpc(i);
                useCompost = true;  // At least one item was used on the NPC
            }
        }
        return useCompost;
    }

    public void useItemOnNpc(Item item) {
        var n = getNearestNpc();
        if (isNull(n)) return;
        item.useOn(n);
    }

    public boolean isNpcNearby(){
        return notNull(getNearestNpc());
    }

    public void interactWithNpc() {
        var n = getNearestNpc();
        if (isNull(n)) return;
        n.interact(S[I[10]]);
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(new String[]{S[I[1]]});
    }

    /**
     * Returns early unless the bucket kind's item is in the inventory; amount is unboxed in the
     * comparisons, so a null amount throws.
     */
    public void interactWithAmountIfStocked(BucketKind bucketKind, Integer amount) {
        if (zero(Inventory.contains(bucketKind.getItemId()) ? 1 : 0)) return;
        if (nonZero(Dialog.isEnterInputOpen() ? 1 : 0)) {
            Dialog.enterAmount(amount);
            return;
        }
        var bucketPanel = Widgets.get(I[3], bucketKind.getPanelWidgetChild());
        if (isNull(bucketPanel)) return;
        var optIdx = S[I[2]];
        // Amounts 1 and 5 are sent as their own text, "1" and "5"; any other amount keeps the
        // default label S[1].
        if (!nonEquals(amount, I[2]) || equals(amount, I[4])) {
            optIdx = amount + "";
        }
        // Later checks overwrite earlier ones, so the bottomless bucket with amount
        // Integer.MAX_VALUE ends with S[3], not S[2].
        if (sameRef(bucketKind, BucketKind.BOTTOMLESS_BUCKET)) {
            optIdx = S[I[5]];
        }
        if (equals(amount, I[6])) {
            optIdx = S[I[7]];
        }
        bucketPanel.interact(optIdx);
    }

    /**
     * Same flow on group I[0] with the kind's widget child and no inventory check; here the
     * bottomless check runs last, so the bottomless bucket with Integer.MAX_VALUE ends with S[6].
     */
    public void interactWithAmount(BucketKind bucketKind, Integer amount) {
        if (nonZero(Dialog.isEnterInputOpen() ? 1 : 0)) {
            Dialog.enterAmount(amount);
            return;
        }
        var bucketPanel = Widgets.get(I[0], bucketKind.getWidgetChild());
        if (isNull(bucketPanel)) return;
        var optIdx = S[I[8]];
        if (!nonEquals(amount, I[2]) || equals(amount, I[4])) {
            optIdx = amount + "";
        }
        if (equals(amount, I[6])) {
            optIdx = S[I[4]];
        }
        if (sameRef(bucketKind, BucketKind.BOTTOMLESS_BUCKET)) {
            optIdx = S[I[9]];
        }
        bucketPanel.interact(optIdx);
    }

    /**
     * These helpers each wrap one comparison; int parameters unbox Integer arguments at the call.
     */
    private static boolean nonEquals(int left, int right){
        return left != right;
    }

    private static boolean lessThan(int left, int right){
        return left < right;
    }

    private static boolean sameRef(Object left, Object right){
        return left == right;
    }

    private static boolean notNull(Object object){
        return object != null;
    }

    private static boolean isNull(Object object){
        return object == null;
    }

    private static boolean nonZero(int num){
        return num != 0;
    }

    private static boolean zero(int num){
        return num == 0;
    }

    private static boolean equals(int num1, int num2){
        return num1 == num2;
    }
}
