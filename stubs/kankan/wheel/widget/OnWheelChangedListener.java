// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the changed listener
// that the code implements.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/** the current item changed from oldValue to newValue */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
