/*
 * Turns a requested ON/OFF state into a binary switch set on the energy switch. ON sends true, and
 * every other state sends false.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SwitchSetListener extends StateListener {
    final SmartEnergySwitch smartSwitch;

    private SwitchSetListener(SmartEnergySwitch smartSwitch) {
        this.smartSwitch = smartSwitch;
    }

    SwitchSetListener(SmartEnergySwitch smartSwitch, byte unused) {
        this(smartSwitch);
    }

    @Override
    public final void setState(OnOffState state) {
        // send the switch set command
        Callback callback = new Callback(new Handler(), "set swtich", null);
        // The Callback gets a new Android Handler tied to the calling thread's Looper, so setState
        // must run on a thread that has one.
        smartSwitch.switchReport.setBinarySwitch((state == OnOffState.ON), callback);
    }
}
