// Small working replacement for the unserved tw.travelingtwins.datepicker widget library:
// a month grid (title with previous/next buttons, weekday row, six weeks of day cells); tapping
// a day of the shown month hands that day to the listener set with setOnDayPickedListener. The grid draws its own
// white ground under its black texts, so it reads on any screen it lies on.
package tw.travelingtwins.datepicker.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MonthView extends LinearLayout {
	private final Calendar shown = Calendar.getInstance();
	private final TextView title;
	private final TextView[] cells = new TextView[42];
	private OnDayPickedListener listener;

	public MonthView(Context context) {
		this(context, null);
	}

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout header = row();
		TextView previous = cell("<");
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.add(Calendar.MONTH, -1);
				fill();
			}
		});
		title = cell("");
		TextView next = cell(">");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.add(Calendar.MONTH, 1);
				fill();
			}
		});
		header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(header);
		LinearLayout weekdays = row();
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
			weekdays.addView(cell(names[day]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(weekdays);
		for (int week = 0; week < 6; week++) {
			LinearLayout line = row();
			for (int day = 0; day < 7; day++) {
				final TextView cell = cell("");
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pick((Integer) cell.getTag());
					}
				});
				cells[week * 7 + day] = cell;
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line);
		}
		showCurrentMonth();
	}

	/** shows the current month */
	public void showCurrentMonth() {
		Calendar now = Calendar.getInstance();
		shown.clear();
		shown.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		fill();
	}

	/** sets who is told the picked day */
	public void setOnDayPickedListener(OnDayPickedListener listener) {
		this.listener = listener;
	}

	private void pick(Integer dayOfMonth) {
		if (dayOfMonth == null || listener == null) return;
		Calendar picked = (Calendar) shown.clone();
		picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		listener.onDayPicked(picked);
	}

	private void fill() {
		title.setText(new DateFormatSymbols().getMonths()[shown.get(Calendar.MONTH)] + " " + shown.get(Calendar.YEAR));
		int first = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			int day = i - first + 1;
			boolean inMonth = day >= 1 && day <= days;
			cells[i].setText(inMonth ? String.valueOf(day) : "");
			cells[i].setTag(inMonth ? Integer.valueOf(day) : null);
			cells[i].setClickable(inMonth);
		}
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		return row;
	}

	private TextView cell(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setPadding(0, 12, 0, 12);
		return view;
	}
}
