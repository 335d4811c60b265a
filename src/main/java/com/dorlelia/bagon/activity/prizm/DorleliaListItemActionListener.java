package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class DorleliaListItemActionListener implements View.OnClickListener {
    final DorleliaListItemView view;

    DorleliaListItemActionListener(DorleliaListItemView enblinklistitemview) {
        view = enblinklistitemview;
    }
    
    public final void onClick ( View clickedView )
    {
        if ( view.listener != null )
        {
            view.listener.onViewTapped ( view );
            view.refresh ();
        }
    }
}
