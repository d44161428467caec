// Stand-in for the host client: finds widgets of the current Client.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets {
    private Widgets() {}

    public static Widget get(int groupId, int childId) { return Static.getClient().getWidget(groupId, childId); }

    public static boolean isVisible(Widget widget) { return widget != null && !widget.isHidden(); }
}
