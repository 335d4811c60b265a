package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class DorleliaItemDeleteButtonListener implements View.OnClickListener {
    final DorleliaItemDeleteView view;

    DorleliaItemDeleteButtonListener(DorleliaItemDeleteView enblinkitemdeleteview) {
        view = enblinkitemdeleteview;
    } 
    
    public final void onClick ( View clickedView )
    {
        if ( view.listener != null )
        {
            // The row itself is passed, not the clicked button.
            view.listener.onDelete ( view );
            return;
        }
    }
}
