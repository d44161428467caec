/*
 * Opens a compost bin when it is growing and its stage is one below the produce quantity.
 * performAction then invokes the single stored menu action on the bin and always reports success.
 * That action text is decrypted once at class load. If decryption throws, the slot holds null.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;

@TaskDesc(
    name = "Opening the compost bin",
    priority = 35,
    blocking = true
)
public class OpenCompostBinTask extends CompostTask {
    private static int[] intConstants5;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public OpenCompostBinTask(PatchManager patchManager, SquireFarmerConfig config, Client client) {
        super(patchManager, config, client);
    }

    // Decrypts a Base64 DES-encrypted string with a key derived from the given password
    private static String decryptString(String encrypted, String key) {
        try {
            // The digest of the password is truncated to the length in slot 2 to form the DES key
            // bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants5[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Slot 3 is "  ".length(), which is two, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants5[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure, including an unknown digest algorithm, prints the trace and returns
            // null instead of throwing from the static initializer.
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        // Holds one entry, written at the index held in slot 1.
        stringConstants = new String[intConstants5[0]];
        stringConstants[intConstants5[1]] = decryptString("", "");
    }

    @Override
    public boolean isRelevant(Patch patch) {
        PatchState state = patch.getState();
        Produce produce = state.getProduce();
        int n;
        // Slot 0 is one, so with a produce quantity of 15 the bin is relevant only while growing
        // at stage 14.
        if (refEquals(state.getCropState(), CropState.GROWING) && intEquals(state.getStage(), produce.getQuantity() - intConstants5[0])) {
            n = intConstants5[0];
        } else {
            n = intConstants5[1];
        }
        // The matching case takes slot 0, which is one, so the result is true; otherwise the low
        // bit of slot 1 decides.
        return (n & 1) != 0;
    }

    @Override
    public boolean performAction(TileObject tileObject) {
        tileObject.interact(stringConstants[intConstants5[1]]);
        return true;
    }

    private static void initIntConstants() {
        intConstants5 = new int[4];
        intConstants5[0] = " ".length();
        intConstants5[1] = (0x23 ^ 0x26 ^ (0xd5 ^ 0xc4)) & (0x71 ^ 0x63 ^ (0x23 ^ 0x25) ^ -" ".length());
        intConstants5[2] = 0x4b ^ 0x43;
        intConstants5[3] = "  ".length();
    }

    private static boolean refEquals(Object object, Object object2) {
        return object == object2;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }
}
