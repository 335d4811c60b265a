// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the numbers min..max,
// each formatted with the given format.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** the number shown at the index */
	public int getValue(int index) {
		return minValue + index;
	}

	@Override
	public String getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = getValue(index);
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
