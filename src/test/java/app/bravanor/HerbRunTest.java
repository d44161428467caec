/*
 * Runs the farming plug-in on small world files through WorldTest and checks what it logs, what
 * its task runner holds, and the patch, location and item state its injected services report. The
 * three constants are world lines that SessionTest reuses: the player on the Ardougne tile, the
 * ardougne key set to true, and the ardougnenull key set to NOTHING.
 */
package app.bravanor;

import host.Host;

import gg.squire.client.plugins.fw.TaskRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HerbRunTest extends WorldTest
{
	static final String AT_ARDOUGNE = "player 2668 3372 0";
	static final String ARDOUGNE = "config \"\" ardougne true";
	static final String NO_SEED = "config \"\" ardougnenull NOTHING";

	@Test
	void banksTheSecateursThenTheSeeds() throws Exception
	{
		// Three ticks are allowed. assertDid also needs 7409 to come before 5295 in the log, not
		// merely both to appear.
		Host host = run(3, AT_ARDOUGNE, ARDOUGNE, "config \"\" ardougnenull RANARR", "bankopen true", "bank 7409",
			"bank 5295 5");

		assertDid(host, "withdraw 1 x 7409", "withdraw 5 x 5295");
	}

	@Test
	void stopsWhenTheBankLacksASeed() throws Exception
	{
		// Item 7409 is worn rather than banked, and the bank holds no 5295 at all.
		Host host = run(1, AT_ARDOUGNE, ARDOUGNE, "config \"\" ardougnenull RANARR", "bankopen true", "equipment 7409");

		// An empty runner after one tick means the plug-in has removed every task it had added.
		assertTrue(get(host, TaskRunner.class).getTasks().isEmpty());
		assertDidNot(host, "withdraw");
	}

	@Test
	void walksToTheNextLocationOnceThisOneIsDone() throws Exception
	{
		// With varbit 4774 at 5 the Ardougne patch has nothing to focus, as
		// focusesThePatchWaitingForWork shows, so the enabled Catherby is next.
		Host host = run(1, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "varbit 4774 5", "config \"\" catherby true",
			"config \"\" catherbynull NOTHING");

		assertDid(host, "walk to " + WorldPoint.fromRegion(FarmLocation.CATHERBY.getRegionId(), 32, 32, 0));
	}

	@Test
	void skipsALocationWhoseSettingWasNeverSaved() throws Exception
	{
		// Ardougne has no config line at all while the player stands there, and the plug-in still
		// walks on to Catherby.
		Host host = run(1, AT_ARDOUGNE, "config \"\" catherby true", "config \"\" catherbynull NOTHING");

		assertDid(host, "walk to " + WorldPoint.fromRegion(FarmLocation.CATHERBY.getRegionId(), 32, 32, 0));
	}

	@Test
	void picksUpLimpwurtRoots() throws Exception
	{
		// The root lies one tile north-east of the player's Ardougne tile.
		Host host = run(1, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "grounditem 225 2669 3373 0");

		assertDid(host, "with ground item 225");
	}

	@Test
	void notesProduceWithAFullInventory() throws Exception
	{
		// Zero ticks here, so the leprechaun is in place before the first tick. Item 207 has no
		// itemdef, so it does not stack, and its 28 units fill all 28 slots.
		Host host = run(0, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "inventory 207 28");
		addLeprechaun(host);
		tick(host, 1);

		// The '' is item 207's name, which is empty because no itemdef names it.
		assertDid(host, "use item 207 '' on npc 0");
	}

	@Test
	void picksUpSeaweedSporesUnderwaterOnly() throws Exception
	{
		// Both hosts use the same item and x; only y differs, 10250 against 3850.
		Host host = run(1, "config squirefarmer fossil_island_underwaterSpores true", "grounditem 21490 3722 10250 0");
		assertDid(host, "with ground item 21490");

		host = run(1, "config squirefarmer fossil_island_underwaterSpores true", "grounditem 21490 3722 3850 0");
		assertDidNot(host, "with ground item 21490");
	}

	@Test
	void varbitsMapToStates()
	{
		// Each PatchState is produce, crop state and stage, compared by value. For herbs, weeds
		// count down from stage 3 at value 0 to EMPTY at 3, and RANARR starts growing at 4.
		assertEquals(new PatchState(Produce.WEEDS, CropState.GROWING, 3), PatchType.HERB.getState(0));
		assertEquals(new PatchState(Produce.WEEDS, CropState.EMPTY, 0), PatchType.HERB.getState(3));
		assertEquals(new PatchState(Produce.RANARR, CropState.GROWING, 0), PatchType.HERB.getState(4));
		assertEquals(new PatchState(Produce.RANARR, CropState.HARVESTABLE, 2), PatchType.HERB.getState(10));
		assertEquals(new PatchState(Produce.RANARR, CropState.DEAD, 3), PatchType.HERB.getState(14));
		// Value 15 has no herb state, so getState returns null.
		assertNull(PatchType.HERB.getState(15));

		assertEquals(new PatchState(Produce.COMPOST, CropState.EMPTY, 0), PatchType.COMPOST.getState(0));
		// While filling, the stage equals the value: 15 gives stage 15.
		assertEquals(new PatchState(Produce.COMPOST, CropState.FILLING, 15), PatchType.COMPOST.getState(15));
		assertEquals(new PatchState(Produce.COMPOST, CropState.GROWING, 1), PatchType.COMPOST.getState(17));
		assertEquals(new PatchState(Produce.COMPOST, CropState.HARVESTABLE, 1), PatchType.COMPOST.getState(18));
		assertEquals(new PatchState(Produce.SUPERCOMPOST, CropState.FILLING, 1), PatchType.COMPOST.getState(33));
		assertEquals(new PatchState(Produce.GIANT_COMPOST, CropState.HARVESTABLE, 30), PatchType.GIANT_COMPOST.getState(62));
	}

	@Test
	void focusesThePatchWaitingForWork() throws Exception
	{
		Host host = run(1, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "varbit 4774 0");
		PatchManager manager = get(host, PatchManager.class);
		Patch herb = manager.getCurrentRegion().getPatches()[0];
		assertSame(herb, manager.getFocusedPlant());

		// No tick follows these setters, so getFocusedPlant must read the varbit and config afresh
		// on each call.
		host.getClient().setVarbit(4774, 5);
		assertNull(manager.getFocusedPlant());

		host.getClient().setVarbit(4774, 12);
		assertSame(herb, manager.getFocusedPlant());

		host.getConfigManager().setConfiguration("", "ardougne", false);
		assertNull(manager.getFocusedPlant());
	}

	@Test
	void locationsHoldTheirPoints() throws Exception
	{
		NpcLocator world = get(run(0), NpcLocator.class);

		assertEquals(List.of("Fossil Island"), names(world, new WorldPoint(3746, 3833, 0)));
		// No location is near once the point moves two tiles south, or one plane up.
		assertEquals(List.of(), names(world, new WorldPoint(3746, 3831, 0)));
		assertEquals(List.of(), names(world, new WorldPoint(3746, 3833, 1)));
		assertEquals(List.of("Ardougne"), names(world, new WorldPoint(2668, 3372, 0)));
		assertEquals(List.of("Harmony"), names(world, new WorldPoint(3794, 2836, 0)));
	}

	private static List<String> names(NpcLocator world, WorldPoint point)
	{
		return world.getNearbyLocations(point).stream().map(PatchLocation::getName).collect(Collectors.toList());
	}

	@Test
	void needsOneSeedPerChosenPatchLessThoseCarried() throws Exception
	{
		// There is no player line and no tick. Ardougne wants RANARR, fossil_island wants
		// SNAPDRAGON, and morytania is off.
		Host host = run(0, ARDOUGNE, "config \"\" ardougnenull RANARR", "config \"\" fossil_island true",
			"config \"\" fossil_islandnull SNAPDRAGON", "config \"\" morytania false", "config \"\" morytanianull TORSTOL",
			"itemdef 5295 Ranarr stackable=true", "inventory 5295 1");

		// The one 5295 carried leaves it out of the map, the disabled morytania adds nothing, and
		// only 5300 is still wanted, three times.
		assertEquals(Map.of(5300, 3), get(host, PatchManager.class).getRemainingItemCounts());
	}
}
