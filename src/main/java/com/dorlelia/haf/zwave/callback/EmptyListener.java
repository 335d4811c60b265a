/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.dorlelia.haf.zwave.callback;

public interface EmptyListener {
    
}
