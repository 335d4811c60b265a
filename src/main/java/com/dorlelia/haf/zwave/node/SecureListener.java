/*
 * Collects the supported alarm types. Each element of a reported set has its value converted with
 * an int cast and added to owner.sensorAlarmTypes; single alarm events change nothing.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.AlarmType;
import com.dorlelia.haf.zwave.callback.SetEventHandler;

import java.util.HashSet;
import java.util.Iterator;

final class SecureListener implements SetEventHandler {
    final NodeProbe owner;

    SecureListener(final NodeProbe node) {
        this.owner = node;
    }

    @Override
    public void handleHashSet(HashSet set) {
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            // This is a plain cast, without the 0xff mask that the sensor listeners apply to their
            // type values.
            owner.sensorAlarmTypes.add((int) ((AlarmType) iter.next()).getValue());
        }
    }

    @Override
    public void handleAlarm(AlarmType type, int unit) {
    }
}
