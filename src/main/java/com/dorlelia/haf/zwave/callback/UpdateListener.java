/*
 * Callback interface with a single argument-free update notification.
 */
package com.dorlelia.haf.zwave.callback;

public interface UpdateListener {

    public void onUpdate();
}
