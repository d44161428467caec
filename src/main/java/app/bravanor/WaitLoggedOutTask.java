package app.bravanor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.awt.Canvas;
import java.time.Instant;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.GameThread;
import net.unethicalite.api.input.Keyboard;
import net.unethicalite.api.input.Mouse;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(
        name = "Waiting logged out",
        priority = Integer.MAX_VALUE,
        blocking = true,
        register = true
)
public class WaitLoggedOutTask extends Task {
    private static final Logger logger = LoggerFactory.getLogger(WaitLoggedOutTask.class);
    private final Client client;
    private final SquireFarmerConfig config;
    private final PatchManager patchManager;
    private final SquireFarmer farmer;
    private String username;
    private String password;
    private Instant loggedOutSince;
    private Thread loginThread;

    @Inject
    public WaitLoggedOutTask(SquireFarmer farmer, PatchManager patchManager, SquireFarmerConfig config, Client client) {
        this.farmer = farmer;
        this.patchManager = patchManager;
        this.config = config;
        this.client = client;
    }

    public boolean run() {

        if (!this.config.log()) {

            return false;

        } else if (farmer.getNextRun() == null && GameState.LOGIN_SCREEN == client.getGameState()){

            client.setUsername(username);
            client.setPassword(password);
            return true;

        } else if(farmer.shouldLogIn() && GameState.LOGIN_SCREEN == client.getGameState()){

            if(hasJagexDisplayName()){

                Canvas canvas = Static.getClient().getCanvas();
                Mouse.click(canvas.getWidth() / 2, canvas.getHeight() / 2,false);
                GameThread.invoke(() -> {
                    client.setGameState(GameState.LOGGING_IN.getState());
                });

            } else {

                client.setUsername(username);
                client.setPassword(password);
                client.setLoginIndex(2);
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }
            return true;

        } else {

            username = client.getUsername();
            password = client.getPassword();
            if (farmer.getNextRun() != null) {

                return false;

            } else {

                Game.logout();
                awaitLoginScreen();
                return true;

            }
        }
    }

    // Keeps retrying the login every two seconds while the login screen is shown, in one thread at a time
    private void awaitLoginScreen() {
        if (loginThread != null && loginThread.isAlive()) {
            return;
        }
        loginThread = new Thread(() -> {
            do {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                attemptLogin();
            }
            while (Game.isOnLoginScreen());
        });
        loginThread.start();
    }

    public void attemptLogin() {

        if(!farmer.shouldLogIn() && GameState.LOGIN_SCREEN == client.getGameState()){

            client.setUsername(username);
            client.setPassword(password);
            return;

        } else if(farmer.shouldLogIn() && GameState.LOGIN_SCREEN == client.getGameState()) {

            if (hasJagexDisplayName()) {

                Canvas canvas = Static.getClient().getCanvas();
                Mouse.click(canvas.getWidth() / 2, canvas.getHeight() / 2, false);
                GameThread.invoke(() -> {
                    client.setGameState(GameState.LOGGING_IN.getState());
                });

            } else {

                client.setUsername(username);
                client.setPassword(password);
                client.setLoginIndex(2);
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }
        }
    }

    private static boolean hasJagexDisplayName() {
        if (Static.getClient().getJagexDisplayName() != null && !Static.getClient().getJagexDisplayName().isEmpty()) {
            return true;
        }
        return false;
    }
}
