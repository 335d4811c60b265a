/*
 * ApiCommand expecting two Strings then a Task in args. On success it passes them to
 * verifyPurchase on the HubService's connection; a failing status goes to the Task.
 */
package com.dorlelia.bagon.service;

final class PutTask extends ApiCommand {
    final HubService connection;

    PutTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
	protected final void onSuccess() {
        connection.connection.verifyPurchase((String)args[0], (String)args[1], (Task)args[2]);
	}

    @Override
	protected final void onStatus(int status) {
        reportError((Task)args[2], status);
	}
}
