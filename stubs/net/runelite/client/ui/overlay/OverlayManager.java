// Stand-in for the host client: holds the overlays and renders them all onto a Graphics2D.
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Inject;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverlayManager {
    private static final Logger log = LoggerFactory.getLogger(OverlayManager.class);

    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final ModelOutlineRenderer outlineRenderer;

    @Inject
    public OverlayManager(ModelOutlineRenderer outlineRenderer) {
        this.outlineRenderer = outlineRenderer;
    }

    public boolean add(Overlay overlay) { return overlays.add(overlay); }
    public boolean remove(Overlay overlay) { return overlays.remove(overlay); }

    // Renders every overlay in the order added; an exception in one is logged and the others still render.
    public void renderAll(Graphics2D graphics) {
        for (Overlay overlay : overlays) {
            Graphics2D g = (Graphics2D) graphics.create();
            outlineRenderer.setGraphics(g);
            try {
                overlay.render(g);
            } catch (RuntimeException e) {
                log.warn("overlay {} failed", overlay.getClass().getSimpleName(), e);
            } finally {
                outlineRenderer.setGraphics(null);
                g.dispose();
            }
        }
    }
}
