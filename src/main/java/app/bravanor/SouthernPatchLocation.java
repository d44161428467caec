/*
 * Counts a point as part of this patch location when y is 3272 or more; LowerPatchLocation takes
 * the remaining points, so each point falls in exactly one of the two.
 */
package app.bravanor;

import net.runelite.api.coords.WorldPoint;

class SouthernPatchLocation extends PatchLocation {

  final NpcLocator world;

  SouthernPatchLocation(final NpcLocator world, String name, int regionId, boolean membersOnly, Patch... patches) {
    super(name, regionId, membersOnly, patches);
    this.world = world;
  }

  @Override
  public boolean containsPoint(WorldPoint point) {
    return isAtLeast(point.getY(), 3272);
  }

  private static boolean isAtLeast(int iValue, int iValue2) {
    return iValue >= iValue2;
  }

}
