/*
 * Run on the coordinator's notify handler; passes the task's stored error text to its callback's
 * fail.
 */
package com.dorlelia.bagon.service;

final class NestDevicesErrorTask implements Runnable {

    final NestDevicesTask task;

    NestDevicesErrorTask(NestDevicesTask nestDevicesTask) {
        task = nestDevicesTask;
    }

    @Override
    public final void run() {
        task.callback.fail(task.result);
    }
}
