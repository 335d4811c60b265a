// Stand-in for the unserved android-wheel library (kankan.wheel.widget): what a WheelView shows,
// one text per item.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	String getItemText(int index);

	/** text size in pixels */
	float getTextSize();
}
