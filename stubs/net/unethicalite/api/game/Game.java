// Stand-in for the host client: the game state and logging out.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game {
    private Game() {}

    public static GameState getState() { return Static.getClient().getGameState(); }

    public static boolean isOnLoginScreen() { return getState() == GameState.LOGIN_SCREEN; }

    // Logged; the bank closes and the login screen shows.
    public static void logout() {
        Client client = Static.getClient();
        client.log("log out");
        client.setBankOpen(false);
        client.changeGameState(GameState.LOGIN_SCREEN);
    }
}
