/*
 * Abstract SetHandler base whose final handleSet and handleIndexed do nothing, so concrete
 * subclasses need only implement handleIndexedValue.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.SensorType;

import java.util.Set;

public abstract class BaseSetHandler implements SetHandler {
   
    @Override
    public final void handleSet(Set set) {
        
    }
    
    @Override
    public final void handleIndexed(SensorType sensorType, 
            int indexValue) {
        
    }
}
