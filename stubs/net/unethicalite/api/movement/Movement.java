// Stand-in for the host client: walking and running. Walking is only logged: the player does not move.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public final class Movement {
    private Movement() {}

    public static void walkTo(WorldPoint point) { Static.getClient().log("walk to " + point); }

    public static void walkTo(WorldArea area) { Static.getClient().log("walk to area " + area); }

    public static void walkTo(BankLocation bank) { Static.getClient().log("walk to bank " + bank + " " + bank.getArea()); }

    public static boolean shouldWalk() { return !Static.getClient().getLocalPlayer().isMoving(); }

    public static boolean isRunEnabled() { return Static.getClient().isRunEnabled(); }

    public static int getRunEnergy() { return Static.getClient().getRunEnergy(); }

    public static void toggleRun() {
        Client client = Static.getClient();
        // This stub flips the Client's run flag at once, unlike Unethicalite, which clicks the
        // minimap run orb.
        client.setRunEnabled(!client.isRunEnabled());
        client.log("toggle run " + (client.isRunEnabled() ? "on" : "off"));
    }
}
