package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Click on a color choice; the clicked view is passed so selectColor can tell which one.
 */
final class MultiColorLightClickListener3 implements View.OnClickListener {
    final MultiColorLightView lightView;

    MultiColorLightClickListener3(MultiColorLightView lightView) {
        this.lightView = lightView;
    }

    @Override
    public final void onClick(View view) {
        lightView.selectColor(view);
    }
}
