// Stand-in for the host client: key presses.
package net.unethicalite.api.input;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Keyboard {
    private Keyboard() {}

    // Logged. On the login screen at login index 2, with a username and a password, it starts logging in.
    public static void sendEnter() {
        Client client = Static.getClient();
        client.log("press enter");
        if (client.getGameState() == GameState.LOGIN_SCREEN && client.getLoginIndex() == 2
                && notEmpty(client.getUsername()) && notEmpty(client.getPassword())) {
            client.log("log in as " + Client.quote(client.getUsername()));
            client.changeGameState(GameState.LOGGING_IN);
        }
    }

    private static boolean notEmpty(String s) { return s != null && !s.isEmpty(); }
}
