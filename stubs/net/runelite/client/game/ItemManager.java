// Stand-in for the host client: the item manager; the plug-in only has it injected.
package net.runelite.client.game;

public class ItemManager {
}
