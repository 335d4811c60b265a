// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the numeric adapter under
// the name kankan.wheel.widget.a.d that the code imports.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class d extends NumericWheelAdapter {
	public d(Context context) {
		super(context);
	}

	public d(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}
}
