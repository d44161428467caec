package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * Immutable, so a change means putting a new instance into the tracker's map.
 */
@Value
@AllArgsConstructor
public class BirdhouseData
{
    BirdhouseSpace space;
    int varp;
    /**
     * Epoch seconds of the last varp change seen for the space.
     */
    long timestamp;
}
