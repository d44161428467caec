package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What the tool leprechaun stores for a compost bin: the item, its child in the store's widget
 * (group 125) and its child in the inventory panel beside it (group 126).
 */
@Getter
@AllArgsConstructor
public enum BucketKind
{
	/**
	 * Each store child is its panel child plus 8; for ULTRA_COMPOST that is 12 and 4.
	 */
	ULTRA_COMPOST(21483, 12, 4),
	SUPER_COMPOST(6034, 11, 3),
	COMPOST(6032, 10, 2),
	EMPTY_BUCKET(1925, 9, 1),
	BOTTOMLESS_BUCKET(22997, 13, 5);

	private final int itemId;
	private final int widgetChild;
	private final int panelWidgetChild;
}
