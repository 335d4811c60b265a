/*
 * Reports a tap on a device item to its callback as onSingleTap, passing the item view. With no
 * callback set, the tap is ignored.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class ItemTapClickListener implements View.OnClickListener {
    final PoDeviceItemView itemView;

    ItemTapClickListener(PoDeviceItemView poDeviceItemView) {
        itemView = poDeviceItemView;
    }

    @Override
    public final void onClick(View view) {
        if (itemView.callback != null) {
            itemView.callback.onSingleTap(itemView);
        }
    }
}
