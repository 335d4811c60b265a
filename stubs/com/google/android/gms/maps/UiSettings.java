// Stand-in for Google Maps (Play services) UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean gesturesEnabled = true;

	/** turns all map gestures on or off (the small map turns them off: a click layer covers it) */
	public void setAllGesturesEnabled(boolean enabled) {
		gesturesEnabled = enabled;
	}
}
