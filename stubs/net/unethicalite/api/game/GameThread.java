// Stand-in for the host client: runs code on the client thread; here at once, on the caller's thread.
package net.unethicalite.api.game;

public final class GameThread {
    private GameThread() {}

    public static void invoke(Runnable runnable) { runnable.run(); }
}
