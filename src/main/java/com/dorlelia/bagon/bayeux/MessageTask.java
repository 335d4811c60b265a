package com.dorlelia.bagon.bayeux;

/**
 * Posted to deliver one payload to onMessage on the listener's thread, in posting order.
 */
final class MessageTask implements Runnable {

    final MessageListener listener;
    private String message;

    public MessageTask(MessageListener observer, String message) {
        this.listener = observer;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.onMessage(this.message);
    }
}
