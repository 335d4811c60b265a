package com.dorlelia.bagon.service;

final class ControllerDisconnectTask implements Runnable {

    final RequestRunnable controller;

    ControllerDisconnectTask(final RequestRunnable controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Forwards to the listener's onStop on the thread that posted this task.
        controller.listener.onStop();
    }
}
