// Stand-in for Google Maps (Play services) OnMyLocationButtonClickListener, under the name the code implements.
package com.google.android.gms.maps;

public interface h {
	/** true when the click is consumed */
	boolean a();
}
