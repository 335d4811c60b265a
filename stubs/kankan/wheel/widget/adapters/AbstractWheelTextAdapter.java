// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the text adapters' shared
// settings (text size, item size).
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected final Context context;
	private float textSize = 24;
	float itemWidth;
	float itemHeight;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** sets the text size in pixels */
	public void setTextSize(int size) {
		textSize = size;
	}

	/** sets the width and height of one item */
	public void setItemSize(float width, float height) {
		itemWidth = width;
		itemHeight = height;
	}

	/** how much the view scales one item of the set size to fit it; 0 when no size is set */
	public float fit(int width, int height) {
		return itemWidth > 0 && itemHeight > 0 ? Math.min(width / itemWidth, height / itemHeight) : 0;
	}

	/** the set height of one item */
	public float getItemHeight() {
		return itemHeight;
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
}
