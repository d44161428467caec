// Stand-in for the host client: drawing helpers for overlays.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import net.runelite.api.Point;

public final class OverlayUtil {
    private OverlayUtil() {}

    // Draws the text with its baseline at the point, over a one-pixel black shadow.
    public static void renderTextLocation(Graphics2D graphics, Point point, String text, Color color) {
        if (point == null || text == null || text.isEmpty()) {
            return;
        }
        graphics.setColor(Color.BLACK);
        graphics.drawString(text, point.getX() + 1, point.getY() + 1);
        graphics.setColor(color);
        graphics.drawString(text, point.getX(), point.getY());
    }
}
