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

@TaskDesc(name = "Clearing dead crop", priority = 5, blocking = true)
public class ClearDeadCropTask extends CropTask {

    private static int[] ints3;
    private static String[] strings;

    @Inject
    public ClearDeadCropTask(PatchManager context, SquireFarmerConfig config, Client client) {
        // The filter accepts only patches whose crop state is exactly DEAD.
        super(context, config, client, cropState -> {
            if (isSame(cropState.getCropState(), CropState.DEAD)) {
                return ints3[1] != 0;
            }
            return ints3[2] != 0;
        });
    }

    @Override
    public boolean isBusy() {
        // Whenever the base check reports busy, a sleep is added before returning true, which
        // slows repeated polling.
        if (isNonZero(super.isBusy() ? 1 : 0)) {
            sleep(ints3[0]);
            return ints3[1] != 0;
        }
        return ints3[2] != 0;
    }

    @Override
    public boolean performAction(Patch patch) {
        // This pause comes before every clear attempt, whether or not an object is found.
        sleep(ints3[3]);

        return interactWithTarget(patch, (object) -> {
            // The only entry in the string table is the action text, and an interaction is made
            // only for an action equal to it.
            final String s = strings[ints3[2]];
            object.interact(s::equals);
        });
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // Fills the constant table used by this task
    private static void initInts() {
        ints3 = new int[6];
        ints3[0] = 121 + 16 - 45 + 66 ^ 21 + 18 - -91 + 24;
        ints3[1] = " ".length();
        ints3[2] = (106 + 64 - 15 + 25 ^ 60 + 52 - -18 + 24) & (101 + 38 - 10 + 106 ^ 48 + 160 - 37 + 26 ^ -" ".length());
        ints3[3] = "   ".length();
        ints3[4] = 0x4A ^ 0x42;
        ints3[5] = "  ".length();
    }

    /**
     * The table has length ints3[1] and its single slot sits at index ints3[2].
     */
    private static void initStrings() {
        (strings = new String[ClearDeadCropTask.ints3[1]])[ClearDeadCropTask.ints3[2]] = decrypt("YTlDuoiR9rw=", "bpnro");
    }

    // Decodes Base64 text and decrypts it with DES, keyed by the first bytes of the key's MD5 digest
    private static String decrypt(final String s, final String s2) {
        try {
            // The MD5 digest is cut to ints3[4] bytes to form the DES key. Any failure prints the
            // stack trace and yields null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), ClearDeadCropTask.ints3[4]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ClearDeadCropTask.ints3[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // ints3 must be filled first, because initStrings reads it for the table size, the slot
        // index and the key length.
        initInts();
        initStrings();
    }

}
