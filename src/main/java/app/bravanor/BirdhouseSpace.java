package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

/**
 * The bird house spaces, each with the varp that holds its state and where it stands.
 */
@Getter
@AllArgsConstructor
public enum BirdhouseSpace
{
	/**
	 * varpId is read from the client and is also the config key the space's data is saved under.
	 */
	MEADOW_NORTH(1626, new WorldPoint(3677, 3882, 0)),
	MEADOW_SOUTH(1627, new WorldPoint(3679, 3815, 0)),
	VALLEY_NORTH(1628, new WorldPoint(3768, 3761, 0)),
	VALLEY_SOUTH(1629, new WorldPoint(3763, 3755, 0));

	private final int varpId;
	private final WorldPoint location;
}
