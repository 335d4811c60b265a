/*
 * Single-method callback interface for handing one String result back to a caller.
 */
package com.dorlelia.bagon.activity.shortcut;

public interface StringResultCallback {

    public abstract void onResult(String s);
}
