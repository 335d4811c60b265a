/*
 * Passes a tap on the delete button to the view's callback as onDeleteClick, with the delete view
 * itself as the argument. Nothing happens when no callback is set.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class DeleteItemButtonListener implements View.OnClickListener {
    final PoDeviceItemDeleteView deleteView;

    DeleteItemButtonListener(PoDeviceItemDeleteView poDeviceItemDeleteView) {
        deleteView = poDeviceItemDeleteView;
    }

    @Override
    public final void onClick(View view) {
        if (deleteView.callback != null) {
            deleteView.callback.onDeleteClick(deleteView);
        }
    }
}
