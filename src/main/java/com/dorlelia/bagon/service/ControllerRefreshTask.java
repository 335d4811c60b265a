package com.dorlelia.bagon.service;

final class ControllerRefreshTask implements Runnable {

    final RequestRunnable controller;

    ControllerRefreshTask(final RequestRunnable controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Forwards to the listener's onReset on the thread that posted this task.
        controller.listener.onReset();
    }
}
