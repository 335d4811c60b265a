/*
 * Click listener that shows the item's overlay and restarts its timeout, then sends the toggle
 * command without flipping the local toggle widget.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class SirenListItemClickListener implements View.OnClickListener {
    SirenListItemClickListener(SirenListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        itemView.overlay.setVisibility(View.VISIBLE);
        itemView.restartTimeout();
        itemView.sendToggleCommand();
    }

    final SirenListItemView itemView;
}
