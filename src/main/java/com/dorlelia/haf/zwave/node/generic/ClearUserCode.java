/*
 * Chain step that frees one user-code slot on the lock by marking it AVAILABLE with a fixed code
 * string.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

final class ClearUserCode extends TaskStep
{
	final GenericDoorLock lock;
	final String slotNumber;

	ClearUserCode(GenericDoorLock lock, String name, String slotNumber)
	{
		super(name);

		this.lock = lock;
		this.slotNumber = slotNumber;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{		
		// slotNumber is kept as text and parsed here, so a value that is not a number throws
		// NumberFormatException before anything is sent.
		int sNum = Integer.parseInt(slotNumber);
		lock.userCodeCc.sendUserCode(sNum, UserCodeStatus.AVAILABLE, "0000", callback);
	}
}
