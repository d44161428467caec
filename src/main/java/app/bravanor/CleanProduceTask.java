/*
 * Each run waits while the local player is animating, then looks for an inventory item that offers
 * the search action. If one exists, it uses items that offer the filter action with the interact
 * action, at most nine per call. The three action strings are resolved once, when the class loads:
 * two by the XOR decoder and one by the cipher decoder. They are compared with equals against each
 * item's action list.
 */
package app.bravanor;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cleaning produce", priority = 21)
public class CleanProduceTask extends PatchTask {
	private static final String INTERACT_ACTION = decrypt("", "");
	private static final String FILTER_ACTION = xorDecode("", "");
	private static final String SEARCH_ACTION = xorDecode("", "");

	@Inject
	public CleanProduceTask(PatchManager helper, SquireFarmerConfig config, Client client) {
		super(helper, config, client);
	}

	public boolean run() {
		// Waiting during an animation keeps a new interaction from cutting it short; the run
		// reports no work done.
		if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
			sleep(2);
			return false;
		}

		// Check inventory
		final Item item = Inventory.getFirst(i -> i.hasAction(action -> SEARCH_ACTION.equals(action)));
		// Without an item that offers the search action there is nothing to clean, so the filter
		// pass is skipped.
		if (isNull(item))
			return false;

		// The result of interactWithItems is ignored, so run returns true even when no item
		// matched the filter.
		interactWithItems(value -> value.hasAction(action -> FILTER_ACTION.equals(action)));
		return true;
	}

	// Decodes a Base64 string XORed with the repeating key
	private static String xorDecode(String encoded, String key) {
		// Each decoded character is XORed with the key character at its index modulo the key
		// length. For example, with a two-character key the fifth character (index 4) uses key
		// character 0. The key must be non-empty whenever the decoded text is non-empty.
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	// Decrypts a Base64 string, keyed by a digest of the given key
	private static String decrypt(String encrypted, String key) {
		// Any failure here, such as an unknown algorithm, bad padding or bad Base64, is printed
		// and turned into null rather than thrown.
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Interacts with matching items, stopping after nine; true if any item was used
	public static boolean interactWithItems(Predicate<Item> predicate) {
		// The count is tested before it is decremented. The ninth item sees 0 and returns true.
		// With three items the count ends at 5, and 5 < 8 gives true. With no items it stays 8 and
		// gives false.
		int count = 8;

		for (Item item : Inventory.getAll(predicate)) {
			item.interact(INTERACT_ACTION);
			if (isNotPositive(count--))
				return true;
		}

		return isLessThan(count, 8);
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isNotPositive(int i) {
		return i <= 0;
	}

	private static boolean isLessThan(int i, int i1) {
		return i < i1;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

}
