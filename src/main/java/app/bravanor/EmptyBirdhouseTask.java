/*
 * Empties birdhouses that the base class finds in SEEDED state once the tracker says they are
 * ready. When a dialog offers an option containing one table string, the space is ignored and its
 * timestamp moves five minutes on. Otherwise the object is interacted with using the other string.
 */
package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
		name = "Emptying bravanor",
		priority = 5
)
public class EmptyBirdhouseTask extends BirdhouseTask
{
	// Encoded string table, decoded once when the class loads
	private static final String[] strings;

	/**
	 * decryptCipher returns null on failure, so strings[0] may be null.
	 */
	static
	{
		strings = new String[2];
		strings[0] = decryptCipher("", "");
		strings[1] = decodeXor("", "");
	}

	@Override
	public boolean isEligible(BirdhouseSpace space)
	{
		if (!context.isReadyToSeed(space)) return false;
		var obj = context.findTileObject(space);

		// A missing object or one more than 16 tiles away returns false, leaving the turn to other
		// tasks.
		if (obj == null || obj.distanceTo(Players.getLocal()) > 16) return false;
		if (Dialog.isViewingOptions() && Dialog.hasOption(s -> s.contains(strings[1])))
		{
			// The entry keeps its varp, and its timestamp grows by
			// Duration.ofMinutes(5).toSeconds(), which is 300, e.g. 1000 becomes 1300. replace
			// changes it only if the space is already a key.
			context.getIgnored().add(space);
			var birdhouse = context.getBirdhouses().get(space);
			context.getBirdhouses().replace(space, new BirdhouseData(space,
					birdhouse.getVarp(), birdhouse.getTimestamp() + Duration.ofMinutes(5L).toSeconds()));
			return true;
		}
		// Returns true after issuing the interaction, whether or not it takes effect.
		obj.interact(strings[0]);
		return true;
	}

	// Base64-decodes the data, then XORs it with the repeating key
	private static String decodeXor(String data, String key)
	{
		// Key chars repeat by index modulo key length.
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
			// Failures print the stack trace and return null.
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

	@Inject
	protected EmptyBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseTracker context)
	{
		// Only SEEDED spaces pass the base class's state check.
		super(farmer, config, context, BirdhouseState.SEEDED);
	}
}
