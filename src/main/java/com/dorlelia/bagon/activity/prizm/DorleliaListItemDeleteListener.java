package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class DorleliaListItemDeleteListener implements View.OnClickListener {
    final DorleliaListItemView view;

    DorleliaListItemDeleteListener(DorleliaListItemView enblinklistitemview) {
        view = enblinklistitemview;
    }

    public final void onClick ( View clickedView )
    {
        if ( view.listener != null )
        {
            view.listener.onViewTapped ( view );
            // The details open once the listener has closed the other rows' details.
            view.showDetails ();
        }
    }
}
