/*
 * When the player is idle and outside the region of the context's target location, each run walks
 * toward that location. If the movement API says not to walk yet, the run instead uses an empty
 * bucket from the inventory with the decoded action. The target comes from the inherited context,
 * so it is read fresh on every run.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to next region", priority = 25, blocking = true)
public class MoveToRegionTask extends PatchTask {
	private static final String ACTION = decrypt("", "");

	@Inject
	public MoveToRegionTask(PatchManager helper, SquireFarmerConfig config, Client client) {
		super(helper, config, client);
	}

	// Decrypts a Base64 string with Blowfish, keyed by a digest of the given key
	private static String decrypt(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean run() {
		final Player player = Players.getLocal();
		// A missing player or a running animation means nothing is attempted this run.
		if (!isNotNull(player) || isNonZero(player.isAnimating() ? 1 : 0))
			return false;

		final WorldPoint destination = context.getLocation();
		final WorldPoint playerLoc = player.getWorldLocation();
		// Being in the same region as the target counts as arrival, and the task reports no work.
		if (!isNotNull(destination) || isNonZero(context.isSameRegion(playerLoc) ? 1 : 0))
			return false;

		// When walking is not advised, the run still returns true, even if no empty bucket was
		// found to use.
		if (isZero(Movement.shouldWalk() ? 1 : 0)) {
			Item item = Inventory.getFirst(BucketKind.EMPTY_BUCKET.getItemId());
			if (isNotNull(item)) item.interact(ACTION);
			return true;
		}

		// walkTo is issued again on each run until the player reaches the target's region.
		Movement.walkTo(destination);
		return true;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

}
