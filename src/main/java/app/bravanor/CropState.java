package app.bravanor;

import java.awt.Color;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a patch or compost bin holds, with the colour the overlay draws it in.
 */
@Getter
@AllArgsConstructor
public enum CropState
{
	/**
	 * The five colours differ, so each state is drawn distinctly.
	 */
	HARVESTABLE(Color.GREEN),
	GROWING(Color.YELLOW),
	DEAD(Color.RED),
	EMPTY(Color.GRAY),
	FILLING(Color.ORANGE);

	private final Color color;
}
