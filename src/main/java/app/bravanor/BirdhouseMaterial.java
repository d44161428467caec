package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a bird house is built from: a clockwork and logs.
 */
@Getter
@AllArgsConstructor
public enum BirdhouseMaterial
{
	/**
	 * Tasks match inventory items against these ids when depositing or withdrawing.
	 */
	CLOCKWORK(8792),
	OAK_LOGS(1521),
	WILLOW_LOGS(1519),
	TEAK_LOGS(6333),
	MAPLE_LOGS(1517);

	private final int itemId;
}
