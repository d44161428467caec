/*
 * Marks a patch location that rejects one area: a point with x < 2840 and y >= 3440 is outside it
 * unless it is on plane 1, and every other point belongs.
 */
package app.bravanor;

import net.runelite.api.coords.WorldPoint;

class ExcludedPatchLocation extends PatchLocation {

  final NpcLocator world;

  ExcludedPatchLocation(final NpcLocator world, String name, int regionId, boolean membersOnly, Patch... patches) {
    super(name, regionId, membersOnly, patches);
    this.world = world;
  }

  @Override
  public boolean containsPoint(WorldPoint point) {
    // E.g. (2830, 3445, 0) gives false and (2830, 3445, 1) gives true.
    return isLess(point.getX(), 2840) && isAtLeast(point.getY(), 3440) && !isEqual(point.getPlane(), 1) ? false : true;
  }

  private static boolean isEqual(int iValue, int iValue2) {
    return iValue == iValue2;
  }

  private static boolean isLess(int iValue, int iValue2) {
    return iValue < iValue2;
  }

  private static boolean isAtLeast(int iValue, int iValue2) {
    return iValue >= iValue2;
  }
}
