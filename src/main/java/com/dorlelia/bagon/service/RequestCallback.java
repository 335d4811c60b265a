/*
 * Task bound to a RegistrationTask whose pending count it decrements once on every outcome. Only
 * completion first saves the service's coordinators through widgetRegistry.
 */
package com.dorlelia.bagon.service;

final class RequestCallback extends Task {
	final RegistrationTask rc;

	RequestCallback(RegistrationTask rc, TaskManager tm, Object taskId) {
		super(tm, taskId);
		this.rc = rc;
	}

    @Override
	public final void onComplete() {
        rc.service.widgetRegistry.saveCoordinators();
        rc.decrementPending();
	}

    @Override
	public final void onCancel() {
        rc.decrementPending();
	}

    @Override
	public final void onError(String message) {
        rc.decrementPending();
	}
}
