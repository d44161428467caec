/*
 * Gives the patch to work on; PatchManager calls findPatch only while isAvailable holds.
 */
package app.bravanor;

public interface PatchFinder {
  PatchLocation getLocation();

  boolean isAvailable();

  Patch findPatch();
}
