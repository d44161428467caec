// Stand-in for the host client: the chat dialog (options and the enter-amount prompt).
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog {
    private Dialog() {}

    public static boolean isEnterInputOpen() { return Static.getClient().isEnterInputOpen(); }

    // Logged; the prompt closes.
    public static void enterAmount(int amount) {
        Client client = Static.getClient();
        client.log("enter amount " + amount);
        client.setEnterInputOpen(false);
    }

    public static boolean isViewingOptions() { return !Static.getClient().getDialogOptions().isEmpty(); }

    public static boolean hasOption(Predicate<String> filter) { return Static.getClient().getDialogOptions().stream().anyMatch(filter); }
}
