/*
 * Rakes weeds on the current patch by passing Produce.WEEDS to the crop task base. When varbit
 * 5557 is zero, performAction sleeps and then asks interactWithTarget to use the patch action
 * equal to the decoded string.
 */
package app.bravanor;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.game.Vars;

@TaskDesc(name = "Raking the current patch", priority = 10)
public class RakePatchTask extends CropTask {
	private static final String ACTION = decrypt("", "");

	@Inject
	public RakePatchTask(PatchManager helper, SquireFarmerConfig config, Client client) {
		super(helper, config, client, Produce.WEEDS);
	}

	// Decrypts a Base64 string with DES, keyed by a digest of the given key
	private static String decrypt(String encrypted, String key) {
		try {
			// DES takes an 8-byte key, so Arrays.copyOf keeps only the first 8 digest bytes; for
			// example, a 20-byte digest keeps bytes 0 to 7. Any failure is printed and yields
			// null.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean performAction(Patch patch) {
		// Any non-zero value of this varbit ends the action with false before the sleep.
		if (Vars.getBit(5557) != 0) return false;
		sleep(4);

		// The lambda picks the patch object's action equal to ACTION, and interactWithTarget's
		// result becomes the task's result.
		return interactWithTarget(patch, o -> o.interact(action -> ACTION.equals(action)));
	}
}
