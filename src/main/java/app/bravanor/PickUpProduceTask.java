/*
 * Picks up one ground item per run whose id matches the limpwurt produce, using the decoded
 * action. The run reports no work when the inventory is full or no such item lies on the ground.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Picking up produce", priority = 6, blocking = true)
public class PickUpProduceTask extends PatchTask {
	private static final String ACTION = xorDecode("", "");

	@Inject
	public PickUpProduceTask(PatchManager helper, SquireFarmerConfig config, Client client) {
		super(helper, config, client);
	}

	public boolean run() {
		// Inventory full
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			return false;
		}

		List<TileItem> produce = TileItems.getAll(Produce.LIMPWURT.getItemId());
		if (isNonZero(produce.isEmpty() ? 1 : 0)) {
			return false;
		}

		// The first entry of the returned list is used as it stands; no nearer item is chosen
		// here.
		TileItem limpwurtRoot = produce.get(0);
		limpwurtRoot.interact(ACTION);

		return true;
	}

	// Decodes a Base64 string XORed with the repeating key
	private static String xorDecode(String encoded, String key) {
		// Decoded characters are XORed with the key, which repeats by index modulo its length. For
		// example, with a three-character key, index 4 uses key character 1.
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

	private static boolean isNonZero(int i) {
		return i != 0;
	}

}
