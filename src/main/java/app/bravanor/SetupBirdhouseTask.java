package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Works on an empty space: uses a matched item on a carried clockwork, or else interacts with the
 * space's object.
 */
@TaskDesc(name = "Setting up bravanor", priority = 5)
public class SetupBirdhouseTask extends BirdhouseTask
{
	@Inject
	protected SetupBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseTracker tracker)
	{
		super(farmer, config, tracker, BirdhouseState.EMPTY);
	}

	@Override
	public boolean isEligible(BirdhouseSpace space)
	{
		var o = context.findTileObject(space);
		if (o == null || o.distanceTo(Players.getLocal()) > 16)
		{
			return false;
		}

		// The clockwork step always comes first, so the space is not interacted with while a
		// clockwork is carried.
		var clockwork = Inventory.getFirst(BirdhouseMaterial.CLOCKWORK.getItemId());
		if (clockwork != null)
		{
			// Matched by how the name ends, ignoring case.
			var hammer = Inventory.getFirst(i -> i.getName().toLowerCase().endsWith(decryptCipher("", "")));
			if (hammer != null)
			{
				hammer.useOn(clockwork);
				sleep(2);
				return true;
			}

			// With a clockwork but no matching item, nothing is done.
			return false;
		}

		// Without a matching item the space is left alone.
		var hasBirdhouse = Inventory.contains(i -> i.getName().toLowerCase().contains(decryptCipher("", "")));
		if (!hasBirdhouse)
		{
			return false;
		}
		o.interact(decryptDes("", ""));
		return true;
	}

	private static String decryptDes(String str, String key)
	{
		try
		{
			// A DES key is 8 bytes long, so the digest is cut to its first 8.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptCipher(String str, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
