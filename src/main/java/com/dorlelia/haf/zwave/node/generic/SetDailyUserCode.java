package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task step that writes an OCCUPIED user code for a daily-scheduled slot, taking the code from the
 * "code" key.
 */
final class SetDailyUserCode extends TaskStep
{
	final GenericDoorLock lock;
	final JSONObject json;
	final String slotNumber;
	
	SetDailyUserCode(GenericDoorLock lock, String name, JSONObject json, String slotNumber)
	{
		super(name);

		this.lock = lock;
		this.json = json;
		this.slotNumber = slotNumber;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{
		String code = null;
		
		try 
		{										
			code = json.getString("code");
			// An empty code sends nothing: the step finishes, so the chain goes on.
			if (code.isEmpty()) { callback.finish(); return; }
		} 
		catch (JSONException e) 
		{
			new StringBuilder("Daily usercode set JSONException : ").append(e);
			// A missing "code" fails the step and sends nothing.
			callback.fail(3600000);
			return;
		}
		
		lock.userCodeCc.sendUserCode(Integer.parseInt(slotNumber), UserCodeStatus.OCCUPIED, code, callback);			
	}
}
