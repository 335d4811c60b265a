/*
 * Receives on/off commands for a MeterSwitchEndpointHandler and sends them as a binary switch set;
 * any state other than ON sends off.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SwitchCommandListener extends StateListener {

    final MeterSwitchEndpointHandler owner;

    SwitchCommandListener(MeterSwitchEndpointHandler outer) {
        owner = outer;
    }

    @Override
    public final void setState(OnOffState state) {
        // new Handler() ties the completion callback to the calling thread's Looper, and a new
        // callback is made for each command.
        owner.binarySwitch.setBinarySwitch(state == OnOffState.ON,
                new Callback(new Handler(), "set switch", null));
    }
}
