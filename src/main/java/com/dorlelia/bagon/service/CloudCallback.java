/*
 * A Task with no tag whose cancel, error and complete hooks each call the service's finishRequest,
 * so the service hears of the end of the request by any of the three routes, unless the task was
 * marked cancelled first.
 */
package com.dorlelia.bagon.service;

final class CloudCallback extends Task {
	final CloudService service;
	
	CloudCallback(CloudService service, TaskManager manager) {
		super(manager, null);
		this.service = service;
	}

	@Override
	public final void onCancel() {
		service.finishRequest();
	}

	@Override
	public final void onError(String error) {
		service.finishRequest();
	}

	@Override
	public final void onComplete() {
		service.finishRequest();
	}

}
