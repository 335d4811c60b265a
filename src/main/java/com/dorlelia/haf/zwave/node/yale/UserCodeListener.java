/*
 * Receives lock commands and user code requests from the capability layer and turns them into
 * calls on the owning YaleLock. Lock mode changes go to the door lock handler, while user code
 * edits are routed by the JSON entry's "mode" to the lock's anytime, daily or weekly setters.
 * startSync and cancelUserCodeRequest flip the lock's shared paused, pendingSet and pendingJson
 * state around its syncTask.
 */
package com.dorlelia.haf.zwave.node.yale;

import android.os.Handler;

import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecurityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserCodeListener extends LockListener {
	
    final YaleLock lock;
	UserCodeListener(YaleLock lock) {
		this.lock = lock;
	}

	public final void requestLockStatus(Callback callback) {
		lock.doorLockCluster.requestMode(callback);
	}
	
	@Override
	public final void setLockMode(LockState newState) {
		SecurityMode mode;
		// Only SECURED and UNSECURED map to a door lock mode; any other state returns without
		// sending anything.
		switch (newState) {
		case SECURED:
			mode = SecurityMode.SECURED;
			break;
		case UNSECURED:
			mode = SecurityMode.UNSECURED;
			break;
		default:
			return;
		}
        // The callback's Handler binds to the calling thread's Looper.
        lock.doorLockCluster.sendMode(mode, new Callback(new Handler(), "set doorlock", null));
	}

	@Override
    public final void setUserCodes(JSONObject response) {
        if (response != null) {
            JSONArray names = response.names();
            try {
                // Only the first key of response is read; its object's "mode" picks the setter,
                // and a mode other than the three listed sends nothing.
                String name = names.getString(0);
                JSONObject jsonObject = response.optJSONObject(name);
                String type = jsonObject.optString("mode");

                if (type.equals("anytime")) {
                    lock.setAnytimeActions(name,
                    		jsonObject, new Callback(lock.getHandler(), "setting Anytime", null));
                } else if (type.equals("daily")) {
                	lock.setDailyActions(name, jsonObject,
                    		new Callback(lock.getHandler(), "setting Daily", null));
                } else if (type.equals("weekly")) {
                	lock.setWeeklyActions(name, jsonObject,
                    		new Callback(lock.getHandler(), "setting Weekly", null));
                }

            } catch (JSONException e) {
                new StringBuilder().append("setUserCodes JSONException : ").append(e);
            }
        }
    }

    @Override
    public final void startSync() {
    	// Both flags are set before syncUserCodes is called, reversing the values
    	// cancelUserCodeRequest leaves behind.
    	lock.paused = false;
    	lock.pendingSet = true;
    	lock.syncUserCodes(new Callback(lock.getHandler(), "sync user codes", null));
    }
    
    @Override
    public final void cancelUserCodeRequest() {
    	// With no syncTask there is nothing to cancel and the shared flags stay as they are.
    	if (lock.syncTask != null) {
    		lock.paused = true;
    		lock.pendingSet = false;
    		lock.pendingJson = new JSONObject();
    		lock.syncTask.cancel();
    	}
    }
    
    @Override
    public final void loadUserCodes(JSONObject codes) {
    	// Stores the reference as the lock's currentJson without sending anything to the device.
    	lock.currentJson = codes;
    };
	
	@Override
	public final void deleteUserCode(JSONObject response) {
        JSONArray names = response.names();
        try {
            // As in setUserCodes, only the first key names the code to delete.
            String name = names.getString(0);
            response.optJSONObject(name);
        	lock.setDeleteActions(name,
            		new Callback(lock.getHandler(), "setting delete Usercode", null));
        } catch (JSONException e) {
            new StringBuilder().append("deleteUsercode JSONException : ").append(e);
        }
	};
}
