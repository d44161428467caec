/*
 * Banks birdhouse materials and a few items named in a string table that the static block fills in
 * once. run returns false, leaving the turn to other tasks, in four cases: birdhouses are
 * disabled, bird-house mode still has a birdhouse nearby, the bank is closed outside that mode, or
 * none of the items are held. With the bank open, each call deposits one category and returns
 * true. With the bank closed, it opens the bank, or walks to the nearest common bank if opening
 * fails.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(
		name = "Depositing bravanor materials",
		priority = 1001,
		blocking = true
)
public class BirdhouseDepositTask extends Task
{
	// Encoded string table, decoded once when the class loads
	private static final String[] strings;

	/**
	 * Each entry comes from one of three decoders; decryptCipher and decryptDes return null when
	 * they fail, so any of their entries may be null.
	 */
	static
	{
		strings = new String[10];
		strings[0] = decryptCipher("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decryptCipher("", "");
		strings[4] = decodeXor("", "");
		strings[5] = decryptCipher("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptCipher("", "");
		strings[9] = decodeXor("", "");
	}

	private final SquireFarmer farmer;
	private final SquireFarmerConfig config;
	private final BirdhouseTracker context;

	@Override
	public boolean run()
	{
		if(!config.birdhouses_enabled()) return false;
		// While bird-house mode still has a birdhouse to visit, depositing waits until none is
		// left.
		if(farmer.getMode() == FarmerMode.BIRD_HOUSE && context.getNearestBirdhouse() != null)
			return false;
		// Outside bird-house mode the task acts only on a bank that is already open, so it walks
		// to a bank only in that mode.
		if (!Bank.isOpen() && farmer.getMode() != FarmerMode.BIRD_HOUSE)
			return false;

		// True when any inventory item's id equals the item id of some BirdhouseMaterial constant.
		var hasMaterials = Inventory.contains(x -> Stream.of(BirdhouseMaterial.values())
				.anyMatch(g -> g.getItemId() == x.getId()));

		if (!Inventory.contains(strings[0], strings[1], strings[2]) && !hasMaterials)
			return false;
		// Only one category is deposited per call: materials first, then the three named checks in
		// order. Returning after each deposit lets the next run handle what is left.
		if(Bank.isOpen()) {
			if(Inventory.contains(x -> Stream.of(BirdhouseMaterial.values())
					.anyMatch(g -> g.getItemId() == x.getId()))
			) {
				Bank.depositAll(x -> Stream.of(BirdhouseMaterial.values())
						.anyMatch(g -> g.getItemId() == x.getId()));
				return true;
			}
			// The check and the deposit use separate table entries.
			if(Inventory.contains(strings[3])) {
				Bank.depositAll(strings[4]);
				return true;
			}
			if(Inventory.contains(strings[5])) {
				Bank.depositAll(strings[6]);
				return true;
			}
			if(Inventory.contains(strings[7])) {
				Bank.depositAll(strings[8], strings[9]);
				return true;
			}
			// The bank is open but no category matched.
			return false;
		}
		// Both branches return true, so a failed open still counts as acting while the walk
		// proceeds.
		if (Bank.open()) return true;
		Movement.walkTo(BankLocation.getNearestCommon());
		return true;
	}

	// Base64-decodes the data, then XORs it with the repeating key
	private static String decodeXor(String data, String key)
	{
		// Each decoded char is XORed with the key char at index modulo key length, e.g. five chars
		// with a two-char key use key positions 0,1,0,1,0.
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	// Decrypts Base64 data with a key derived from the digest of the given key
	private static String decryptCipher(String data, String key)
	{
		try
		{
			// The digest of the UTF-8 key bytes is the key; any failure is printed and yields
			// null.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest
	private static String decryptDes(String data, String key)
	{
		try
		{
			// Arrays.copyOf keeps exactly 8 bytes, the size a DES key takes; failures are printed
			// and yield null.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Guice supplies the farmer, its config and the shared birdhouse tracker.
	 */
	@Inject
	public BirdhouseDepositTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseTracker context)
	{
		this.farmer = farmer;
		this.config = config;
		this.context = context;
	}
}
