/*
 * Callback interface for a raw Set, a SensorType with an index, or a SensorType with an index and
 * a double value.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.SensorType;

import java.util.Set;

public interface SetHandler {
    public void handleSet(Set set);
    
    public void handleIndexed(SensorType sensorType, int indexValue); 
    
    public void handleIndexedValue(SensorType sensorType, int index, 
            double value);
}
