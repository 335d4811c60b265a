/*
 * Declares a start and stop pair of calls with no arguments and no results.
 */
package com.dorlelia.haf.core;

public interface DeviceLifecycle
{
    void start();
    
    void stop();
}
