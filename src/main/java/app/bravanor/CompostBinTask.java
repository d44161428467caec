package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying compost potion to the bin", priority = 31, blocking = true)
public class CompostBinTask extends CompostTask
{
	@Inject
	public CompostBinTask(PatchManager patchManager, SquireFarmerConfig config, Client client)
	{
		super(patchManager, config, client);
	}

	@Override
	public boolean isRelevant(Patch p)
	{
		if (!config.applyCompostPotion())
		{
			return false;
		}

		var ps = p.getState();
		var produce = ps.getProduce();

		return ps.getCropState() == CropState.HARVESTABLE &&
			(produce == Produce.COMPOST || produce == Produce.GIANT_COMPOST);
	}

	@Override
	public boolean performAction(TileObject binObj)
	{
		var potion = Inventory.getFirst(i -> i.getName().toLowerCase().contains(decryptReverseBase64("", "")));
		if (potion == null)
		{
			return false;
		}

		potion.useOn(binObj);
		return true;
	}

	// Base64-decodes the text, then XORs each char with the key chars in turn
	private static String decryptReverseBase64(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : str.toCharArray())
		{
			decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return decrypted.toString();
	}

}
