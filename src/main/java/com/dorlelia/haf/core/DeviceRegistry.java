/*
 * Lookup contract: fetch a Device by integer id, or clear all entries.
 */
package com.dorlelia.haf.core;

public interface DeviceRegistry
{
    void clear();
    
    Device getDevice(final int id);
}
