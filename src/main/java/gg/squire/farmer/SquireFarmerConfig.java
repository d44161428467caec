package gg.squire.farmer;

import app.bravanor.BirdhouseSeed;
import app.bravanor.CompostType;

import net.runelite.client.config.ConfigGroup;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

/**
 * The tests set these by group squirefarmer and method name, as in config squirefarmer
 * birdhouses_enabled true, so renaming a method breaks those tests.
 */
@ConfigGroup("squirefarmer")
public interface SquireFarmerConfig
{
	default boolean birdhouses_enabled()
	{
		return false;
	}

	default boolean birdhouses_ignoreTimers()
	{
		return false;
	}

	default BirdhouseSeed bravanor_type()
	{
		return BirdhouseSeed.HOPS;
	}

	/**
	 * The loadout to withdraw before a run.
	 */
	default BankLoadoutSelection bankLoadout()
	{
		return new BankLoadoutSelection(null);
	}

	/**
	 * The compost the bin tasks take out of a bin.
	 */
	default CompostType compostType()
	{
		// CompostTest shows that switching this to COMPOST stops the bucket use on a bin at 60.
		return CompostType.SUPERCOMPOST;
	}

	/**
	 * The compost to make: its source is the produce that fills the bin.
	 */
	default CompostType compostProduce()
	{
		return CompostType.SUPERCOMPOST;
	}

	default boolean bottomless()
	{
		return false;
	}

	default boolean applyCompostPotion()
	{
		return false;
	}

	default boolean applyVolcanicAsh()
	{
		return false;
	}

	default boolean fossil_island_underwaterSpores()
	{
		return false;
	}

	/**
	 * Log out between runs.
	 */
	default boolean log()
	{
		return false;
	}
}
