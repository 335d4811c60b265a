package com.dorlelia.bagon.service;

final class PutTask extends ApiCommand {
    final HubService connection;

    PutTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
	protected final void onSuccess() {
        connection.connection.verifyPurchase((String)arg[0], (String)arg[1], (Task)arg[2]);
	}

    @Override
	protected final void onStatus(int status) {
        reportError((Task)arg[2], status);
	}
}
