package com.dorlelia.bagon.activity.prizm;

import android.location.Address;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;

final class SearchLocationGeocodeTask extends AsyncTask {
    final SearchLocationAddressActivity activity;

    private SearchLocationGeocodeTask(SearchLocationAddressActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground ( Object aobj[] )
    {
        return lookupAddresses ();
    }

    protected final void onPostExecute ( Object obj )
    {
        // A lookup that threw an I/O error leaves addresses null, and the current list is kept
        // unchanged.
        if ( activity.addresses != null ) {
            if ( activity.addressAdapter == null ) {
                activity.addressAdapter = new SearchLocationAddressAdapter ( activity, activity, activity.addresses );
                activity.resultList.setAdapter ( activity.addressAdapter );
            } else {
                // Clearing and then refilling reuses the existing adapter and avoids setting a new
                // one.
                activity.addressAdapter.clear ();
                for ( Iterator iterator = activity.addresses.iterator (); iterator.hasNext (); ) {
                    Address address = (Address) iterator.next ();
                    activity.addressAdapter.add ( address );
                }
            }
            activity.addressAdapter.notifyDataSetChanged ();
        }
    }

    SearchLocationGeocodeTask(SearchLocationAddressActivity activity,
                                   byte byte0) {
        this ( activity );
    }

    protected final void onProgressUpdate ( Object aobj[] )
    {
    }

    protected final void onPreExecute ()
    {
    }

    private Void lookupAddresses ()
    {
        try {
            // At most 10 matches are returned. This call runs on the background thread and writes
            // directly to the activity field that onPostExecute reads.
            activity.addresses = activity.geocoder.getFromLocationName (
                activity.searchEdit.getText ().toString (), 10 );            
        } catch ( IOException e ) {
            activity.addresses = null;
        }
        return null;
    }
}
