/*
 * Tests the compost bin tasks at Ardougne's bin by setting its varbit 4775 and the inventory, then
 * checking the actions sent to the bin object and the tool leprechaun. Bin varbits decode through
 * PatchType.getState, with the bin's produce taken in their declared order.
 */
package app.bravanor;

import host.Host;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static app.bravanor.HerbRunTest.ARDOUGNE;
import static app.bravanor.HerbRunTest.AT_ARDOUGNE;
import static app.bravanor.HerbRunTest.NO_SEED;

class CompostTest extends WorldTest
{
	/**
	 * The bin stands in region 10548, Ardougne's.
	 */
	private static final String BIN = "object 7839 \"Compost bin\" 2661 3375 0";

	private Host atTheBin(String... lines) throws Exception
	{
		return run(0, Stream.concat(Stream.of(AT_ARDOUGNE, ARDOUGNE, NO_SEED, BIN), Stream.of(lines)).toArray(String[]::new));
	}

	@Test
	void fillsTheBinOnceTheInventoryIsFull() throws Exception
	{
		// 27 limpwurt roots leave a slot free; the 28th fills the inventory, and only then is the
		// bin filled.
		Host host = atTheBin("varbit 4775 0", "inventory 225 27");
		tick(host, 1);
		assertDidNot(host, "on object 7839");

		host.getClient().getInventory().add(225, 1);
		tick(host, 1);
		assertDid(host, "use item 225 '' on object 7839");
	}

	@Test
	void opensTheBinWhenTheCompostIsDone() throws Exception
	{
		// Varbit 16 decodes as compost rotting at stage 0 and 17 as stage 1, the last of its two
		// rotting stages, so only 17 opens the bin.
		Host host = atTheBin("varbit 4775 16");
		tick(host, 1);
		assertDidNot(host, "with object 7839");

		host.getClient().setVarbit(4775, 17);
		tick(host, 1);
		assertDid(host, "interact null with object 7839");
	}

	@Test
	void takesTheChosenCompostOutWithABucket() throws Exception
	{
		// Varbit 60 skips compost's 32 states and supercompost's 17 filling and rotting ones,
		// landing on harvestable supercompost with 11 buckets left. That matches the default
		// compost type.
		Host host = atTheBin("varbit 4775 60", "inventory 1925 1", "inventory 22997 1");
		tick(host, 1);
		assertDid(host, "use item 1925 '' on object 7839");

		host.getConfigManager().setConfiguration("squirefarmer", "bottomless", true);
		tick(host, 1);
		assertDid(host, "use item 1925 '' on object 7839", "use item 22997 '' on object 7839");

		host.getConfigManager().setConfiguration("squirefarmer", "compostType", CompostType.COMPOST);
		host.getActions().clear();
		tick(host, 1);
		assertDidNot(host, "on object 7839");
	}

	@Test
	void worksTheBinAtTheLastLocationOnceItsCropsNeedNothing() throws Exception
	{
		// Herb varbit 6 decodes as ranarr growing at stage 2, which needs nothing, so the bin is
		// worked.
		Host host = atTheBin("varbit 4774 6", "varbit 4775 60", "inventory 1925 3");
		tick(host, 1);

		assertDid(host, "use item 1925 '' on object 7839");
	}

	@Test
	void appliesACompostPotionToReadyCompost() throws Exception
	{
		Host host = atTheBin("varbit 4775 25", "config squirefarmer applyCompostPotion true", "inventory 6470 1");
		tick(host, 1);

		assertDid(host, "use item 6470 '' on object 7839");
	}

	@Test
	void leavesABinInAnUnknownStateAlone() throws Exception
	{
		// Varbit 255 lies past all 96 compost bin states, so getState returns null.
		Host host = atTheBin("varbit 4774 0", "varbit 4775 255", "config squirefarmer applyCompostPotion true", "inventory 6470 1");
		tick(host, 1);

		assertDidNot(host, "failed");
	}

	@Test
	void appliesVolcanicAshToSupercompost() throws Exception
	{
		Host host = atTheBin("varbit 4775 60", "config squirefarmer applyVolcanicAsh true", "itemdef 21622 Ash stackable=true",
			"inventory 21622 49");
		// 49 ash do nothing; the 50th makes the ash go onto the bin.
		tick(host, 1);
		assertDidNot(host, "use item 21622");

		host.getClient().getInventory().add(21622, 1);
		tick(host, 1);
		assertDid(host, "use item 21622 'Ash' on object 7839");
	}

	@Test
	void asksTheLeprechaunForBucketsWhenNoneAreCarried() throws Exception
	{
		Host host = atTheBin("varbit 4775 60");
		addLeprechaun(host);
		tick(host, 1);

		assertDid(host, "interact null with npc 0");
	}

	@Test
	void withdrawsTheMissingBucketsFromTheLeprechaun() throws Exception
	{
		// The ready supercompost leaves 11 buckets to fill and 4 are carried, so 7 are asked for.
		Host host = run(0, AT_ARDOUGNE, ARDOUGNE, NO_SEED, "varbit 4775 60", "inventory 1925 4", "widget 125 0",
			"widget 125 9", "enterinput true");
		addLeprechaun(host);
		tick(host, 1);

		assertDid(host, "enter amount 7");
	}

	@Test
	void asksTheStoreForOneOrFiveByTheirOptions() throws Exception
	{
		Host host = run(0, "widget 125 9", "widget 125 13", "widget 126 3", "inventory 6034 2");
		BottomlessBucketFiller store = get(host, BottomlessBucketFiller.class);

		store.interactWithAmount(BucketKind.EMPTY_BUCKET, 5);
		store.interactWithAmount(BucketKind.EMPTY_BUCKET, 7);
		store.interactWithAmount(BucketKind.BOTTOMLESS_BUCKET, 1);
		store.interactWithAmountIfStocked(BucketKind.SUPER_COMPOST, 1);
		store.interactWithAmountIfStocked(BucketKind.COMPOST, 1);

		// Five is a store option, while seven goes through the blank option. The panel is used
		// only for the supercompost that is carried, never for compost.
		assertDid(host, "interact '5' with widget 125.9", "interact '' with widget 125.9", "interact null with widget 125.13",
			"interact '1' with widget 126.3");
		assertDidNot(host, "widget 126.2");
	}
}
