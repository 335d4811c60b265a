/*
 * Like the plain item click, but this flips the local toggle before sending the command. The
 * widget shows the new state while the overlay and timeout wait on the device.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class SirenListItemToggleClickListener implements View.OnClickListener {
    SirenListItemToggleClickListener(SirenListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        itemView.overlay.setVisibility(View.VISIBLE);
        itemView.restartTimeout();
        itemView.toggle.toggle();
        itemView.sendToggleCommand();
    }

    final SirenListItemView itemView;
}
