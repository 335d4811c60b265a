/*
 * Handles a tap on the item. An opened item only closes with animation. Otherwise the callback
 * gets onSingleTap and the slide-out starts.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class DeleteItemClickListener implements View.OnClickListener {
    final PoDeviceItemDeleteView deleteView;

    DeleteItemClickListener(PoDeviceItemDeleteView poDeviceItemDeleteView) {
        deleteView = poDeviceItemDeleteView;
    }

    @Override
    public final void onClick(View view) {
        if (deleteView.opened) {
            deleteView.closeWithAnimation();
            return;
        }
        if (deleteView.callback != null) {
            // The callback gets the tapped view, not the delete view.
            deleteView.callback.onSingleTap(view);
        }
        PoDeviceItemDeleteView.startSlideOut(deleteView);
    }
}
