/*
 * Turns lock-mode requests from the device layer into door lock commands for one DanaLock. Only
 * the secured and unsecured states are sent, and the user-code operations are accepted but do
 * nothing.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import android.os.Handler;

import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecurityMode;

import org.json.JSONObject;

final class LockListener extends com.dorlelia.haf.b.capability.LockListener {

    final DanaLock lock;
    LockListener(final DanaLock newLock) {
        super();
        lock = newLock;
    }

    @Override
    public final void setLockMode(final LockState state) {
        SecurityMode mode;
        // Any state other than SECURED or UNSECURED returns before anything is sent.
        switch (state) {
            case SECURED:
                mode = SecurityMode.SECURED;
                break;
            case UNSECURED:
                mode = SecurityMode.UNSECURED;
                break;
            default:
                return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        lock.doorLockCommand.sendMode(mode, new Callback(new Handler(), "set doorlock", null));
    }

    @Override
    public final void setUserCodes(JSONObject update) {
    }

    @Override
    public final void deleteUserCode(JSONObject update) {
    }

    @Override
    public final void startSync() {
    }

    @Override
    public final void cancelUserCodeRequest() {
    }

    @Override
    public final void loadUserCodes(JSONObject update) {
    }
}
