/*
 * Creates the gateway's DataStore in gateway.directory and loads it, with the load's callback
 * driving the startup chain. If loading fails, the step may post a data-store-failed notice to the
 * listener, and it never lets the chain go on after an error.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.Session;

final class BuildDataStoreStep extends TaskStep {
    final StartupGateway gateway;

    BuildDataStoreStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The store is built in gateway.directory, so setDirectory has to be called before
        // start(Callback).
        this.gateway.dataStore = new DataStore(this.gateway.directory);
        this.gateway.dataStore.load(callback);
    }

    @Override
    public final boolean canRetry(TaskChain chain, int error) {
        // Returns false for every error, so the chain reports the failure. Only error 109 while no
        // Session is active also tells the listener, on the gateway handler.
        if (error == 109 && !Session.isActive()) {
            this.gateway.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gateway.listener != null) {
                        gateway.listener.onDataStoreFailed();
                    }
                }
            });
        }
        return false;
    }
}
