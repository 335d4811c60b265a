package com.dorlelia.haf.startup;

import android.os.Handler;

/**
 * One-shot completion handle. Results are delivered on its handler.
 */
public class Callback implements Cancelable {
	private Object[] args;
	private Handler handler;
	private String tag;
	/**
	 * Set by the first finish, fail or cancel; every later call is ignored.
	 */
	private boolean done;

	public Callback(Handler handler, String tag, Object[] params) {
		this.handler = handler;
		this.tag = tag;
		this.args = params;
		this.done = false;
	}

	// basic info
	protected final Object getArgument() {
		// Guards only a null array. An empty array still throws.
		return (args == null) ? null : args[0];
	}
	protected final Object getArg(int index) {
		return args[index];
	}
	public final Handler getHandler() {
		return handler;
	}
	
	// getting results
	public void onSuccess() {
	}

	public void onFailure(int code) {
	}

	/**
	 * First to receive a failure code; by default hands it on to onFailure.
	 */
	public void onError(int code) {
		onFailure(code);
	}

	// action context
	public final void finish() {
		if (!done) {
			this.done = true;
			// Completion arrives as onSuccess() on the handler thread, through CallbackDone.
			handler.post(new CallbackDone(this));
		}
	}

	public void fail(int code) {
		if (!done) {
			this.done = true;
			// Failure arrives as onError(code) on the handler thread, through CallbackProgress.
			handler.post(new CallbackProgress(this, code));
		}
	}

	public final void cancel() {
		// Cancelling counts as failing with code 106. It does nothing after finish.
		fail(106);
	}
}
