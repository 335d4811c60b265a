/*
 * Callback interface receiving a raw List, or one entry as flags, NotificationType, duration byte
 * and parameter bytes.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.NotificationType;

import java.util.List;

public interface ListHandler {

    public void handleList(List list);

    public void handleListEntry(byte flags, NotificationType event, byte duration, byte[] parameter);
    
}
