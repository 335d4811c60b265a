/*
 * Runnable that hides the light view's color panel with GONE, so it also gives up its layout
 * space, then calls updateLayout on the same view.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Hides the color panel, then updates the layout.
 *
 */
final class MultiColorLightHideTask implements Runnable {
    final MultiColorLightView lightView;

    MultiColorLightHideTask(MultiColorLightView lightView) {
        this.lightView = lightView;
    }

    @Override
    public final void run() {
        lightView.colorPanel.setVisibility(View.GONE);
        lightView.updateLayout();
    }
}
