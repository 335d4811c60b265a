/*
 * Touch handler that recolours the touched view from the theme palette: down and up both set the
 * lavender slate shade, cancel sets the lilac shade, and other actions leave it as it is. It
 * returns false, so the view still handles the touch itself and its click can fire.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.MotionEvent;
import android.view.View;
import com.dorlelia.bagon.ThemeColors;

final class ButtonPressFeedbackTouchListener implements View.OnTouchListener {

    final SceneErrorMsgActivity activity;

    ButtonPressFeedbackTouchListener(SceneErrorMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;

        if(event.getAction() == MotionEvent.ACTION_CANCEL)
            v.setBackgroundColor(ThemeColors.lilacAlt);

        if(event.getAction() == MotionEvent.ACTION_UP)
            v.setBackgroundColor(ThemeColors.lavenderSlateAlt);

        if(event.getAction() == MotionEvent.ACTION_DOWN)
            v.setBackgroundColor(ThemeColors.lavenderSlateAlt);

        return consume;
    }

}
