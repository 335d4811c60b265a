/*
 * Cleans the AppRequest pool on the service's handler and reposts itself 5000 ms later, so one
 * post keeps it repeating.
 */
package com.dorlelia.bagon.service;

final class PeriodicTask implements Runnable {

	final CloudService service; 
	PeriodicTask(CloudService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		AppRequest.cleanPool();
		
		service.handler.postDelayed(this, 5000L);
	}
}
