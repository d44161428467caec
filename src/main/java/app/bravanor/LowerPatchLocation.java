/*
 * Counts a point as part of this patch location only when y is below 3272, the complement of
 * SouthernPatchLocation's test, so y 3271 belongs here and 3272 does not.
 */
package app.bravanor;

import net.runelite.api.coords.WorldPoint;

class LowerPatchLocation extends PatchLocation {

  final NpcLocator world;

  LowerPatchLocation(final NpcLocator world, String name, int regionId, boolean membersOnly, Patch... patches) {
    super(name, regionId, membersOnly, patches);
    this.world = world;
  }

  @Override
  public boolean containsPoint(WorldPoint point) {
    return isLess(point.getY(), 3272);
  }

  private static boolean isLess(int iValue, int iValue2) {
    return iValue < iValue2;
  }

}
