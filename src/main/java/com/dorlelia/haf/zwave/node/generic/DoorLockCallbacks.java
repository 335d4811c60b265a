/*
 * Lock capability listener that turns lock-mode and user-code requests into calls on one
 * GenericDoorLock. A mode change goes to the door-lock class with a DelayedQueryCallback, so the
 * mode is read again five seconds after a successful set. User-code requests take a slot key from
 * the JSON and choose the anytime, daily or weekly setter from its mode string. Starting or
 * cancelling a sync flips the lock's syncing and scheduledMode flags, and LockTimerStart and
 * LockTimerStop check syncing before they run.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.SecurityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DoorLockCallbacks extends LockListener
{
	final GenericDoorLock lock;
	
	DoorLockCallbacks(GenericDoorLock lock)
	{
		super();
		
		this.lock = lock;
	}
	
	public void refresh(Callback callback)
	{
		lock.doorLockCc.requestMode(callback);
	}
	
	@Override
	public void setLockMode(LockState value)
	{		
		SecurityMode mode = null;
		
		switch(value) 
		{
		
			case SECURED:
				mode = SecurityMode.SECURED;
				break;
			case UNSECURED:
				mode = SecurityMode.UNSECURED;
				break;
			// Any state other than SECURED or UNSECURED sends nothing.
			default:
				return;
		}
									
		// new Handler() binds to the calling thread's Looper, and that Looper later runs the
		// delayed query.
		lock.doorLockCc.sendMode(mode, new DelayedQueryCallback(this, new Handler(), "set doorlock"));
	}
	
	@Override
	public void setUserCodes(JSONObject json)
	{
		if (json != null)
		{	
			JSONArray arr = json.names();
			try 
			{
				// Only the first key from names() is used, so a JSON with several slots sets just
				// one of them, and a mode other than the three known ones does nothing.
				String slotNumber = arr.getString(0);
				JSONObject pref = json.optJSONObject(slotNumber);			
				
				String schedule = pref.optString("mode"); 
				if (schedule.equals("anytime")) 
				{
					lock.setAnytimeUserCode(slotNumber, pref, 
							new Callback(lock.getHandler(), "setting Anytime", null));
				} 
				else if (schedule.equals("daily")) 
				{
					lock.setDailyUserCode(slotNumber, pref, 
							new Callback(lock.getHandler(), "setting Daily", null));
				} 
				else if (schedule.equals("weekly")) 
				{
					lock.setWeeklyUserCode(slotNumber, pref, 
							new Callback(lock.getHandler(), "setting Weekly", null));
				}
			} 
			catch (JSONException e) 
			{
				new StringBuilder("setUserCodes JSONException : ").append(e);
			}
		}
	}
	
	@Override
	public void startSync() 
	{
		lock.syncing = false;
		lock.scheduledMode = true;

		lock.syncUserCodes(new Callback(lock.getHandler(), "sync user codes", null));
	}
	
	@Override
	public void cancelUserCodeRequest() 
	{
		if (lock.syncTaskChain != null) 
		{
			// Setting syncing makes canRun in LockTimerStart and LockTimerStop return false while
			// the chain is cancelled.
			lock.syncing = true;
			lock.scheduledMode = false;
			lock.scheduledCodes = new JSONObject();
			
			lock.syncTaskChain.cancel();
		}
	}
	
	@Override
	public void loadUserCodes(JSONObject json)
	{
		lock.anytimeCodes = json;
	}
	
	@Override
	public void deleteUserCode(JSONObject json) 
	{
		JSONArray arr = json.names();
		try 
		{
			String slotNumber = 	arr.getString(0);
			JSONObject pref = json.optJSONObject(slotNumber);			
			lock.deleteUserCode(slotNumber, 
						new Callback(lock.getHandler(), "setting delete Usercode", null));
		} 
		catch (JSONException e) 
		{
			new StringBuilder("deleteUsercode JSONException : ").append(e);
		}	
	}
}
