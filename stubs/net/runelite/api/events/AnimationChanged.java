// Stand-in for the host client: posted when an actor's animation changes.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class AnimationChanged {
    private final Actor actor;

    public AnimationChanged(Actor actor) { this.actor = actor; }

    public Actor getActor() { return actor; }
}
