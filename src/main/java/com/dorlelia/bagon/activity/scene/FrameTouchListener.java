/*
 * Highlights the fl_content_wrapper child of a touched view: a dark background on touch down, and
 * transparent on up or cancel.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.dorlelia.bagon.ResourceIds;

final class FrameTouchListener implements View.OnTouchListener {
    FrameTouchListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Looked up on every event. The touched view must contain this id, or layout is null and
        // setting its color throws.
        FrameLayout layout = (FrameLayout) v.findViewById(ResourceIds.IdRes.fl_content_wrapper);
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.setBackgroundColor(Color.parseColor("#333333"));

        }
        // Returns false, so the touch is not consumed and clicks on the view still fire.
        return false;
    }
}
