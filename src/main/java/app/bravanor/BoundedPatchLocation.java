/*
 * Limits a patch location to part of the map: inside the box x >= 2816, y < 3456 only the
 * ground-floor corner x < 2840, y >= 3440 counts, and points outside the box all count.
 */
package app.bravanor;

import net.runelite.api.coords.WorldPoint;

class BoundedPatchLocation extends PatchLocation {

  final NpcLocator world;

  BoundedPatchLocation(final NpcLocator world, String name, int regionId, boolean membersOnly, Patch... patches) {
    super(name, regionId, membersOnly, patches);
    this.world = world;
  }

  /**
   * E.g. (2830, 3445, 1) fails on the plane, while (2800, 3000, 2) lies outside the box and
   * counts.
   */
  @Override
  public boolean containsPoint(WorldPoint point) {
    // Inside the outer box only a small ground-floor area counts
    return isAtLeast(point.getX(), 2816) && isLess(point.getY(), 3456) ? isLess(point.getX(), 2840) && isAtLeast(point.getY(), 3440) && isZero(point.getPlane()) : true;
  }

  private static boolean isZero(int iValue) {
    return iValue == 0;
  }

  private static boolean isLess(int iValue, int iValue2) {
    return iValue < iValue2;
  }

  private static boolean isAtLeast(int iValue, int iValue2) {
    return iValue >= iValue2;
  }
}
