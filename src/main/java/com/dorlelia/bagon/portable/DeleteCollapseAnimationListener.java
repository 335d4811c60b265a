/*
 * Tracks the closing animation of a PoDeviceItemDeleteView. The animating flag is true while the
 * animation runs. When it ends, the view is marked idle and not opened, and any pending close
 * request is cleared.
 */
package com.dorlelia.bagon.portable;

import android.view.animation.Animation;

final class DeleteCollapseAnimationListener implements Animation.AnimationListener {
    final PoDeviceItemDeleteView deleteView;

    DeleteCollapseAnimationListener(PoDeviceItemDeleteView poDeviceItemDeleteView) {
        deleteView = poDeviceItemDeleteView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        deleteView.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        deleteView.animating = false;
        deleteView.opened = false;
        // Runs after the flags are cleared so that clearPendingClose sees the closed state.
        PoDeviceItemDeleteView.clearPendingClose(deleteView);
    }
}
