package com.dorlelia.bagon.service;

import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Listener interface to notify the result of the discovery.
 */
public interface DiscoveryListener {

    /**
     * Called when the socket once starts to be used.
     * @param socket the socket
     */
    void onSocketOpened(final DatagramSocket socket);

    /**
     * Called when a device is found.
     * @param address address of the device
     * @param port the port number of the device
     */
    void onDeviceFound(final InetAddress address, final int port);

    /**
     * Tells running status of the discovery.
     *
     * @return true if the discovery is running
     */
    boolean isRunning();
}
