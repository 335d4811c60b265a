// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the scrolling listener
// under the name the code implements.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
