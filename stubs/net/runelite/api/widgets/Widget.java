// Stand-in for the host client: an interface component (group, child) with text and a model.
package net.runelite.api.widgets;

import net.runelite.api.Client;

public class Widget {
    private final Client client;
    private final int groupId;
    private final int childId;
    private final boolean hidden;
    private final String text;
    private final int modelType;
    private final int modelId;

    public Widget(Client client, int groupId, int childId, boolean hidden, String text, int modelType, int modelId) {
        this.client = client;
        this.groupId = groupId;
        this.childId = childId;
        this.hidden = hidden;
        this.text = text;
        this.modelType = modelType;
        this.modelId = modelId;
    }

    public int getGroupId() { return groupId; }
    public int getChildId() { return childId; }
    /**
     * Own flag only; RuneLite also reports a widget under a hidden parent as hidden.
     */
    public boolean isHidden() { return hidden; }
    public String getText() { return text; }
    public int getModelType() { return modelType; }
    public int getModelId() { return modelId; }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    @Override
    public String toString() { return "widget " + groupId + "." + childId; }
}
