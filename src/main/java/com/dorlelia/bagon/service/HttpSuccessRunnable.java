/*
 * Passes a successful request's URI, callback, JSON and cookie store to the client's listener,
 * then hands the client to AppRequest.recycle.
 */
package com.dorlelia.bagon.service;

final class HttpSuccessRunnable implements Runnable {
    final AppRequestTask task;

    HttpSuccessRunnable(AppRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        new StringBuilder("AppRequest:HTTP success: ")
                .append(this.task.request.getURI().toString());
        this.task.client.listener.sendRequest(this.task.request.getURI(),
                this.task.callback, this.task.json, this.task.client.httpClient
                        .getCookieStore());
        // Recycling comes after the listener call, which still reads this client's cookie store.
        AppRequest.recycle(this.task.client);
    }
}
