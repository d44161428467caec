// Stand-in for the host client: how an overlay is placed on the screen.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    DYNAMIC
}
