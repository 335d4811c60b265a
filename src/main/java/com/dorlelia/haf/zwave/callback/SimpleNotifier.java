/*
 * Callback interface with a single argument-free notification method.
 */
package com.dorlelia.haf.zwave.callback;

public interface SimpleNotifier {
    
    public void onNotify();
}
