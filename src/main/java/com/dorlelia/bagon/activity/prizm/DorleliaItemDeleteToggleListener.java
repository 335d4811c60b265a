package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class DorleliaItemDeleteToggleListener implements View.OnClickListener {
    final DorleliaItemDeleteView view;

    DorleliaItemDeleteToggleListener(DorleliaItemDeleteView view) {
        this.view = view;
    }

    @Override
    public final void onClick ( View clickedView )
    {
        // When open, the toggle only closes. When closed, it notifies the listener and then slides
        // in.
        if ( view.isOpen )
        {
            view.slideOut ();
        } else
        {
            if ( view.listener != null )
                view.listener.onSingleTap ( clickedView );
            view.slideIn ();
        }
    }
}
