// Stand-in for the host client: the local player; one instance per Client, read and changed in place.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;

public class Player implements Actor {
    private final Client client;
    private WorldPoint worldLocation = new WorldPoint(0, 0, 0);
    private int animation = -1;
    private int animationFrame;
    private boolean moving;
    private Boolean idle; // null: idle when neither moving nor animating

    public Player(Client client) {
        this.client = client;
    }

    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }
    public void setWorldLocation(WorldPoint worldLocation) { this.worldLocation = worldLocation; }

    @Override
    public int getAnimation() { return animation; }

    // Posts AnimationChanged when the animation changes.
    public void setAnimation(int animation) {
        boolean changed = this.animation != animation;
        this.animation = animation;
        if (changed) {
            client.post(new AnimationChanged(this));
        }
    }

    public boolean isAnimating() { return animation != -1; }

    public int getAnimationFrame() { return animationFrame; }
    public void setAnimationFrame(int animationFrame) { this.animationFrame = animationFrame; }

    public boolean isMoving() { return moving; }
    public void setMoving(boolean moving) { this.moving = moving; }

    public boolean isIdle() { return idle != null ? idle : !moving && animation == -1; }
    public void setIdle(Boolean idle) { this.idle = idle; }
}
