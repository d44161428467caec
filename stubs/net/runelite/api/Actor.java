// Stand-in for the host client: a moving, animated entity (here only the player).
package net.runelite.api;

public interface Actor extends Locatable {
    int getAnimation();
}
