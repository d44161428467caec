package app.bravanor;

import com.google.common.annotations.VisibleForTesting;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.runelite.api.coords.WorldPoint;

@VisibleForTesting
@Data
@AllArgsConstructor
final class PendingCompost {
    private final Instant timeout;
    private final WorldPoint patchLocation;
    private final Patch farmingPatch;

    @Override
    public String toString() {
        // Written by hand so the output keeps the CompostTracker.PendingCompost prefix instead of
        // Lombok's generated one.
        return "CompostTracker.PendingCompost(timeout=" + getTimeout() + ", patchLocation=" + getPatchLocation()
                + ", farmingPatch=" + getFarmingPatch() + ")";
    }
}
