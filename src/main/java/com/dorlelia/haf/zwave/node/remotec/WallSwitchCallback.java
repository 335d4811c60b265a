/*
 * A callback that, on success, asks the wall switch to fetch channels and, on failure, fails the
 * parent callback. Both the parent callback and the channel list are carried in the callback's
 * arguments.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.ArrayList;

final class WallSwitchCallback
    extends Callback {

    final RemotecWallSwitch wallSwitch;

    WallSwitchCallback(RemotecWallSwitch wallSwitch, Handler handler, String name, Object[] args) {
        super(handler, name, args);
        this.wallSwitch = wallSwitch;
    }

    @Override
    public final void onSuccess() {
        // getArgument supplies the parent callback and argument 1 the list. Both go to
        // fetchChannels, so the parent is told the result of the fetch rather than of this step.
        Callback parent = (Callback)this.getArgument();
        ArrayList list = (ArrayList)this.getArg(1);
        this.wallSwitch.fetchChannels(list, parent);
    }

    // Failures are passed on to the wrapped callback.
    @Override
    public final void onFailure(int code) {
        ((Callback)this.getArgument()).fail(code);
    }
}
