package com.dorlelia.bagon.activity.prizm;

import android.view.MotionEvent;
import android.view.View;

final class DorleliaListItemTouchListener implements View.OnTouchListener {
    final DorleliaListItemView view;

    DorleliaListItemTouchListener(DorleliaListItemView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch ( View touchedView, MotionEvent event )
    {
        if ( event.getAction () == MotionEvent.ACTION_DOWN )
        {
            touchedView.startAnimation ( view.fadeAnimation );
        }
        // Returning false lets the click handlers still fire.
        return false;
    }
}
