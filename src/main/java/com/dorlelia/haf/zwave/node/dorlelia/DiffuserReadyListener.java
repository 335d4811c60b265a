/*
 * An update listener that marks its Diffuser as asleep each time an update is reported to it.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.zwave.callback.UpdateListener;

final class DiffuserReadyListener implements UpdateListener {
    final Diffuser diffuser;

    DiffuserReadyListener(Diffuser diffuser) {
        this.diffuser = diffuser;
    }

    @Override
    public final void onUpdate() {
        this.diffuser.markAsleep();
    }
}
