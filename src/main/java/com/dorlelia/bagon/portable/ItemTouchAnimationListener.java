/*
 * Gives a device item touch feedback. On finger down the row darkens and the arrow icon plays the
 * blink animation. On up or cancel the row gets a fixed grey background.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ItemTouchAnimationListener implements View.OnTouchListener {
    final PoDeviceItemView itemView;

    ItemTouchAnimationListener(PoDeviceItemView poDeviceItemView) {
        itemView = poDeviceItemView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemView.setBackgroundColor(Color.parseColor("#333333"));
            itemView.arrowIcon.startAnimation(itemView.blinkAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            itemView.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }
        // Returning false leaves the touch unconsumed, so the item's click listener still fires.
        return false;
    }
}
