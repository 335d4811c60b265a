/*
 * Runnable posted by UpnpListener.notifyFound. It carries the host, the search response and the
 * location description, but passes only the location to onFound, on the listener's Handler thread.
 */
package com.dorlelia.haf.hue;

final class UpnpFoundRunnable implements Runnable {
    final UpnpListener owner;
    final String host;
    final String response;
    final String location;

    UpnpFoundRunnable(UpnpListener owner, String host, String response,
            String location) {
        this.owner = owner;
        this.host = host;
        this.response = response;
        this.location = location;
    }

    @Override
    public final void run() {
        owner.onFound(location);
    }
}
