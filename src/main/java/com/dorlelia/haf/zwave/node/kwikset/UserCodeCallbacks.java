/*
 * Receives lock and user-code requests for KwiksetDeadbolt and turns them into calls on the
 * deadbolt's handlers and user-code methods. Lock mode reads and writes go through doorLockClass.
 * setUserCodes and deleteUserCode act only on the first name in the given object, and setUserCodes
 * picks the deadbolt method from that entry's mode field. startSync and cancelUserCodeRequest set
 * the deadbolt's paused and pendingSet flags in opposite directions, and cancelling takes effect
 * only while a syncTask exists.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import android.os.Handler;

import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecurityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserCodeCallbacks extends LockListener {
	final KwiksetDeadbolt deadbolt;

	private UserCodeCallbacks(KwiksetDeadbolt deadbolt)
	{
		super();
		this.deadbolt = deadbolt;
	}

	/**
	 * The byte is ignored; it only selects this package-visible constructor.
	 */
	UserCodeCallbacks(KwiksetDeadbolt deadbolt, byte marker)
	{
		this(deadbolt);
	}

	public final void queryLock(Callback callback)
	{
		deadbolt.doorLockClass.requestMode(callback);
	}

	@Override
	public final void setLockMode(LockState locked)
	{
	       // Only SECURED and UNSECURED are sent; any other state returns without a request.
	       SecurityMode modeState = null;
	       switch(locked)
	       {
	           case SECURED: modeState = SecurityMode.SECURED; break;
	           case UNSECURED: modeState = SecurityMode.UNSECURED; break;
	           default: return;
	       }
		   // A new Handler is created here instead of using the deadbolt's, so it binds to the
		   // looper of the calling thread.
		   deadbolt.doorLockClass.sendMode(modeState, new Callback(new Handler(), "set doorlock", null));
	}

    @Override
    public final void setUserCodes(JSONObject userCodes)
    {
      if(userCodes != null)
      {
          JSONArray userNumberArray = userCodes.names();
          try
          {
              // Only one user is handled per call: whichever name names() returns first.
              String userNum = userNumberArray.getString(0);
              JSONObject json = userCodes.optJSONObject(userNum);
              String type = json.optString("mode");
              // A missing mode or one other than anytime, daily or weekly does nothing.
              if(type.equals("anytime"))
              {
                  deadbolt.setAnytimeActions(userNum, json, new Callback(deadbolt.getHandler(), "setting Anytime", null));
              }
              else if(type.equals("daily"))
              {
                  deadbolt.setDailyActions(userNum, json, new Callback(deadbolt.getHandler(), "setting Daily", null));
              }
              else
              if(type.equals("weekly"))
                  deadbolt.setWeeklyActions(userNum, json, new Callback(deadbolt.getHandler(), "setting Weekly", null));
          }
          catch (JSONException jsonexception)
          {
              new StringBuilder("setUserCodes JSONException : ").append(jsonexception);
          }
      }
    }

     //start syncing
     @Override
     public final void startSync()
     {
         // paused is cleared and pendingSet is raised before syncUserCodes runs, so the sync
         // starts unpaused.
         deadbolt.paused = false;
         deadbolt.pendingSet = true;
         deadbolt.syncUserCodes(new Callback(deadbolt.getHandler(), "sync user codes", null));
     }

     //Pause Sync
     @Override
     public final void cancelUserCodeRequest()
     {
         if(deadbolt.syncTask!=null)
         {
             // Pausing also discards pendingJson, replacing it with an empty object before the
             // task is cancelled.
             deadbolt.paused = true;
             deadbolt.pendingSet = false;
             deadbolt.pendingJson = new JSONObject();
             deadbolt.syncTask.cancel();
         }
     }

     @Override
     public final void loadUserCodes(JSONObject currentJson)
     {
         // Only stores the reference; nothing is sent to the lock here.
         deadbolt.currentJson = currentJson;
     }

     @Override
     public final void deleteUserCode(JSONObject userCodes)
     {
         JSONArray userNumberArray = userCodes.names();
         try
         {
             String userNum = userNumberArray.getString(0);
             JSONObject json = userCodes.optJSONObject(userNum);
             // setDeleteActions receives only the user number string.
             deadbolt.setDeleteActions(userNum, new Callback(deadbolt.getHandler(), "setting delete Usercode", null));
         }
         catch (JSONException jsonexception)
         {
             new StringBuilder("deleteUsercode JSONException : ").append(jsonexception);
         }
     }

}
