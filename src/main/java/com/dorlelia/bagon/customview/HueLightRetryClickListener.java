/*
 * Each click calls HueLightView.toggleBookmarkPanel on the light view it was built with, as the
 * refresh listener does, without the clicked view.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class HueLightRetryClickListener implements View.OnClickListener {
    final HueLightView view;

    HueLightRetryClickListener(HueLightView hueLightView) {
        this.view = hueLightView;
    }

    @Override
    public final void onClick(View view) {
        HueLightView.toggleBookmarkPanel(this.view);
    }
}
