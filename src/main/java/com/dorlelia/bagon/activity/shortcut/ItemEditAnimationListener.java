/*
 * Follows the opening animation of an edit row: animating is set while it runs, and at the end the
 * row is marked revealed. If a hide was requested meanwhile, that request is cleared and slideBack
 * runs at once; otherwise the remove layout is shown.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;

final class ItemEditAnimationListener implements Animation.AnimationListener {
    final ShortcutItemEditView view;

    ItemEditAnimationListener(final ShortcutItemEditView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.revealed = true;
        this.view.animating = false;
        if (this.view.pendingHide) {
            ShortcutItemEditView.clearPendingHide(this.view);
            this.view.slideBack();
        } else {
            ((LinearLayout) this.view.findViewById(R.id.layout_remove)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.animating = true;
    }
}
