package com.dorlelia.bagon.activity.prizm;

import android.view.MotionEvent;
import android.view.View;

final class DorleliaListItemTouchListener implements View.OnTouchListener {
    final DorleliaListItemView view;

    DorleliaListItemTouchListener(DorleliaListItemView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch ( View view1, MotionEvent event )
    {
        if ( event.getAction () == MotionEvent.ACTION_DOWN )
        {
            view1.startAnimation ( view.fadeAnimation );
        }
        // Returning false lets the click handlers still fire.
        return false;
    }
}
