/*
 * Callback interface for raw data arrivals plus start, stop, pause, resume and reset
 * notifications.
 */
package com.dorlelia.haf.zwave.callback;

public interface LifecycleListener {

    public void onData(byte[] data);

    public void onStart();

    public void onStop();

    public void onPause();

    public void onResume();

    public void onReset();
}
