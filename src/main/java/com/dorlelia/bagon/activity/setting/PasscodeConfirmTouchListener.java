/*
 * Gives the confirm button pressed and normal background colours while it is enabled, leaving the
 * click itself to the click listener.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

final class PasscodeConfirmTouchListener implements View.OnTouchListener {
    final PasscodeConfirmActivity activity;

    PasscodeConfirmTouchListener(PasscodeConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // While the button is disabled no colour changes are made, so it keeps its current look.
        if (this.activity.buttonEnabled)
        {
            // A cancelled gesture, such as a finger sliding off, restores the normal colour just
            // as a release does.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundColor(this.activity.normalColor);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundColor(this.activity.normalColor);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(this.activity.pressedColor);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and a tap still reaches PasscodeConfirmClickListener.
        return false;
    }
}
