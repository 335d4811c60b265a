/*
 * Callback interface notified with one boolean flag per event.
 */
package com.dorlelia.haf.zwave.callback;

public interface FlagListener {

    public void onFlag(boolean flag);
}
