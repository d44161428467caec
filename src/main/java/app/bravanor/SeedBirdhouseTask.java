package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Works on a built bird house space by using the first matching stackable item on its object.
 */
@TaskDesc(name = "Seeding bravanor", priority = 5)
public class SeedBirdhouseTask extends BirdhouseTask
{
	@Inject
	protected SeedBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseTracker tracker)
	{
		super(farmer, config, tracker, BirdhouseState.BUILT);
	}

	@Override
	public boolean isEligible(BirdhouseSpace space)
	{
		var o = context.findTileObject(space);

		// Spaces whose object is more than 16 tiles away are left alone.
		if (o == null || o.distanceTo(Players.getLocal()) > 16)
		{
			return false;
		}

		// The match ignores case, because the item name is lower-cased first.
		var seed = Inventory.getFirst(i -> i.isStackable() && i.getName().toLowerCase().contains(decryptBlowfish("", "")));
		if (seed != null)
		{
			seed.useOn(o);
			// The space goes into the ignored set once the item has been used on it.
			context.getIgnored().add(space);
			return true;
		}

		return false;
	}

	private static String decryptBlowfish(String str, String key)
	{
		try
		{
			// The whole digest becomes the Blowfish key; no bytes are cut off.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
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
