package com.dorlelia.bagon.service;

final class RequestCallback extends Task {
	final ReadyCounter rc;

	RequestCallback(ReadyCounter rc, TaskManager tm, Object taskId) {
		super(tm, taskId);
		this.rc = rc;
	}

    @Override
	public final void onComplete() {
        rc.service.progress.update();
        ReadyCounter.access$2500(rc);
	}

    @Override
	public final void onCancel() {
        ReadyCounter.access$2500(rc);
	}

    @Override
	public final void onError(String message) {
        ReadyCounter.access$2500(rc);
	}
}
