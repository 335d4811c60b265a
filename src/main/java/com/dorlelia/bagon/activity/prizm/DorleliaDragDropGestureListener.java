package com.dorlelia.bagon.activity.prizm;

import android.view.MotionEvent;
import android.view.View;

final class DorleliaDragDropGestureListener
    extends android.view.GestureDetector.SimpleOnGestureListener {
    final DorleliaDragDropView view;

    DorleliaDragDropGestureListener (DorleliaDragDropView enblinkdragdropview)
    {        
        view = enblinkdragdropview;
    }

    public final boolean onDown ( MotionEvent motionevent )
    {
        // Touches left of 500dp are consumed without starting a drag.
        if ( motionevent.getX () / view.density < 500F )
            return true;
        if ( view.collapseOpenItems () )
        {
            return true;
        } else
        {
            // Showing the top spacer gives a drop slot above the first item. endDrag hides it
            // again.
            view.topSpacer.setVisibility ( View.VISIBLE );
            // Any unfinished drag is ended first, so at most one helper owns the overlay window.
            if ( view.dragHandler != null )
            {
                view.dragHandler.endDrag ();
                view.dragHandler = null;
            }
            view.dragHandler = new DorleliaDragDropHelper ( view, view.context );
            view.dragHandler.startDrag ( motionevent );
            return true;
        }
    }
}
