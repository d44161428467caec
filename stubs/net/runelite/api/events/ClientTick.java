// Stand-in for the host client: posted once per client frame (here: at the end of each game tick).
package net.runelite.api.events;

public class ClientTick {
}
