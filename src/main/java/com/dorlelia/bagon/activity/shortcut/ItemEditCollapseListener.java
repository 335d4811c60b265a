package com.dorlelia.bagon.activity.shortcut;

import android.view.animation.Animation;

/**
 * Runs when the slide-back animation ends. It clears the animating and revealed flags before
 * clearPendingHide runs.
 */
final class ItemEditCollapseListener implements Animation.AnimationListener {
    final ShortcutItemEditView view;

    ItemEditCollapseListener(final ShortcutItemEditView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.animating = false;
        this.view.revealed = false;
        ShortcutItemEditView.clearPendingHide(this.view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.animating = true;
    }
}
