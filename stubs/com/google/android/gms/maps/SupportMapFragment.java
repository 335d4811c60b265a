// Stand-in for Google Maps (Play services) SupportMapFragment: a fragment with an empty map view
// whose GoogleMap the code takes with getMap().
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** the map of this fragment */
	public final GoogleMap getMap() {
		if (map == null) map = new GoogleMap(getActivity() == null ? null : getActivity().getApplicationContext());
		return map;
	}
}
