// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the changed listener
// under the name kankan.wheel.widget.b that the code implements.
package kankan.wheel.widget;

public interface b {
	/** the current item changed from oldValue to newValue */
	void a(WheelView wheel, int oldValue, int newValue);
}
