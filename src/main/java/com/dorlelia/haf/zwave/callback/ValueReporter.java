/*
 * Concrete reporter whose three methods have empty bodies, so calls do nothing unless a subclass
 * overrides them. Each takes a UtilityType, followed either by direction, unit and numeric values
 * or by a Set.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;

import java.util.Set;

public class ValueReporter {

    public void reportDouble(UtilityType utility, MeterDirection meter, MeterUnit unit,
            double value) {
        
    }
    
    public void reportSet(UtilityType utility, Set type) {
        
    }
    
    public void reportDetailed(UtilityType utility, MeterDirection meter,
            MeterUnit unit, double value, int value1, double value2) {
        
    }
}
