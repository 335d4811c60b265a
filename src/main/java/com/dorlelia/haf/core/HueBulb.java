/*
 * Hue device variant whose isBridge is false, so its registration JSON reports "is_bridge": false.
 */
package com.dorlelia.haf.core;

public final class HueBulb extends HueDevice
{
    public HueBulb(final int n, final com.dorlelia.haf.hue.HueDevice hueDevice) {
        super(n, hueDevice);
    }
    
    @Override
    public final boolean isBridge() {
        return false;
    }
}
