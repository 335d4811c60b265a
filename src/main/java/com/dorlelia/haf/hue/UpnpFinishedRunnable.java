/*
 * Runnable posted by UpnpListener.notifyFinished, so onFinished runs on the listener's Handler
 * thread.
 */
package com.dorlelia.haf.hue;

final class UpnpFinishedRunnable implements Runnable {
    final UpnpListener owner;

    UpnpFinishedRunnable(UpnpListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.onFinished();
    }
}
