/*
 * Forwards luminance readings to the node's luminance capability as a single VALUE entry, with the
 * value unchanged. Only readings with index 0 are forwarded.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.BaseSetHandler;

import java.util.LinkedList;
import java.util.List;

final class LuminanceReportHandler extends BaseSetHandler {
    final Hsm100 device;

    LuminanceReportHandler(Hsm100 hsm100) {
        device = hsm100;
    }

    @Override
    public final void handleIndexedValue(SensorType type, int index, double value) {
        // A reading with any other index is dropped and nothing is dispatched; for example, index
        // 1 with 40.0 produces no event.
        if (index == 0) {
            List<PropertyEntry> list = new LinkedList<PropertyEntry>();
            list.add(new PropertyEntry(SingleValueB.VALUE, value));
            device.luminanceChannel.dispatch(list);
        }
    }
}
