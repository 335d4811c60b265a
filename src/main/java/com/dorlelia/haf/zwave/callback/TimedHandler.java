package com.dorlelia.haf.zwave.callback;

/**
 * Receives a node's wake-up interval capabilities (seconds), plus a separate tick with no data.
 */
public interface TimedHandler {

    public void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize);
    
    public void onTick();
            
}
