package com.dorlelia.bagon.api.management;

/**
 * Applies a management action to a connection.
 */
public interface ManagementHandler {

    public void handle(ConnectionControl target);
}
