package com.dorlelia.bagon.service;

/**
 * Runs on the handler's thread after a successful fetch and completes the fetcher's Task.
 */
final class MessageSuccessTask implements Runnable {
    final MessageFetchThread fetcher;

    MessageSuccessTask(MessageFetchThread fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        this.fetcher.callback.complete();
    }
}
