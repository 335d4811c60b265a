package com.dorlelia.bagon.service;

/**
 * Posted after a fetch exception or an unparseable body; fails the fetcher's Task with "network
 * error".
 */
final class NetworkErrorTask implements Runnable {
    final MessageFetchThread fetcher;

    NetworkErrorTask(MessageFetchThread fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        this.fetcher.callback.fail("network error");
    }
}
