/*
 * Draws, above the game scene, an outline and three lines of text for up to two farming patches:
 * the plant the manager is focused on and the first patch of the current region. On each game tick
 * it rebuilds a map from each patch of the current region to the nearest matching tile object,
 * dropping patches with none. Render reads only that map, so a patch is drawn only after a tick
 * has found its object. The text layouts come from three strings decrypted once when the class
 * loads.
 */
package app.bravanor;

import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.val;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

import static java.util.Objects.isNull;

public class PatchOverlay extends Overlay
{
	private final SquireFarmer farmer;
	private final ModelOutlineRenderer outlineRenderer;
	private final Client client;
	private final PatchManager context;
	/**
	 * Filled by onGameTick and read by drawPatch; entries for patches of an earlier region stay in
	 * the map, since only patches of the current region are removed.
	 */
	private final Map<Patch, TileObject> tileObjects = new HashMap<>();

	private final SquireFarmerConfig config;

	/**
	 * drawPatch reads indexes 0 to 2, each used as a format taking one argument: the crop state
	 * name, the produce and the stage.
	 */
	private static String[] formats;

	static
	{
		formats = new String[3];
		formats[0] = decryptDes("0DD8eXk2FyPd6ldl3z2Fgw==", "wEKkV");
		formats[1] = decryptDes("zHTAZJl+TREJ5L37uFZ+VA==", "eLfKp");
		formats[2] = decryptBlowfish("80Scu3GWkERaDJfEtYygeQ==", "QkKuu");
	}

	// Decodes an embedded string encrypted with DES under the MD5 of the key.
	private static String decryptDes(String data, String key)
	{
		try
		{
			// MD5 gives 16 bytes, but a DES key is 8 bytes, so only the first 8 are kept.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any failure the entry becomes null.
			return null;
		}
	}

	// Decodes an embedded string encrypted with Blowfish under the MD5 of the key.
	private static String decryptBlowfish(String data, String key)
	{
		try
		{
			// Blowfish takes keys of varying length, so the full 16-byte digest is used.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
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
	public PatchOverlay(SquireFarmer farmer, SquireFarmerConfig config, PatchManager context, ModelOutlineRenderer outlineRenderer, Client client)
	{
		// The layer puts the drawing over the game world, and the dynamic position lets render
		// place text at scene points.
		setLayer(OverlayLayer.ABOVE_SCENE);
		setPosition(OverlayPosition.DYNAMIC);
		this.farmer = farmer;
		this.config = config;
		this.context = context;
		this.outlineRenderer = outlineRenderer;
		this.client = client;
	}

	@Subscribe
	public void onGameTick(GameTick event){
		// Only this method reads the stored region; render asks the manager again.
		this.currentGroup = context.getCurrentRegion();

        if(Objects.isNull(currentGroup)) {
            return;
        }

        for(var patch: currentGroup.getPatches()) {

            if(Objects.isNull(patch)) {
                continue;
            }

            var obj = patch.findNearest(client);

            if(Objects.isNull(obj)) {
                // Removing the entry stops render from drawing an object that is no longer found.
                tileObjects.remove(patch);
            } else {
                tileObjects.put(patch, obj);
            }
        }
    }

	private PatchLocation currentGroup;

    @Override
    public Dimension render(Graphics2D graphics)
    {
        final var region = context.getCurrentRegion();

        if(isNull(region)) {
            return null;
        }

		// If both calls get the same patch, it is drawn twice in the same place.
		drawPatch(graphics, context.getFocusedPlant());
        drawPatch(graphics, region.findFirstPatch());

        return null;
    }

	private void drawPatch(Graphics2D graphics, Patch plant) {

        if(Objects.isNull(plant)) {
            return;
        }

		val state = plant.getState();

		if(isNull(state) || !tileObjects.containsKey(plant)) {
			return;
		}

		val canvasLocation = tileObjects.get(plant).getCanvasLocation();

		// The canvas location is null when the object cannot be projected onto the screen, so
		// nothing is drawn.
		if(isNull(canvasLocation)) {
			return;
		}

		outlineRenderer.drawOutline(tileObjects.get(plant), 1, state.getCropState().getColor(), 1);

		var renderPoint = canvasLocation.offset(20, 20);
		OverlayUtil.renderTextLocation(graphics, renderPoint, String.format(formats[0], state.getCropState().name()), state.getCropState().getColor());

		renderPoint = canvasLocation.offset(20, 30);
		OverlayUtil.renderTextLocation(graphics, renderPoint, String.format(formats[1], state.getProduce()), state.getCropState().getColor());

		renderPoint = canvasLocation.offset(20, 40);
		OverlayUtil.renderTextLocation(graphics, renderPoint, String.format(formats[2], state.getStage()), state.getCropState().getColor());
	}
}
