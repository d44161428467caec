// Stand-in for the host client: a unit of work the task runner runs each tick.
package gg.squire.client.plugins.fw;

public abstract class Task {
    private int sleepTicks;
    private boolean sleepSetThisTick;

    // True when the task did something.
    public abstract boolean run();

    public boolean sleeping() {
        return sleepTicks > 0;
    }

    // The task is skipped on the next `ticks` ticks.
    public void sleep(int ticks) {
        sleepTicks = Math.max(ticks, 0);
        sleepSetThisTick = true;
    }

    // Called by the runner at the start of each tick.
    void countDown() {
        if (sleepSetThisTick) {
            sleepSetThisTick = false;
        } else if (sleepTicks > 0) {
            sleepTicks--;
        }
    }
}
