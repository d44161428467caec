// Stand-in for the host client: an interface component (group, child) with text, a model and actions.
package net.runelite.api.widgets;

import net.runelite.api.Client;

public class Widget {
    private final Client client;
    private final int groupId;
    private final int childId;
    private boolean hidden;
    private String text;
    private int modelType;
    private int modelId;
    private String[] actions;

    public Widget(Client client, int groupId, int childId, boolean hidden, String text, int modelType, int modelId, String[] actions) {
        this.client = client;
        this.groupId = groupId;
        this.childId = childId;
        this.hidden = hidden;
        this.text = text;
        this.modelType = modelType;
        this.modelId = modelId;
        this.actions = actions;
    }

    public int getGroupId() { return groupId; }
    public int getChildId() { return childId; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getModelType() { return modelType; }
    public void setModelType(int modelType) { this.modelType = modelType; }
    public int getModelId() { return modelId; }
    public void setModelId(int modelId) { this.modelId = modelId; }
    public String[] getActions() { return actions; }
    public void setActions(String[] actions) { this.actions = actions; }

    public void interact(String action) {
        client.log("interact " + Client.quote(action) + " with " + this);
    }

    @Override
    public String toString() { return "widget " + groupId + "." + childId; }
}
