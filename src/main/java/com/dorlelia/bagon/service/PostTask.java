package com.dorlelia.bagon.service;

final class PostTask extends ApiCommand {
    final HubService connection;

    PostTask(HubService connection, Object [] arg) {
        super(connection, arg);
        this.connection = connection;
    }

    @Override
    protected final void onSuccess() {
        connection.connection.register((String)arg[0], (String)arg[1], (Task)arg[2]);
    }

    @Override
    protected final void onStatus(int status) {
        reportError((Task)arg[2], status);
    }
}
