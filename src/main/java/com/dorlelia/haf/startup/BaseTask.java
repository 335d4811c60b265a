/*
 * Runnable base that keeps its constructor arguments for subclasses to read.
 */
package com.dorlelia.haf.startup;

public abstract class BaseTask implements Runnable {
	protected Object[] args;

	public BaseTask(Object... params) {
		this.args = params;
	}
}
