package com.dorlelia.bagon.service;

import java.util.List;

/**
 * ListCallback interface
 */
public interface ListCallback {

    /**
     * Interface callback.
     * @param result The list result.
     */
    void onItems(List result);

    /**
     * Error display
     * @param msg the error message
     */
    void onError(String msg);
}
