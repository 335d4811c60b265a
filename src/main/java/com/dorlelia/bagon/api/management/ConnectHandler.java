package com.dorlelia.bagon.api.management;

/**
 * ManagementHandler instance that connects the target.
 */
public final class ConnectHandler implements ManagementHandler {

    @Override
    public final void handle(ConnectionControl target) {
        // Delegates the whole connect to the target.
        target.connect();
    }
}
