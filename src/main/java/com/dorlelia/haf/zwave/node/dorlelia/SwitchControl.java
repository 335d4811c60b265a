/*
 * Binds one PowerStrip endpoint's binary switch to an on/off capability. Switch reports that
 * arrive through the FlagHandler are dispatched as ON or OFF under OperationKind.OPER. setState
 * sends the matching set command back to the same switch channel.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import android.os.Handler;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;

final class SwitchControl extends StateListener {
    final PowerStrip strip;
    private BinarySwitchCommandClass switchChannel;

    public SwitchControl(PowerStrip powerStrip, BinarySwitchCommandClass binarySwitchCommandClass) {
        this.strip = powerStrip;
        this.switchChannel = binarySwitchCommandClass;
        // Registering here sends every flag report from this switch channel to this capability;
        // true becomes ON and false becomes OFF.
        this.switchChannel.setListener(new FlagHandler() {
            @Override
            public final void handleFlag(boolean state) {
                LinkedList props = new LinkedList();
                props.add(new PropertyEntry(OperationKind.OPER, state ? OnOffState.ON : OnOffState.OFF));
                SwitchControl.this.dispatch(props);
            }
        });
    }

    @Override
    public final void setState(OnOffState state) {
        // Only OnOffState.ON sends true, and every other state sends false. new Handler() needs a
        // Looper on the calling thread.
        this.switchChannel.setBinarySwitch(state == OnOffState.ON, new Callback(new Handler(), "set switch", null));
    }
}
