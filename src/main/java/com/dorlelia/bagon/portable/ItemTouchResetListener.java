/*
 * Gives a device item the same press feedback as the darkened row with the blinking arrow. On
 * release or cancel it clears the background instead of setting a grey one.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ItemTouchResetListener implements View.OnTouchListener {
    final PoDeviceItemView itemView;

    ItemTouchResetListener(PoDeviceItemView poDeviceItemView) {
        itemView = poDeviceItemView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemView.setBackgroundColor(Color.parseColor("#333333"));
            itemView.arrowIcon.startAnimation(itemView.blinkAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // 0 is a fully transparent color, so the row shows whatever lies behind it again.
            itemView.setBackgroundColor(0);
        }
        return false;
    }
}
