/*
 * One no-argument, no-result hook that implementers run when notified.
 */
package com.dorlelia.bagon.activity.prizm;

public interface DoneCallback {
	
	public void onDone();

}
