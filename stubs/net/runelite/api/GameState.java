// Stand-in for the host client: the client's game states, looked up by id.
package net.runelite.api;

/**
 * Only four states here. The real enum has more, such as LOADING and HOPPING.
 */
public enum GameState {
    UNKNOWN(-1),
    LOGIN_SCREEN(10),
    LOGGING_IN(20),
    LOGGED_IN(30);

    private final int state;

    GameState(int state) { this.state = state; }

    public int getState() { return state; }

    public static GameState of(int state) {
        for (GameState s : values()) {
            if (s.state == state) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
