package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

final class SearchLocationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchLocationAddressActivity activity;

    SearchLocationItemClickListener(SearchLocationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick ( AdapterView parent, View view, int pos, long row )
    {
        // Latitude and longitude are sent as strings, not doubles, so the receiver must read them
        // as strings.
        if ( activity.addresses == null )
            return;
        activity.intent.putExtra ( "lat", ((Address) activity.addresses.get ( pos )).getLatitude () + "" );
        activity.intent.putExtra ( "lng", ((Address) activity.addresses.get ( pos )).getLongitude () + "" );
        activity.setResult ( Activity.RESULT_OK, activity.intent );
        activity.finish ();
        // Passing zero for both animations disables the closing transition.
        activity.overridePendingTransition ( 0, 0 );
    }
}
