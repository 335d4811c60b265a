/*
 * Geocodes the search field's text off the UI thread. doInBackground asks the geocoder for up to
 * 10 matches and stores them in activity.addresses. onPostExecute, on the UI thread, then creates
 * the list adapter on first use or refills the existing one.
 */
package com.dorlelia.bagon.activity.setting;

import android.location.Address;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;

final class SearchLocationGeocodeTask extends AsyncTask
{
	SearchLocationGeocodeTask(SearchLocationAddressEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return geocodeAddress();
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		// A failed lookup leaves addresses null, so the list keeps its previous rows.
		if(activity.addresses != null)
		{
			if(activity.adapter == null)
			{
				activity.adapter = new SearchLocationAddressAdapter(activity, activity, activity.addresses);
				activity.resultList.setAdapter(activity.adapter);
			} else
			{
				// The adapter still holds the list from an earlier search, so it is cleared and
				// refilled with the new addresses.
				activity.adapter.clear();
				Iterator iterator = activity.addresses.iterator();
				do
				{
					if(!iterator.hasNext())
						break;
					Address address = (Address)iterator.next();
					activity.adapter.add(address);
				} while(true);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onProgressUpdate(Object aobj[])
	{
	}

	@Override
	protected final void onPreExecute()
	{
	}

	private Void geocodeAddress()
    {
        try
        {
            // The search text is read on the background thread. An IOException, for example when
            // the geocoder service is unreachable, sets addresses to null.
            activity.addresses = activity.geocoder.getFromLocationName(activity.searchField.getText().toString(), 10);
        }
        catch(IOException ioexception)
        {
            activity.addresses = null;
        }
        return null;
    }
	
	final SearchLocationAddressEditActivity activity;

	/**
	 * Delegates to the one-argument constructor; the byte is not used.
	 */
	SearchLocationGeocodeTask(SearchLocationAddressEditActivity activity, byte byte0)
	{
		this(activity);
	}
}
