/*
 * Holds the farming world as a fixed list of locations, each with its patches' names, varbit ids,
 * types and farmer ids, and finds the location the local player stands in. getCurrentLocation
 * takes the player's world point, keeps the locations whose region id matches and whose bounds
 * hold the point, and returns the first of them. PatchManager walks the same list to order the
 * herb run.
 */
package app.bravanor;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

/**
 * The farming world: each location with its patches. A patch's farmerId holds the id of the farmer
 * who looks after it; compost bins have none.
 */
@Singleton
public class NpcLocator
{
	private final Client client;

	@Getter
	private final List<PatchLocation> locations;

	@Inject
	public NpcLocator(Client client)
	{
		this.client = client;
		// The list order is the herb run's order and breaks ties in getCurrentLocation: Ardougne,
		// Catherby, Morytania, Harmony, Fossil Island, then underwater. The same varbit ids recur
		// across locations, and Fossil Island's three herb patches share one farmer id.
		this.locations = List.of(
			new ExcludedPatchLocation(this, FarmLocation.ARDOUGNE.getName(), FarmLocation.ARDOUGNE.getRegionId(), true,
				new Patch("Herb patch", 4774, PatchType.HERB, 5731),
				new Patch("Flower patch", 4773, PatchType.FLOWER, 5732),
				new Patch("Compost bin", 4775, PatchType.COMPOST)),
			new BoundedPatchLocation(this, FarmLocation.CATHERBY.getName(), FarmLocation.CATHERBY.getRegionId(), true,
				new Patch("Herb patch", 4774, PatchType.HERB, 5733),
				new Patch("Flower patch", 4773, PatchType.FLOWER, 5734),
				new Patch("Compost bin", 4775, PatchType.COMPOST)),
			new SouthernPatchLocation(this, FarmLocation.MORYTANIA.getName(), FarmLocation.MORYTANIA.getRegionId(), true,
				new Patch("Herb patch", 4774, PatchType.HERB, 5735),
				new Patch("Flower patch", 4773, PatchType.FLOWER, 5736),
				new Patch("Compost bin", 4775, PatchType.COMPOST)),
			new LowerPatchLocation(this, FarmLocation.HARMONY.getName(), FarmLocation.HARMONY.getRegionId(), true,
				new Patch("Herb patch", 4774, PatchType.HERB, 5737),
				new Patch("Compost bin", 4775, PatchType.COMPOST)),
			new MultiBoundPatchLocation(this, FarmLocation.FOSSIL_ISLAND.getName(), FarmLocation.FOSSIL_ISLAND.getRegionId(), true,
				new Patch("Herb patch", 4771, PatchType.HERB, 5738),
				new Patch("Herb patch", 4772, PatchType.HERB, 5738),
				new Patch("Herb patch", 4773, PatchType.HERB, 5738),
				new Patch("Big compost bin", 4775, PatchType.GIANT_COMPOST)),
			new PatchLocation(FarmLocation.FOSSIL_ISLAND_UNDERWATER.getName(), FarmLocation.FOSSIL_ISLAND_UNDERWATER.getRegionId(), true,
				new Patch("Seaweed patch", 4771, PatchType.SEAWEED, 5739),
				new Patch("Seaweed patch", 4772, PatchType.SEAWEED, 5739)));
	}

	/**
	 * The locations in the point's region whose bounds hold the point.
	 */
	public List<PatchLocation> getNearbyLocations(WorldPoint point)
	{
		// Both tests must hold: a point in region 10548, for example, can only match Ardougne, and
		// then only inside its bounds.
		return locations.stream()
			.filter(location -> location.getRegionId() == point.getRegionID() && location.containsPoint(point))
			.collect(Collectors.toList());
	}

	/**
	 * The location the local player stands in, null outside every location.
	 */
	public PatchLocation getCurrentLocation()
	{
		Player player = client.getLocalPlayer();
		// With no local player, as before login, there is no location.
		if (player == null)
		{
			return null;
		}

		List<PatchLocation> nearby = getNearbyLocations(player.getWorldLocation());
		return nearby.isEmpty() ? null : nearby.get(0);
	}
}
