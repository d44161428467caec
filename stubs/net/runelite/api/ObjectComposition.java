// Stand-in for the host client: the definition of a tile object id (here only its varbit).
package net.runelite.api;

public class ObjectComposition {
    private final int id;
    private final int varbitId;

    public ObjectComposition(int id, int varbitId) {
        this.id = id;
        this.varbitId = varbitId;
    }

    public int getId() { return id; }
    public int getVarbitId() { return varbitId; }
}
