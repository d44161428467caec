package app.bravanor;

/**
 * Single accessor; implementers return their seed.
 */
public interface PatchProvider
{
	Seed getSeed();
}
