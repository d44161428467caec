/*
 * Drives the bird house run through a scripted host. Script lines set the player's position,
 * config, varps, bank, inventory and item definitions, and each test checks the recorded actions
 * or the tracker's state after ticks.
 */
package app.bravanor;

import host.Host;

import java.time.Instant;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BirdHouseRunTest extends WorldTest
{
	/**
	 * This point lies in the same map region as both valley spaces, 3768 3761 and 3763 3755.
	 */
	private static final String AT_THE_VALLEY = "player 3760 3758 0";
	private static final String ENABLED = "config squirefarmer birdhouses_enabled true";

	@Test
	void banksForTheRun() throws Exception
	{
		Host host = run(6, AT_THE_VALLEY, ENABLED, "config squirefarmer birdhouses_ignoreTimers true", "bankopen true",
			"varp 1628 1", "inventory 207 2", "itemdef 5295 Ranarr stackable=true", "inventory 5295 3",
			"bank 1755", "bank 2347", "bank 8792 4", "bank 5305 40");

		// The herb run's ranarr produce (207) and seeds (5295) are banked before the clockworks
		// and hops are withdrawn.
		assertDid(host, "deposit all: 2 x 207", "deposit all: 3 x 5295", "withdraw 4 x 8792", "withdraw 1 x 1755",
			"withdraw 1 x 2347", "withdraw 3 x 5305");
	}

	@Test
	void depositsTheMaterialsOnceTheHousesGrow() throws Exception
	{
		// With all four varps at 2, meaning seeded, the carried clockworks go back to the bank.
		Host host = run(1, AT_THE_VALLEY, ENABLED, "bankopen true", "varp 1626 2", "varp 1627 2", "varp 1628 2",
			"varp 1629 2", "inventory 8792 2");

		assertDid(host, "deposit all: 2 x 8792");
	}

	@Test
	void stateFollowsTheVarpsOnlyInTheTrackedRegions() throws Exception
	{
		// A point outside the tracked regions leaves the state unknown; entering the valley with
		// its varps at 0 reads as empty.
		Host host = run(1, "player 3000 3000 0", ENABLED);
		BirdhouseTracker tracker = get(host, BirdhouseTracker.class);
		assertEquals(TaskStatus.UNKNOWN, tracker.getState());

		host.getClient().getLocalPlayer().setWorldLocation(new WorldPoint(3760, 3758, 0));
		tick(host, 1);
		assertEquals(TaskStatus.EMPTY, tracker.getState());

		host.getClient().setVarp(1628, 2);
		tick(host, 1);
		assertEquals(TaskStatus.IN_PROGRESS, tracker.getState());
		// Completion should fall about growthSeconds from now; a minute of slack covers the time
		// the ticks take.
		long growing = tracker.getCompletionEpoch() - Instant.now().getEpochSecond();
		assertTrue(growing > BirdhouseTracker.growthSeconds - 60 && growing <= BirdhouseTracker.growthSeconds);

		// A seeded space dropping back to 1, meaning built, counts as the run completed.
		host.getClient().setVarp(1628, 1);
		tick(host, 1);
		assertEquals(TaskStatus.COMPLETED, tracker.getState());
	}

	@Test
	void moreThanTwoClearedAtOnceAreNotStored() throws Exception
	{
		Host host = run(1, AT_THE_VALLEY, ENABLED, "varp 1626 2", "varp 1627 2", "varp 1628 2", "varp 1629 2");
		BirdhouseTracker tracker = get(host, BirdhouseTracker.class);

		// With three spaces cleared in one tick, MEADOW_NORTH stays stored as seeded; once only
		// two read 0, its empty state is stored.
		host.getClient().setVarp(1626, 0);
		host.getClient().setVarp(1627, 0);
		host.getClient().setVarp(1628, 0);
		tick(host, 1);
		assertEquals(BirdhouseState.SEEDED, tracker.getSeedState(BirdhouseSpace.MEADOW_NORTH));

		host.getClient().setVarp(1628, 2);
		tick(host, 1);
		assertEquals(BirdhouseState.EMPTY, tracker.getSeedState(BirdhouseSpace.MEADOW_NORTH));
		assertEquals(BirdhouseState.SEEDED, tracker.getSeedState(BirdhouseSpace.VALLEY_NORTH));
	}

	@Test
	void timersDecideWhatIsReadyToSeed() throws Exception
	{
		Host host = run(1, AT_THE_VALLEY, ENABLED, "inventory 5305");
		BirdhouseTracker tracker = get(host, BirdhouseTracker.class);
		assertFalse(tracker.isReadyToSeed(BirdhouseSpace.MEADOW_NORTH));
		assertEquals(0, tracker.countSeedsNeeded());

		// The config change takes effect at once, with no tick: ignoring timers makes MEADOW_NORTH
		// ready and three seeds needed, and an ignored space is not ready.
		host.getConfigManager().setConfiguration("squirefarmer", "birdhouses_ignoreTimers", true);
		assertTrue(tracker.isReadyToSeed(BirdhouseSpace.MEADOW_NORTH));
		assertEquals(3, tracker.countSeedsNeeded());

		tracker.getIgnored().add(BirdhouseSpace.MEADOW_NORTH);
		assertFalse(tracker.isReadyToSeed(BirdhouseSpace.MEADOW_NORTH));
	}
}
