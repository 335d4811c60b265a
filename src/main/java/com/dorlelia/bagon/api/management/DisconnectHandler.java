package com.dorlelia.bagon.api.management;

/**
 * ManagementHandler instance that disconnects the target.
 */
public final class DisconnectHandler implements ManagementHandler {

    @Override
    public final void handle(ConnectionControl target) {
        // Delegates the whole disconnect to the target.
        target.disconnect();
    }
}
