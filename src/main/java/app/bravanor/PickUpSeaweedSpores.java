package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ItemID;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;

@TaskDesc(name = "Picking up seaweed spores", priority = Integer.MAX_VALUE, blocking = true)
public class PickUpSeaweedSpores extends Task
{
    /**
     * Resolved once at class load; if decryption fails this stays null and that null is what gets
     * passed to interact.
     */
    private static final String INTERACT = decrypt("4WIJvMSmjX0=", "pZSKT");

    private final SquireFarmerConfig config;

    @Inject
    public PickUpSeaweedSpores(SquireFarmerConfig config)
    {
        this.config = config;
    }

    // Blowfish-decrypts a Base64 string with an MD5-derived key; null on failure
    private static String decrypt(String encoded, String key) {
        try {
            // The MD5 digest gives a 16-byte key, which is within Blowfish's allowed key length.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // No mode or padding is named, so the provider's default Blowfish transformation
            // applies.
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if (!config.fossil_island_underwaterSpores()) {
            return false;
        }

        TileItem seaweedSpore = TileItems.getNearest(ItemID.SEAWEED_SPORE);
        // Spores outside the region matching FOSSIL_ISLAND_UNDERWATER.getRegionId() are ignored, as is the
        // case where none are found.
        if (seaweedSpore == null || seaweedSpore.getWorldLocation().getRegionID() != FarmLocation.FOSSIL_ISLAND_UNDERWATER.getRegionId()) {
            return false;
        }

        seaweedSpore.interact(INTERACT);
        // True only means the interaction was issued, not that the spore was picked up.
        return true;
    }
}
