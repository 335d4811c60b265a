package com.dorlelia.bagon.service;

final class ControllerConnectTask implements Runnable {

    final RequestRunnable controller;

    ControllerConnectTask(final RequestRunnable controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Runs on whichever thread posts it and forwards straight to the listener's onStart.
        controller.listener.onStart();
    }

}
