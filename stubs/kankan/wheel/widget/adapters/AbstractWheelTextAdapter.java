// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the text adapters' shared
// settings (text size, item size), under the member names the code calls.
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
	public void a(int size) {
		textSize = size;
	}

	/** sets the width and height of one item */
	public void a(float width, float height) {
		itemWidth = width;
		itemHeight = height;
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
}
