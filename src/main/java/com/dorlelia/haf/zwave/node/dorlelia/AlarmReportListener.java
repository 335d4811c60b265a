/*
 * Turns notification list entries from a DKN1000 into on/off updates on five of its channels, one
 * channel per notification type: Smoke goes to channel1, CO to channel2, Heat to channel3,
 * HomeSecurity to channel4 and Gas to channel5. Each entry of one of these types builds a
 * one-entry property list keyed by OperationOnly.OPER and dispatches it on its channel. Whole
 * lists passed to handleList are ignored.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.callback.ListHandler;

import java.util.LinkedList;
import java.util.List;

final class AlarmReportListener implements ListHandler {
    final DKN1000 device;

    AlarmReportListener(DKN1000 dKN1000) {
        this.device = dKN1000;
    }

    @Override
    public final void handleList(List list) {
    }

    /**
     * Only the type and index decide the result; target and data are not read. Any index other
     * than the one that means ON yields OFF, so every entry of a handled type dispatches
     * something, while entries of other types dispatch nothing.
     */
    @Override
    public final void handleListEntry(byte target, NotificationType type, byte index, byte[] data) {
        OnOffState off;
        LinkedList props;
        if (type == NotificationType.Smoke) {
            props = new LinkedList();
            // Smoke, CO and Heat count as ON only at index 2; for example index 0 or 3 gives OFF.
            if (index == 2) {
                off = OnOffState.ON;
            } else {
                off = OnOffState.OFF;
            }
            props.add(new PropertyEntry(OperationOnly.OPER, off));
            this.device.channel1.dispatch(props);
        } else if (type == NotificationType.CO) {
            props = new LinkedList();
            if (index == 2) {
                off = OnOffState.ON;
            } else {
                off = OnOffState.OFF;
            }
            props.add(new PropertyEntry(OperationOnly.OPER, off));
            this.device.channel2.dispatch(props);
        } else if (type == NotificationType.Heat) {
            props = new LinkedList();
            if (index == 2) {
                off = OnOffState.ON;
            } else {
                off = OnOffState.OFF;
            }
            props.add(new PropertyEntry(OperationOnly.OPER, off));
            this.device.channel3.dispatch(props);
        } else if (type == NotificationType.HomeSecurity) {
            props = new LinkedList();
            // HomeSecurity uses index 8 for ON rather than 2.
            if (index == (byte) 8) {
                off = OnOffState.ON;
            } else {
                off = OnOffState.OFF;
            }
            props.add(new PropertyEntry(OperationOnly.OPER, off));
            this.device.channel4.dispatch(props);
        } else if (type == NotificationType.Gas) {
            props = new LinkedList();
            // Gas uses index 4 for ON.
            if (index == (byte) 4) {
                off = OnOffState.ON;
            } else {
                off = OnOffState.OFF;
            }
            props.add(new PropertyEntry(OperationOnly.OPER, off));
            this.device.channel5.dispatch(props);
        }
    }
}
