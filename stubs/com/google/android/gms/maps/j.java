// Stand-in for Google Maps (Play services) UiSettings, under the name the code calls.
package com.google.android.gms.maps;

public final class j {
	boolean gesturesEnabled = true;

	/** turns all map gestures off (the small map is covered by a click layer) */
	public void a() {
		gesturesEnabled = false;
	}
}
