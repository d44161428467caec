// Stand-in for the host client: gives static helpers the current Client; the host sets it.
package net.unethicalite.client;

import net.runelite.api.Client;

public final class Static {
    private static volatile Client client;

    private Static() {}

    public static Client getClient() { return client; }
    public static void setClient(Client c) { client = c; }
}
