/*
 * ApiCommand that, on success, requests capabilities from the HubService's connection for the Task
 * in args[1]; a failing status is reported to that same Task.
 */
package com.dorlelia.bagon.service;

final class LoadTask extends ApiCommand {
    final HubService connection;

    LoadTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
    protected final void onSuccess() {
        connection.connection.getCapability((Task)args[1]);
    }

    @Override
    protected final void onStatus(int status) {
        reportError((Task)args[1], status);
    }
}
