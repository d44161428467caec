package app.bravanor;

/**
 * Single accessor; implementers return their seed.
 */
public interface SeedProvider
{
	Seed getSeed();
}
