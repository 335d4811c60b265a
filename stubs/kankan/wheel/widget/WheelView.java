// Stand-in for the unserved android-wheel library (kankan.wheel.widget): a small working wheel that
// shows the current item between its neighbours (three rows, or items of the size its adapter sets,
// fitted into the view with their text) and moves one item per item height dragged, with the
// members the code calls under the names it calls them.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** sets the adapter and redraws */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		invalidate();
	}

	/** makes the wheel cyclic (the first item follows the last) or not */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** the number shown at the current item (its index for non-numeric adapters) */
	public int getValue() {
		return adapter instanceof NumericWheelAdapter ? ((NumericWheelAdapter) adapter).getValue(currentItem) : currentItem;
	}

	/** moves to the item; out of range it wraps on a cyclic wheel and is ignored otherwise */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/** scrolls the wheel by the given number of items */
	public void scroll(int itemsToScroll) {
		startScrolling();
		setCurrentItem(currentItem + itemsToScroll);
		finishScrolling();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollListeners.remove(listener);
	}

	private void startScrolling() {
		for (OnWheelScrollListener listener : new ArrayList<>(scrollListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		for (OnWheelScrollListener listener : new ArrayList<>(scrollListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	/** how much the adapter's item size is scaled to fit the view; 0 when it sets none */
	private float fit() {
		return adapter instanceof AbstractWheelTextAdapter ? ((AbstractWheelTextAdapter) adapter).fit(getWidth(), getHeight()) : 0;
	}

	private float itemHeight() {
		float fit = fit();
		return Math.max(1, fit > 0 ? ((AbstractWheelTextAdapter) adapter).getItemHeight() * fit : getHeight() / 3f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolling = true;
			startScrolling();
			return true;
		case MotionEvent.ACTION_MOVE:
			int items = (int) ((lastY - event.getY()) / itemHeight());
			if (items != 0) {
				lastY -= items * itemHeight();
				setCurrentItem(currentItem + items);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				finishScrolling();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float item = itemHeight();
		float fit = fit();
		paint.setTextSize(adapter.getTextSize() * (fit > 0 ? fit : 1));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItemText(index);
			if (text == null) {
				continue;
			}
			paint.setColor(offset == 0 ? Color.WHITE : Color.LTGRAY);
			float y = getHeight() / 2f + item * offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
