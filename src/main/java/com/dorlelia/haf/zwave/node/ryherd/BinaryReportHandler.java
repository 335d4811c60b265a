/*
 * Turns readings from the motion endpoint into on/off events: any positive value becomes ON and
 * zero or a negative value becomes OFF. The result goes to the node's switch capability as a
 * single OPER entry.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;
import java.util.List;

final class BinaryReportHandler extends BaseSetHandler {
    final Hsm100 device;

    BinaryReportHandler(Hsm100 hsm100) {
        device = hsm100;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int index, double value) {
        List<PropertyEntry> list = new LinkedList<PropertyEntry>();
        // Sensor type and index play no part here: for example, 255.0 gives ON and 0.0 gives OFF.
        // switchChannel is only assigned in Hsm100.setCallback.
        OnOffState state = value > 0 ? OnOffState.ON : OnOffState.OFF;
        list.add(new PropertyEntry(OperationOnly.OPER, state));
        device.switchChannel.dispatch(list);
    }
}
