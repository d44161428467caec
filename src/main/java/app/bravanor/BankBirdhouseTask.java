/*
 * Runs one banking step per call for birdhouses, once birdhouses are enabled, the farmer is in
 * BIRD_HOUSE mode and a birdhouse is tracked. It returns false when no seeds are needed and the
 * inventory already holds both tools, a material and no seed; otherwise it opens or walks to the
 * nearest common bank. With the bank open, each call does at most one action in a fixed order:
 * deposit produce, deposit seeds, deposit the items held in itemNames, withdraw materials, then
 * the chisel, hammer or seeds. Returning true after each action lets the next call see the updated
 * inventory.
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
name = "Banking for bravanor stuff", 
priority = 10,
blocking = true
)
public class BankBirdhouseTask extends Task
{
	/**
	 * Index 0 is tested for presence in the inventory and indexes 1 and 2 are what then gets
	 * deposited; all three are filled once by the static block, and a DES entry is null if its
	 * decryption throws.
	 */
	private static final String[] itemNames;
	protected final BirdhouseTracker birdhouseTracker;
	private final SquireFarmer farmer;
	protected final SquireFarmerConfig config;

	static {
		itemNames = new String[3];
		itemNames[0] = decryptDesString("", "");
		itemNames[1] = decryptDesString("", "");
		itemNames[2] = decodeXorString("", "");
	}

	@Inject
	public BankBirdhouseTask(SquireFarmer farmer, BirdhouseTracker birdhouseTracker, SquireFarmerConfig config)
	{
		this.farmer = farmer;
		this.birdhouseTracker = birdhouseTracker;
		this.config = config;
	}

	@Override
	public boolean run() {


		if (!config.birdhouses_enabled()) {
			return false;
		}

		if (farmer.getMode() != FarmerMode.BIRD_HOUSE) {
			return false;
		}

		if (birdhouseTracker.getNearestBirdhouse() == null) {
			return false;
		}

		// Computed before the bank branch because both the early-exit check and the seed deposit
		// below use it.
		boolean anySeed =
			Stream.of(Seed.values()).anyMatch(value -> Inventory.contains(value.getItemId()));

		// Items 1755 and 2347 are the chisel and the hammer
		if (birdhouseTracker.countSeedsNeeded() == 0 &&
			Inventory.getCount(1755,
				2347) >= 2 && Inventory.contains(item -> Stream.of(BirdhouseMaterial.values()).anyMatch(value -> value.getItemId() == item.getId()))) {


				// Carrying seeds while none are needed is the one case here that still goes to the
				// bank, so they can be deposited.
				if (!anySeed) {
					return false;
				}
		}
		

		if (Bank.isOpen()) {


			//Deposit the items listed in Produce
			if (depositBirdhouseItems()) {
				// One produce pair is deposited per call, so later steps wait until no produce is
				// left.
				return true;
			}




			//Deposit any Seed items
			if (anySeed) {
				Bank.depositAll(item -> Stream.of(Seed.values()).anyMatch(value -> item.getId() == value.getItemId()));
				return true;
			}

			//deposit other stuff
			if (Inventory.contains(itemNames[0])) {

				// Depositing by name lets a later call move past this step once the index 0 item
				// is gone.
				Bank.depositAll(itemNames[1], itemNames[2]);
				return true;
			}


	//withdraw materials using filter
			if (!Inventory.contains(value -> Stream.of(BirdhouseMaterial.values()).anyMatch(material -> material.getItemId() == value.getId()))) {
				// Runs only while no material is carried, so materials are taken from the bank in
				// this single step.
				Bank.withdrawAll(item -> Stream.of(BirdhouseMaterial.values()).anyMatch(material -> material.getItemId() == item.getId()),
					Bank.WithdrawMode.ITEM);

				return true;
			}

			//chisel, then hammer, then seeds
			if (!Inventory.contains(1755)) {
				// Each branch does one withdrawal and reaches the shared return true, so chisel,
				// hammer and seeds take three separate calls.
				Bank.withdraw(1755, 1, Bank.WithdrawMode.ITEM);
			}
			else if (!Inventory.contains(2347)) {
				Bank.withdraw(2347, 1, Bank.WithdrawMode.ITEM);
			}
			else {
				// Seeds match either the main or the alternate id of the configured type, and the
				// amount is what countSeedsNeeded reports at this call.
				final BirdhouseSeed seed = config.bravanor_type();
				//withdraw seeds
				Bank.withdraw(item -> item.getId() == seed.getItemId() || item.getId() == seed.getAlternateItemId(), birdhouseTracker.countSeedsNeeded(),
					Bank.WithdrawMode.ITEM);
			}


			return true;
		}


		// When the bank cannot be opened yet, the player walks toward the nearest common bank and
		// the next call retries.
		if (Bank.open()) {
			return true;
		}

		Movement.walkTo(BankLocation.getNearestCommon());
		return true;
	}

	/**
	 * Treats each Produce id and the id one above it as a pair; for example, an id of 100 checks
	 * and deposits 100 and 101. Returns true after the first pair found, so only one Produce entry
	 * is handled per call.
	 */
	private boolean depositBirdhouseItems() {
		for (Produce value : Produce.values()) {
			if (Inventory.contains(value.getItemId(), value.getItemId()+1)) {
				Bank.depositAll( value.getItemId(), value.getItemId()+1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at its
	 * position modulo the key length; with a 3-char key, the 4th char reuses key[0].
	 */
	private static String decodeXorString(String rawInput, String key) {
		rawInput = new String(Base64.getDecoder().decode(rawInput.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int index = 0;

		for (char c: rawInput.toCharArray()) {
			sb.append((char) ((int) c ^ keyArray[index % keyArray.length]));
			index++;
		}
		return String.valueOf(sb);
	}


	/**
	 * Hashes the shared key string, keeps the first 8 digest bytes as a DES key and decrypts the
	 * Base64 ciphertext; any exception is printed and null is returned.
	 */
	private static String decryptDesString(String encryptedString, String sharedKeyString) {
		try {
			// Derive the key from the digest of the shared key string
			byte[] keyBytes = MessageDigest.getInstance(new String()).digest(sharedKeyString.getBytes(StandardCharsets.UTF_8));
			// DES needs exactly 8 key bytes, so the digest is cut to that size, or zero-padded if
			// it is shorter.
			keyBytes = Arrays.copyOf(keyBytes, 8);
			SecretKeySpec sharedKey = new SecretKeySpec(keyBytes, "DES");

			// Initialize the cipher
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, sharedKey);

			// Decrypt the data
			byte[] decryptedData = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));

			return new String(decryptedData, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
