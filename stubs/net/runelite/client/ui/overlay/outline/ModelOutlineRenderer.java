// Stand-in for the host client: outlines objects on the Graphics2D of the current render pass.
package net.runelite.client.ui.overlay.outline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import net.runelite.api.Point;
import net.runelite.api.TileObject;

public class ModelOutlineRenderer {
    private Graphics2D graphics; // set by the OverlayManager before each render pass

    public void setGraphics(Graphics2D graphics) { this.graphics = graphics; }

    // A square of 32 + 2 * feather pixels around the object's canvas point, drawn with a line of the given width.
    public void drawOutline(TileObject object, int width, Color color, int feather) {
        Point p = object == null ? null : object.getCanvasLocation();
        if (graphics == null || p == null) {
            return;
        }
        int half = 16 + feather;
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(width));
        // RuneLite traces the model's outline, while this stub draws a square.
        graphics.drawRect(p.getX() - half, p.getY() - half, 2 * half, 2 * half);
    }
}
