/*
 * Registers a node's device whether the preceding step succeeded or failed. Both outcomes call
 * registerNode, which asks the node's callback to register with a RegisterDeviceCallback and then
 * calls onAdded on every DeviceObserver in NodeManager.listeners.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;

import com.dorlelia.haf.core.DeviceObserver;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.util.Iterator;

final class RegisterNodeCallback extends Callback {
    final NodeManager controller;

    RegisterNodeCallback(NodeManager controller, Handler h, String reason, Object[] payloads) {
        super(h, reason, payloads);
        this.controller = controller;
    }

    @Override
    public final void onSuccess() {
        registerNode();
    }

    @Override
    public final void onFailure(int status) {
        registerNode();
    }

    private void registerNode() {
        // getArgument must be an AbstractZWaveNode, or the cast throws.
        AbstractZWaveNode node = (AbstractZWaveNode) getArgument();
        node.getCallback().register(new RegisterDeviceCallback(this, getHandler(), "register device", new Object[]{node}));
        // Observers are notified within this method, regardless of when RegisterDeviceCallback
        // runs.
        Iterator it = this.controller.listeners.iterator();
        while (it.hasNext()) {
            ((DeviceObserver) it.next()).onAdded(node.getCallback());
        }
    }
}
