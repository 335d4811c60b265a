/*
 * Lifecycle hooks with empty bodies; subclasses override whichever of start, stop and reset they
 * need.
 */
package com.dorlelia.bagon.service;

public class CallbackBase {
    public void onStart() {
    }

    public void onStop() {
    }

    public void onReset() {
    }
}
