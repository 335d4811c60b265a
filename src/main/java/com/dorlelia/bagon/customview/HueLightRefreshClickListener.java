/*
 * Each click calls HueLightView.toggleBookmarkPanel on the light view it was built with; the
 * clicked view is not passed on.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class HueLightRefreshClickListener implements View.OnClickListener {
    final HueLightView view;

    HueLightRefreshClickListener(HueLightView hueLightView) {
        this.view = hueLightView;
    }

    @Override
    public final void onClick(View view) {
        HueLightView.toggleBookmarkPanel(this.view);
    }
}
