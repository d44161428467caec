// Stand-in for the host client: the config value naming a bank loadout, built from the stored string.
package net.runelite.client.plugins.squire.bankloadouts;

import net.runelite.client.plugins.squire.BankLoadouts;

public class BankLoadoutSelection {
    private final String selected;

    public BankLoadoutSelection(String selected) {
        this.selected = selected;
    }

    public String getSelected() { return selected; }

    // The loadout of that name from the registry (null when there is none), cast to the type.
    public <T> T selected(Class<T> type) {
        return type.cast(BankLoadouts.get(selected));
    }

    @Override
    public String toString() { return String.valueOf(selected); }
}
