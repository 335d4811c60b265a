/*
 * Run on the coordinator's notify handler after a scan succeeds; completes the task's callback.
 */
package com.dorlelia.bagon.service;

final class NestDevicesSuccessTask implements Runnable {

    final NestDevicesTask task;

    NestDevicesSuccessTask(final NestDevicesTask nestDevicesTask) {
        task = nestDevicesTask;
    }

    @Override
    public final void run() {
        task.callback.complete();
    }
}
