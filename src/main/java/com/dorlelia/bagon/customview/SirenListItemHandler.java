/*
 * Handler for the siren item that hides the overlay on every message it receives. It then
 * refreshes the item from the device for codes 101 and 1011.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hide overlay.
 *
 */
final class SirenListItemHandler extends Handler {
    final SirenListItemView itemView;

    SirenListItemHandler(SirenListItemView view) {
        this.itemView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The overlay is hidden first for all codes, even those matched by no case below.
        itemView.overlay.setVisibility(View.GONE);
        switch (msg.what) {
            case 101:
                itemView.refreshFromDevice();
                break;
            case 1011:
                itemView.refreshFromDevice();
                break;
        }
    }
}
