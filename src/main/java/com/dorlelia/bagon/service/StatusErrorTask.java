package com.dorlelia.bagon.service;

/**
 * Posted when the fetch returns a non-200 status; fails the Task with the same "network error"
 * message.
 */
final class StatusErrorTask implements Runnable {
    final MessageFetchThread fetcher;

    StatusErrorTask(MessageFetchThread fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        this.fetcher.callback.fail("network error");
    }
}
