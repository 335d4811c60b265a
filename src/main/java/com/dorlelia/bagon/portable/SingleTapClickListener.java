/*
 * Reports a tap to the delete view's callback as onSingleTap, passing the delete view rather than
 * the tapped child. The tap is ignored when no callback is set.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class SingleTapClickListener implements View.OnClickListener {
    final PoDeviceItemDeleteView deleteView;

    SingleTapClickListener(PoDeviceItemDeleteView poDeviceItemDeleteView) {
        deleteView = poDeviceItemDeleteView;
    }

    @Override
    public final void onClick(View view) {
        if (deleteView.callback != null) {
            deleteView.callback.onSingleTap(deleteView);
        }
    }
}
