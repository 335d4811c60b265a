/*
 * Closes PortableActivity when probing reports NOT_PROBED. It releases the service before
 * finishing, and any other error state is ignored.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.CallbackDispatcher;
import com.dorlelia.haf.ProbeState;

final class ProbeStateListener extends CallbackDispatcher {
    final PortableActivity activity;

    ProbeStateListener(PortableActivity portableActivity) {
        this.activity = portableActivity;
    }

    @Override
    public final void handleError(ProbeState probeState) {
        if (probeState == ProbeState.NOT_PROBED) {
            this.activity.releaseService();
            this.activity.finish();
        }
    }
}
