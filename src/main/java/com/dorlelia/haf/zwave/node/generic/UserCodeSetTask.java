package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class UserCodeSetTask extends TaskStep {
	final JSONObject userCodeObject;
	final GenericDoorLock lock;
	final String userIndex;

	UserCodeSetTask(GenericDoorLock lock, String desc, JSONObject userCodeObject, String userIndex) {
		super(desc);
		this.lock = lock;
		this.userCodeObject = userCodeObject;
		this.userIndex = userIndex;
	}

	@Override
	public final void execute(TaskChain chain, Callback task) {
		String userCode = null;

		try {
			// An empty code sends nothing: the step finishes, so the chain goes on. A missing
			// "code" fails the step and sends nothing; userIndex must parse as an integer or
			// parseInt throws.
			userCode = userCodeObject.getString("code");
			if (userCode.isEmpty()) {
				task.finish();
				return;
			}
		} catch (JSONException e) {
			new StringBuilder("usercode set JSONException : ").append(e);
			task.fail(3600000);
			return;
		}

		lock.userCodeCc.sendUserCode(Integer.parseInt(userIndex), UserCodeStatus.OCCUPIED, userCode, task);
	}
}
