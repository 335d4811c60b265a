/*
 * Links a GasLock's valveCc to an on/off capability. Each flag report is dispatched under
 * OperationKind.OPER, with true as ON and false as OFF. setState sends a set command only for OFF.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import android.os.Handler;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;

final class ValveCloseAction extends StateListener {
    final GasLock lock;

    public ValveCloseAction(GasLock gasLock) {
        this.lock = gasLock;
        // Registering in the constructor sends every valve flag report to this capability's
        // dispatch from then on.
        this.lock.valveCc.setListener(new FlagHandler() {
            @Override
            public final void handleFlag(boolean off) {
                LinkedList props = new LinkedList();
                props.add(new PropertyEntry(OperationKind.OPER, off ? OnOffState.ON : OnOffState.OFF));
                ValveCloseAction.this.dispatch(props);
            }
        });
    }

    // The valve can only be closed remotely
    @Override
    public final void setState(OnOffState state) {
        // A call with ON returns without sending anything; OFF sends setBinarySwitch(false) with a
        // callback built on the calling thread's Looper.
        if (state == OnOffState.OFF) {
            this.lock.valveCc.setBinarySwitch(false, new Callback(new Handler(), "close valve", null));
        }
    }
}
