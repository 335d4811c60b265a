package com.dorlelia.bagon.activity.prizm;

import android.view.View;

import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.service.CoordinatorStatus;

final class DorleliaListItemRefresher implements Runnable {
    final DorleliaListItemView view;

    DorleliaListItemRefresher (DorleliaListItemView enblinklistitemview)
    {        
        view = enblinklistitemview;
    }

    public final void run ()
    {
        // Stops silently, without rescheduling, while no item is bound.
        if ( view.item == null )
            return;
        view.refresh ();
        switch ( view.item.getCoordinatorState () )
        {
        // Only the ON state shows the collapsed layout with the on icon. Every other state is
        // treated as off.
        case ON:
            view.showCollapsed ();
            view.iconView.setImageResource ( Res.drawable.status_on );            
            break;

        default:
            view.showExpanded ();
            view.iconView.setImageResource ( Res.drawable.status_off );            
            break;
        }
        // Updates the text only when the row is pressed, has status text, or is ON. Otherwise it
        // polls again in one second.
        if ( view.isPressed || ( !view.locationText.isEmpty () || view.item.getCoordinatorState () == CoordinatorStatus.ON ) ) {
            view.titleView.setText ( view.item.getName () );
            view.subtitleView.setText ( view.item.getSerial () );
            if ( view.isPressed ) {
                view.showCollapsed ();
                view.refresh ();
                view.leftButton.setVisibility ( View.GONE );
            } else if ( view.item.getLocation () != null ) {
                // Location text is resolved on a separate thread through postRunnable.
                Thread thread = new Thread ( view.postRunnable );
                thread.start ();
            } else {
                String city = view.item.getAppSetting ( "loc1" );
                String state = view.item.getAppSetting ( "loc2" );
                // A city alone is shown by itself, a city and state as "city, state", and an empty
                // city as "unknown".
                if ( !city.isEmpty () ) {
                    if ( state.isEmpty () ) {
                        view.actionTextView.setText ( city );
                    } else {
                        view.actionTextView.setText ( city + ", " + state );
                    }
                } else {
                    view.actionTextView.setText ( "unknown" );
                }
            }
        } else {
            view.handler.postDelayed ( this, 1000L );
            return;
        }
    }
}
