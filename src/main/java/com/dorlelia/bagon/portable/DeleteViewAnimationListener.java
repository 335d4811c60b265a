/*
 * Tracks the opening animation of a PoDeviceItemDeleteView. The animating flag is true while the
 * animation runs, and at the end the view is marked opened. The delete button is then shown,
 * unless a close was requested meanwhile. In that case the request is cleared and the view closes
 * at once.
 */
package com.dorlelia.bagon.portable;

import android.view.animation.Animation;
import android.widget.LinearLayout;
import com.dorlelia.bagon.R;
import android.view.View;

final class DeleteViewAnimationListener implements Animation.AnimationListener {
    final PoDeviceItemDeleteView deleteView;

    DeleteViewAnimationListener(PoDeviceItemDeleteView poDeviceItemDeleteView) {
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
        deleteView.opened = true;
        deleteView.animating = false;
        // A close requested while opening runs once the open animation is done
        if (deleteView.pendingClose) {
            PoDeviceItemDeleteView.clearPendingClose(deleteView);
            deleteView.closeWithAnimation();
            // Returning here keeps the delete button hidden while the view closes.
            return;
        }
        ((LinearLayout) deleteView.findViewById(R.id.deleteButton)).setVisibility(View.VISIBLE);
    }
}
