package app.bravanor;

/**
 * Where the bird house run stands.
 */
public enum TaskStatus
{
	/**
	 * UNKNOWN means the run's state is not yet known.
	 */
	UNKNOWN,
	EMPTY,
	IN_PROGRESS,
	COMPLETED
}
