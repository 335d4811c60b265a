/*
 * Anything that can be aborted; ListenerSet cancels all of them together.
 */
package com.dorlelia.haf.startup;

public interface Cancelable {
	public abstract void cancel();
}
