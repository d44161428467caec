// Stand-in for the host client: where an overlay is drawn relative to the scene.
package net.runelite.client.ui.overlay;

public enum OverlayLayer {
    ABOVE_SCENE
}
