/*
 * A Runnable that asks the energy switch for its binary switch state. It runs outside any
 * TaskChain, so it has no chain callback and builds its own.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class DelayedQueryTask implements Runnable {
    final SmartEnergySwitch smartSwitch;

    DelayedQueryTask(SmartEnergySwitch smartSwitch) {
        this.smartSwitch = smartSwitch;
    }

    @Override
    public final void run() {
        // The new Callback is bound to the switch's handler and labelled "query", with null as its
        // last argument.
        Handler handler = smartSwitch.getHandler();
        smartSwitch.switchReport.requestBinarySwitchGet(new Callback(handler, "query", null));
    }
}
