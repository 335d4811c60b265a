/*
 * Gives the activity's action button a pressed look. On touch down its background switches to the
 * pressed drawable, and on release or cancel it returns to the normal one.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.res.DrawableIds;

final class OptionButtonTouchListener implements View.OnTouchListener {
    final DeviceOptionActivity activity;

    OptionButtonTouchListener(final DeviceOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Other actions, such as moves, leave the background unchanged.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                activity.actionButton.setBackgroundResource(DrawableIds.optionButtonPressed);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activity.actionButton.setBackgroundResource(DrawableIds.optionButtonNormal);
                break;
            }
            default:
                break;
        }
        // Returns false so the button's own click handling still receives the gesture.
        return false;
    }
}
