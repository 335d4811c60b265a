/*
 * Passes each click, with the clicked view, to HueLightView.onBookmarkEditClick for the light view
 * it was built with.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class HueLightColorClickListener implements View.OnClickListener {
    final HueLightView view;

    HueLightColorClickListener(HueLightView hueLightView) {
        this.view = hueLightView;
    }

    @Override
    public final void onClick(View view) {
        HueLightView.onBookmarkEditClick(this.view, view);
    }
}
