// Stand-in for the host client: desktop notifications, here written to the action log.
package net.runelite.client;

import javax.inject.Inject;
import net.runelite.api.Client;

public class Notifier {
    private final Client client;

    @Inject
    public Notifier(Client client) {
        this.client = client;
    }

    public void notify(String message) {
        client.log("notify " + Client.quote(message));
    }
}
