/*
 * Carries lock and user code commands from the app side back to a BE469NX node. Lock mode goes out
 * through the owner's lockCommand. Per-user schedule and delete actions are chosen from a user key
 * and a mode string in the JSON. Sync state lives in owner fields that startSync, loadUserCodes
 * and cancelUserCodeRequest set.
 */
package com.dorlelia.haf.zwave.node.allegion;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecurityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserCodeHandler extends LockListener {

    private final BE469NX owner;

    UserCodeHandler(final BE469NX owner) {
        this.owner = owner;
    }

    public final void sendUserCodeFetch(final Callback client) {
        // Despite its name, this sends a lock mode request, not a user code request.
        owner.lockCommand.requestMode(client);
    }

    @Override
    public final void setLockMode(final LockState mode) {
        SecurityMode targetMode;
        switch (mode) {
        case SECURED:
            targetMode = SecurityMode.SECURED;
            break;
        case UNSECURED:
            targetMode = SecurityMode.UNSECURED;
            break;
        default:
            // unknown value
            return;
        }
        // The android Handler built here binds to the calling thread's Looper, whereas the user
        // code actions use owner.getHandler().
        owner.lockCommand.sendMode(targetMode,
                new Callback(new Handler(), "set doorlock", null));
    }

    /**
     * apply user code mode to a doorlock
     * @param jsUserCodeMode a key-value pair object
     */
    @Override
    public final void setUserCodes(final JSONObject jsUserCodeMode) {
        if (jsUserCodeMode != null) {
            String user = null;
            String mode = null;

            // Only the first key is read and used as the user, so {"u1": {"mode": "daily"}} calls
            // setDailyActions with u1 and the inner object. A missing mode gives an empty string
            // from optString, which matches no branch, and nothing is sent.
            JSONArray name = jsUserCodeMode.names();
            try {
                user = name.getString(0);
                JSONObject jsExtra = jsUserCodeMode.optJSONObject(user);
                mode = jsExtra.optString("mode");
                if (mode.equals("anytime")) {
                    owner.setAnytimeActions(user, jsExtra, new Callback(owner.getHandler(), "setting Anytime", null));
                } else if (mode.equals("daily")) {
                    owner.setDailyActions(user, jsExtra, new Callback(owner.getHandler(), "setting Daily", null));
                } else if (mode.equals("weekly")) {
                    owner.setWeeklyActions(user, jsExtra, new Callback(owner.getHandler(), "setting Weekly", null));
                }
            } catch (JSONException e) {
                Log.e(owner.getNodeName(), "setUserCodes JSONException : " + e);
            }
        }
    }

    @Override
    public final void deleteUserCode(final JSONObject userCode) {
        String user = null;
        // Only the first key of the object names the user whose code is deleted.
        JSONArray name = userCode.names();
        try {
            user = name.getString(0);
            userCode.optJSONObject(user);

            owner.setDeleteActions(user, new Callback(owner.getHandler(), "setting delete Usercode", null));
        } catch (JSONException e) {
            Log.e(owner.getNodeName(), "deleteUsercode JSONException : " + e);
        }
    }

    @Override
    public final void startSync() {
        // Both flags are set before syncUserCodes is called, so the sync starts unpaused with a
        // pending set.
        this.owner.paused = false;
        this.owner.pendingSet = true;
        this.owner.syncUserCodes(new Callback(owner.getHandler(), "sync user codes", null));
    }

    @Override
    public final void loadUserCodes(final JSONObject currentJson) {
        // Only stores the snapshot; nothing is sent to the lock.
        this.owner.currentJson = currentJson;
    }

    @Override
    public final void cancelUserCodeRequest() {
        if (owner.syncTask != null) {
            // With no sync task nothing changes. Otherwise the sync is paused, the pending set is
            // cleared and pendingJson is emptied before the task is started again.
            this.owner.paused = true;
            this.owner.pendingSet = false;
            this.owner.pendingJson = new JSONObject();
            this.owner.syncTask.start();
        }
    }
}
