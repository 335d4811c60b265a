/*
 * Fallback command that does nothing and finishes the job at once.
 */
package com.dorlelia.haf.startup;

public class DeviceCommand {
	public void execute(int mode, Callback job) {
		job.finish();
	}
}
