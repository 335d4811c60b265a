package com.dorlelia.bagon.service;

final class GetTask extends ApiCommand {
    final HubService connection;

    GetTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
	protected final void onSuccess() {
        connection.connection.reauthenticate((String)arg[0], (Task)arg[1]);
	}

    @Override
	protected final void onStatus(int status) {
        reportError((Task)arg[1], status);
	}
}
