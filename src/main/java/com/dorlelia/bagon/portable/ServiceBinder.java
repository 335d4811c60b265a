/*
 * Binder that holds the PortableService for clients that bind to it.
 */
package com.dorlelia.bagon.portable;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final PortableService service;
	

	public ServiceBinder(PortableService service) {
		this.service = service;
	}
}
