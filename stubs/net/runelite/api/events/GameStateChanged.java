// Stand-in for the host client: posted when the game state changes.
package net.runelite.api.events;

import net.runelite.api.GameState;

public class GameStateChanged {
    private final GameState gameState;

    public GameStateChanged(GameState gameState) { this.gameState = gameState; }

    public GameState getGameState() { return gameState; }
}
