/*
 * Holds a named farming location with its region ID, members-only flag and patches, and the
 * constructor sets each patch's farm to this location. Subclasses narrow containsPoint to parts of
 * the map; the base version accepts every point.
 */
package app.bravanor;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public class PatchLocation {

  @Getter
  private final Patch[] patches;

  @Getter
  private final boolean membersOnly;

  @Getter
  private final String name;

  @Getter
  private final int regionId;

  @Override
  public String toString() {
    return name;
  }

  public boolean isLocalPlayerInRegion(Client client) {
    return client.getLocalPlayer().getWorldLocation().getRegionID() == regionId;
  }

  public boolean containsPoint(WorldPoint point) {
    return true;
  }

  /**
   * Gives one farmer ID per patch in array order, so duplicates stay and an empty patch array
   * yields an empty list.
   */
  public List<Integer> getFarmerIds() {
    List<Integer> ids = new ArrayList<>();

    for (Patch patch : patches) {
      ids.add(patch.getFarmerId());
    }
    return ids;
  }

  /**
   * Returns the first patch, in array order, whose type is COMPOST or GIANT_COMPOST; null when the
   * location has none.
   */
  public Patch findFirstPatch() {
    for (Patch patch : patches) {
      if (patch.getPatchType() == PatchType.COMPOST || patch.getPatchType() == PatchType.GIANT_COMPOST) {
        return patch;
      }
    }
    return null;
  }

  PatchLocation(String name, int regionId, boolean membersOnly, Patch... patches) {
    this.name = name;
    this.regionId = regionId;
    this.membersOnly = membersOnly;
    this.patches = patches;
    for (Patch patch : patches) {
      patch.setFarm(this);
    }
  }
}
