/*
 * Callback that QueryMap.deactivate invokes to end an active listen.
 */
package com.firebase.client.core.view;

public interface QueryMap$StopListener {

    public void stopListening();

}
