package app.bravanor;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class BravaNorData
{
    BravaNorSpace space;
    int varp;
    long timestamp;
}
