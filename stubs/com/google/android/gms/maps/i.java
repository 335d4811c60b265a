// Stand-in for Google Maps (Play services) OnMyLocationChangeListener, under the name the code implements.
package com.google.android.gms.maps;

import android.location.Location;

public interface i {
	void a(Location location);
}
