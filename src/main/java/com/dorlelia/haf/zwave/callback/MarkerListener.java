/*
 * Marker interface declaring no methods; it only tags implementing types.
 */
package com.dorlelia.haf.zwave.callback;

public interface MarkerListener {
    
}
