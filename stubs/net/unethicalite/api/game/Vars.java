// Stand-in for the host client: reads varbits of the current Client.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class Vars {
    private Vars() {}

    public static int getBit(int varbit) { return Static.getClient().getVarbitValue(varbit); }
}
