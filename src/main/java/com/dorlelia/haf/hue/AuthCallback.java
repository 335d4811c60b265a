/*
 * Posts authentication outcomes as tasks to the constructor's handler, so the subclass's onSuccess
 * and onFailure run on that handler's thread.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

public abstract class AuthCallback {
	private Handler handler;

	public AuthCallback(Handler handler) {
		this.handler = handler;
	}

	public abstract void onSuccess(String username);

	public abstract void onFailure();

	public final void notifySuccess(String username)  {
		handler.post(new AuthSuccessTask(this, username));
	}

	public final void notifyFailure() {
		handler.post(new AuthFailureTask(this));
	}

}
