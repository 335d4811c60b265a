/*
 * A Binder that holds a CloudService and returns it from getService, so a bound caller can reach
 * the service directly.
 */
package com.dorlelia.bagon.service;

import android.os.Binder;

public final class CloudBinder extends Binder {
	final CloudService service;

	public CloudBinder(CloudService service) {
		this.service = service;
	}

	public final CloudService getService() {
		return this.service;
	}
}
