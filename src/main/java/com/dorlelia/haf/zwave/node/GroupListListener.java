/*
 * Collects the supported notification types. Each element of a reported list adds its value to
 * owner.notificationTypes; single list entries change nothing.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.callback.ListHandler;

import java.util.Iterator;
import java.util.List;

final class GroupListListener implements ListHandler {
    final NodeProbe owner;

    GroupListListener(final NodeProbe node) {
        this.owner = node;
    }

    @Override
    public void handleList(List e_types) {
        Iterator iter = e_types.iterator();
        while (iter.hasNext()) {
            // Each element is cast to NotificationType, so any other element type throws
            // ClassCastException.
            owner.notificationTypes.add(((NotificationType) iter.next()).getValue());
        }
    }

    @Override
    public void handleListEntry(byte type, NotificationType subType, byte data, byte[] unit) {
    }
}
