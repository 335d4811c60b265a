package com.dorlelia.bagon.api.management;

/**
 * Connection that management handlers can open or close.
 */
public interface ConnectionControl {

    void connect();

    void disconnect();
}
