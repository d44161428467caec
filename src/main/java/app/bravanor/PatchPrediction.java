package app.bravanor;

import lombok.Value;

@Value
public class PatchPrediction {
    Produce produce;
    CropState cropState;

    long doneEstimate;

    int stage;
    int stages;
}
