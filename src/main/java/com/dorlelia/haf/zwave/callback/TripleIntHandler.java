/*
 * Callback interface receiving three int values in a single call.
 */
package com.dorlelia.haf.zwave.callback;

public interface TripleIntHandler {

    public void handleTripleInt(int a, int b, int c);
}
