package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class DorleliaItemDeleteClickListener implements View.OnClickListener {
    final DorleliaItemDeleteView view;

    DorleliaItemDeleteClickListener(DorleliaItemDeleteView enblinkitemdeleteview) {
        view = enblinkitemdeleteview;
    } 
    
    public final void onClick ( View clickedView )
    {
        // Taps are forwarded only when a listener is set.
        if ( view.listener != null )
            view.listener.onSingleTap ( clickedView );
    }
}
