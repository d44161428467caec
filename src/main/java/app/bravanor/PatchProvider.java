package app.bravanor;

/**
 * Single accessor; implementers return their BravanorMaterial2 view.
 */
public interface PatchProvider
{
	BravanorMaterial2 getView();
}
