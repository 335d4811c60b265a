// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the numeric adapter under
// the name kankan.wheel.widget.a.d that the code imports.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class d extends NumericWheelAdapter {
	/** the hours of a 12-hour clock, 1 to 12 (its only caller, the time trigger's hour wheel, reads index 0 as 1 o'clock and 11 as 12) */
	public d(Context context) {
		super(context, 1, 12, null);
	}

	public d(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}
}
