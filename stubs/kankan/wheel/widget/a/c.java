// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the array adapter under
// the name kankan.wheel.widget.a.c that the code names.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class c extends AbstractWheelTextAdapter {
	private final String[] items;

	public c(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItemText(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
