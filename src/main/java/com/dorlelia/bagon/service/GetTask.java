/*
 * ApiCommand that, on success, re-authenticates through the HubService's connection using args[0]
 * as a String and args[1] as the Task; a failing status is reported to that Task.
 */
package com.dorlelia.bagon.service;

final class GetTask extends ApiCommand {
    final HubService connection;

    GetTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
	protected final void onSuccess() {
        connection.connection.reauthenticate((String)args[0], (Task)args[1]);
	}

    @Override
	protected final void onStatus(int status) {
        reportError((Task)args[1], status);
	}
}
