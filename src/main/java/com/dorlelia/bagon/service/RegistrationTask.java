/*
 * Counts the active coordinators that have a manager id and clears their push-valid flag, then
 * tells the service when decrementPending has been called that many times.
 */
package com.dorlelia.bagon.service;

import java.util.ArrayList;
import java.util.Iterator;

final class RegistrationTask {

	final CloudService service;
	int	pendingCount;
	
	// Called as each hub finishes; the service is told once none are left.
	void decrementPending() {
		pendingCount--;
		// The test is <= 0, so each call made after the count reaches zero calls
		// finishRegistration again.
		if (pendingCount <= 0) {
			service.finishRegistration(this);
		}
	}
	
	/**
	 * With three active coordinators, two of them having manager ids, pendingCount becomes 2, and
	 * the second decrementPending calls finishRegistration.
	 */
	public RegistrationTask(CloudService service) {
		this.service = service;
		this.pendingCount = 0;
		
		ArrayList list = service.widgetRegistry.getActiveCoordinators();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			HubService key = (HubService) iterator.next();
			if (key.hasManagerId()) {
				pendingCount++;
				key.clearPushValid();
			}
		}
		// Saved once, after every qualifying flag is cleared.
		service.widgetRegistry.saveCoordinators();
	}
}
