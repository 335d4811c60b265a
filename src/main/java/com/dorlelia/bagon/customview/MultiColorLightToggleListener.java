/*
 * Click listener that ignores which view was clicked and simply asks the shared light view to
 * refresh itself.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class MultiColorLightToggleListener implements View.OnClickListener {
    final MultiColorLightView lightView;

    MultiColorLightToggleListener(MultiColorLightView lightView) {
        this.lightView = lightView;
    }

    @Override
    public final void onClick(View v) {
        lightView.refresh();
    }
}
