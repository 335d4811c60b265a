/*
 * Passes each click, with the clicked view, to HueLightView.onBookmarkSaveClick for the light view
 * it was built with.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class HueLightPowerClickListener implements View.OnClickListener {
    final HueLightView view;

    HueLightPowerClickListener(HueLightView hueLightView) {
        this.view = hueLightView;
    }

    @Override
    public final void onClick(View view) {
        HueLightView.onBookmarkSaveClick(this.view, view);
    }
}
