/*
 * Callback interface receiving decoded values as plain ints, or ints mixed with WeekDay,
 * UserCodeStatus, a String name or SignStatus, from one value up to twelve in a single call. It
 * has no default methods, so implementers must supply every method.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;

public interface CommandSink {

    public void onValue(int value);
    
    public void onValuePair(int value1, int value2);
    
    public void onTwelveValues(int value1, int value2, int value3,
            int value4, int value5, int value6, int value7, int value8, 
            int value9, int value10, int value11, int value12);
    
    public void onTypedValues(int value1, int value2, WeekDay weekDay, 
            int value3, int value4, int value5, int value6); 
    
    public void onNamedValue(int value1, UserCodeStatus namedStatus, String name);
    
    public void onPairedValues(SignStatus status1, int value1, int value2, 
            SignStatus status2, int value3);
}
