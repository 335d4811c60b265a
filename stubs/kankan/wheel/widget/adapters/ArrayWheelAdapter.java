// Stand-in for the unserved android-wheel library (kankan.wheel.widget): the array adapter, one
// text per item.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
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
