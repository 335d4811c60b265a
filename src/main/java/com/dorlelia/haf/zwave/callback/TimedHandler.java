package com.dorlelia.haf.zwave.callback;

/**
 * Receives a split time value, plus a separate tick with no data.
 */
public interface TimedHandler {

    public void handleTimed(int year, int minute, int second, int microSecond);
    
    public void onTick();
            
}
