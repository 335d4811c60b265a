package com.dorlelia.haf.core;

public interface DeviceObserver
{
    void onAdded(final Device p0);
    
    void onRemoved(final Device p0);
    
    void onUpdated(final Device p0);
}
