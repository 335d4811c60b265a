/*
 * Callback interface receiving a raw HashSet, or an AlarmType paired with an int value.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.AlarmType;

import java.util.HashSet;

public interface SetEventHandler {

    public void handleHashSet(HashSet set);
    
    public void handleAlarm(AlarmType t, int b);
}
