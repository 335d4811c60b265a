/*
 * Common start and stop hooks shared by every listener interface here, alongside Pollable.
 */
package com.dorlelia.bagon.device.listener;

import com.dorlelia.bagon.service.Pollable;

public interface BaseCallback extends Pollable {
    void onStart();

    void onStop();
}
