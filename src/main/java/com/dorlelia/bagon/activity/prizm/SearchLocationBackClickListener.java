package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class SearchLocationBackClickListener implements View.OnClickListener {
    final SearchLocationAddressActivity activity;

    SearchLocationBackClickListener(SearchLocationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick ( View v )
    {
        // The back control behaves like the system back action.
        activity.onBackPressed ();
    }
}
