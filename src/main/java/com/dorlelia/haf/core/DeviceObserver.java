/*
 * Three notification hooks, each taking the affected Device: added, removed and updated.
 */
package com.dorlelia.haf.core;

public interface DeviceObserver
{
    void onAdded(final Device device);
    
    void onRemoved(final Device device);
    
    void onUpdated(final Device device);
}
