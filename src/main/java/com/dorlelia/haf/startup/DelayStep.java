package com.dorlelia.haf.startup;

/**
 * Step that finishes after a fixed delay in milliseconds. Only one execute may be pending at a
 * time.
 */
public final class DelayStep extends TaskStep {

	Callback callback;

	public DelayStep(String name, int delayTime) {
		super(name, delayTime);
	}

	@Override
	public void execute(TaskChain chain, Callback task) {
		this.callback = task;
		int delay = (Integer)getArg(0);
	
		// The delay runs on the callback's handler, so finish also happens on that thread.
		this.callback.getHandler().postDelayed(new DelayRunnable(this), delay);
	}
}
