package app.bravanor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * One patch or compost bin of a location, read through its varbit. farmerId stays -1 when the
 * three-argument constructor is used, as it is for the bins.
 */
@Getter
public class Patch
{
    private final String objectName;
    private final int varbitId;
    private final PatchType patchType;
    private int farmerId = -1;

    /**
     * Set after construction. getKey, getLocation and toString read it, so it must be set before
     * they are called.
     */
    @Getter
    @Setter
    private PatchLocation farm;

    public Patch(String objectName, int varbitId, PatchType patchType, int farmerId)
    {
        this(objectName, varbitId, patchType);
        this.farmerId = farmerId;
    }

    public Patch(String objectName, int varbitId, PatchType patchType)
    {
        this.objectName = objectName;
        this.varbitId = varbitId;
        this.patchType = patchType;
    }

    // Compost bins are looked up by name; other patches by action and varbit
    public TileObject findNearest(Client client)
    {
        if (patchType != PatchType.COMPOST
            && patchType != PatchType.GIANT_COMPOST)
        {
            // A patch object matches when it offers the labels[0] action and its definition is
            // driven by this patch's varbit. That is how patches sharing one object name are told
            // apart.
            return TileObjects.getNearest(object -> object.hasAction(label -> labels[0].equals(label))
                && client.getObjectDefinition(object.getId()).getVarbitId() == varbitId);
        }
        else
        {
            return TileObjects.getNearest(patchType.getName());
        }
    }

    public PatchState getState()
    {
        // Reads the live varbit value. The result is null where the type maps that value to no
        // state.
        return patchType.getState(Vars.getBit(varbitId));
    }

    // Decrypts Base64 DES ciphertext with a key taken from the digest of the secret
    private static String desDecrypt(String encrypted, String secret) {
        try {
            // Only the first 8 digest bytes are kept, because a DES key is 8 bytes long.
            byte[] secretKey = Arrays.copyOf(
                    MessageDigest.getInstance("")
                            .digest(secret.getBytes(StandardCharsets.UTF_8)),
                    8
            );
            SecretKeySpec desKeySpec = new SecretKeySpec(secretKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure prints the stack trace and yields null.
            return null;
        }
    }

    // Decodes the Base64 input and XORs each character with the repeating key
    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key repeats. With a 3-character key, the fourth character is XORed with key
            // character 0 again.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    public String getKey()
    {
        // Joining the location name and the varbit id keeps apart patches that share a varbit in
        // different locations.
        return farm.getName() + "" + varbitId;
    }

    /**
     * Filled once, when the class loads. Index 0 is the action findNearest looks for; indexes 1 to
     * 3 are the ones actionMatcher accepts.
     */
    private static String[] labels;

    static {
        labels = new String[4];
        labels[0] = desDecrypt("", "");
        labels[1] = xorDecrypt("", "");
        labels[2] = xorDecrypt("", "");
        labels[3] = xorDecrypt("", "");
    }

    @Override
    public String toString()
    {
        return "" + getObjectName() + "" + getPatchType() + "" + getFarm() + "";
    }

    public FarmLocation getLocation()
    {
        // Null when the farm's name matches no FarmLocation.
        return FarmLocation.fromName(farm.getName());
    }

    /**
     * A null label never matches.
     */
    public static final Predicate<String> actionMatcher = label -> label != null && (label.equals(labels[1]) || label.equals(labels[2]) || label.equals(labels[3]));

}
