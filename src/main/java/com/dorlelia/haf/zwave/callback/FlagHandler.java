/*
 * Callback interface receiving a single boolean flag per call.
 */
package com.dorlelia.haf.zwave.callback;

public interface FlagHandler {

    public void handleFlag(boolean flag);
}
