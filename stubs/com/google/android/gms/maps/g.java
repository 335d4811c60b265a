// Stand-in for Google Maps (Play services) OnMapClickListener, under the name the code implements.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface g {
	void a(LatLng point);
}
