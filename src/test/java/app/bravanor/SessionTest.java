/*
 * Runs the plug-in on small world files and checks the pixels its overlay draws, the profile flag
 * saved after a farmer payment, the bank loadout withdrawal, turning run on, and logging out and
 * back in.
 */
package app.bravanor;

import gg.squire.farmer.SquireFarmer;

import host.Host;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.runelite.api.GameState;

import org.junit.jupiter.api.Test;

import static app.bravanor.HerbRunTest.ARDOUGNE;
import static app.bravanor.HerbRunTest.AT_ARDOUGNE;
import static app.bravanor.HerbRunTest.NO_SEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The overlay, payment tracking, the bank loadout, run energy and waiting logged out.
 */
class SessionTest extends WorldTest
{
	@Test
	void overlayOutlinesTheBinInTheColourOfItsState() throws Exception
	{
		Host host = run(1, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "varbit 4775 60",
			"object 7839 \"Compost bin\" 2661 3375 0 canvas=180,220");
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		host.getOverlayManager().renderAll(graphics);

		// A new TYPE_INT_RGB image starts black, so the bin's outline must colour the pixel 17
		// left of its canvas point, while the far pixel stays untouched.
		assertEquals(CropState.HARVESTABLE.getColor().getRGB(), image.getRGB(180 - 17, 220));
		assertEquals(Color.BLACK.getRGB(), image.getRGB(100, 100));
	}

	@Test
	void paymentToAFarmerFlagsTheirPatch() throws Exception
	{
		Host host = run(1, AT_ARDOUGNE, "widget 231 6 text=\"\"", "widget 231 4 text=Farmer",
			"widget 231 2 modeltype=2 modelid=5731");

		// The key is the location name followed by 4774, the varbit of the Ardougne patch.
		assertEquals("true", host.getConfigManager().getRSProfileConfiguration(null, "Ardougne4774"));
	}

	@Test
	void paymentIsNotFlaggedWhenTwoPatchesShareTheFarmer() throws Exception
	{
		Host host = run(1, "player 3746 3833 0", "widget 231 6 text=\"\"", "widget 231 4 text=Farmer",
			"widget 231 2 modeltype=2 modelid=5738");

		// This model id, seen from the Fossil Island tile, leaves no flag stored.
		assertNull(host.getConfigManager().getRSProfileConfiguration(null, "Fossil Island4771"));
	}

	@Test
	void withdrawsTheLoadoutWhenARunStarts() throws Exception
	{
		Host host = run(2, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "config squirefarmer bankLoadout Herb run",
			"loadout \"Herb run\" 1925 1925 -1", "bankopen true", "bank 1925 5");

		assertDid(host, "withdraw");
		// The loadout has two slots of 1925, so only two of the five banked units are withdrawn.
		assertEquals(2, host.getClient().getInventory().count(1925));
		assertFalse(get(host, SquireFarmer.class).isBankingRequired());
	}

	@Test
	void turnsRunOnAboveTheThreshold() throws Exception
	{
		assertDid(run(1, "runenergy 11"), "toggle run on");
		// Energy 10 is not enough; 11 is the lowest value shown to toggle.
		assertDidNot(run(1, "runenergy 10"), "toggle run");
	}

	@Test
	void logsOutWithNoRunDueAndBackInWhenOneIs() throws Exception
	{
		Host host = run(1, "config squirefarmer log true", "username bob", "password secret");
		assertDid(host, "log out");
		assertEquals(GameState.LOGIN_SCREEN, host.getClient().getGameState());

		host.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", true);
		// Two ticks are needed because Host.tick turns a pending LOGGING_IN into LOGGED_IN only at
		// the start of the next tick.
		tick(host, 2);
		assertDid(host, "log out", "log in as 'bob'");
		assertEquals(GameState.LOGGED_IN, host.getClient().getGameState());
	}
}
