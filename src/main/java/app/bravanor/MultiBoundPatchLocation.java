/*
 * Limits a patch location to plane 0, minus two pockets: x 3753 at y 3868..3870, and x 3728, 3729,
 * 3746 or 3747 at y 3830..3832.
 */
package app.bravanor;

import net.runelite.api.coords.WorldPoint;

class MultiBoundPatchLocation extends PatchLocation {

  final NpcLocator world;

  MultiBoundPatchLocation(final NpcLocator world, String name, int regionId, boolean membersOnly, Patch... patches) {
    super(name, regionId, membersOnly, patches);
    this.world = world;
  }

  /**
   * The ternaries group as A ? false : (B ? plane == 0 : false), with && binding before ||. E.g.
   * (3746, 3831, 0) is false since both column and row match, while (3746, 3833, 0) is true
   * because y exceeds 3832.
   */
  @Override
  public boolean containsPoint(WorldPoint point) {
    // Excludes a short column at x 3753 and four columns within y 3830..3832; the rest counts on the ground floor
    return isEqual(point.getX(), 3753) && isAtLeast(point.getY(), 3868) && isAtMost(point.getY(), 3870) ? false : isNotEqual(point.getX(), 3729) && isNotEqual(point.getX(), 3728) && isNotEqual(point.getX(), 3747) && !isEqual(point.getX(), 3746) || !isAtMost(point.getY(), 3832) || !isAtLeast(point.getY(), 3830) ? isZero(point.getPlane()) : false;
  }

  private static boolean isZero(int iValue) {
    return iValue == 0;
  }

  private static boolean isNotEqual(int iValue, int iValue2) {
    return iValue != iValue2;
  }

  private static boolean isAtMost(int iValue, int iValue2) {
    return iValue <= iValue2;
  }

  private static boolean isEqual(int iValue, int iValue2) {
    return iValue == iValue2;
  }

  private static boolean isAtLeast(int iValue, int iValue2) {
    return iValue >= iValue2;
  }
}
