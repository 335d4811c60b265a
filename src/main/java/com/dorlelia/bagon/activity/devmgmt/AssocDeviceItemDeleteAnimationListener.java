/*
 * Tracks an AssocDeviceItemDeleteView's slide animation. Start sets animating; end sets expanded,
 * clears animating, then either runs a pending slide back or shows the delete button layout.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;
import android.view.View;

final class AssocDeviceItemDeleteAnimationListener implements Animation.AnimationListener {
    final AssocDeviceItemDeleteView view;

    AssocDeviceItemDeleteAnimationListener(final AssocDeviceItemDeleteView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.view.expanded = true;
        this.view.animating = false;
        // A reset requested while the animation ran is consumed once here, so the delete buttons
        // stay hidden.
        if (this.view.resetPending) {
            this.view.resetPending = false;
            this.view.slideBack();
            return;
        }
        ((LinearLayout) this.view.findViewById(IdRes.delete_button_layout)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.view.animating = true;
    }
}
