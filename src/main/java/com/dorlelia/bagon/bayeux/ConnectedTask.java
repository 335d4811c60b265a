package com.dorlelia.bagon.bayeux;

/**
 * Posted to call onConnected on the listener's thread.
 */
final class ConnectedTask implements Runnable {

    final MessageListener listener;

    ConnectedTask(MessageListener observer) {
        this.listener = observer;
    }

    @Override
    public final void run() {
        listener.onConnected();
    }
}
