package com.dorlelia.haf.zwave;

/**
 * Callback that receives a boolean result.
 */
public interface BooleanCallback {

    /**
     * Called with the result value.
     *
     * @param result
     *            the result
     */
    void onResult(boolean result);
}
