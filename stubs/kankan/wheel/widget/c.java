// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the scrolling listener
// under the name kankan.wheel.widget.c that the code implements.
package kankan.wheel.widget;

public interface c {
	/** scrolling started */
	void a(WheelView wheel);

	/** scrolling finished */
	void b(WheelView wheel);
}
