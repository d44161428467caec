package app.bravanor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.runelite.api.GameState;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = 100)
public class RunToggleTask extends Task
{
    private int runEnergyThreshold = 10;

    public boolean run()
    {
        if (Game.getState() != GameState.LOGGED_IN)
        {
            return false;
        }

        if (!Movement.isRunEnabled() && Movement.getRunEnergy() > runEnergyThreshold)
        {
            Movement.toggleRun();
            runEnergyThreshold = Rand.nextInt(5, 25);
        }

        return false;
    }
}
