// Stand-in for the host client: mouse clicks on the canvas.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public final class Mouse {
    private Mouse() {}

    /**
     * Only logged here; no click reaches the canvas.
     */
    public static void click(int x, int y, boolean right) {
        Static.getClient().log((right ? "right-click" : "click") + " at (" + x + ", " + y + ")");
    }
}
