/*
 * Shows per-device energy usage for the period named by the graph_type intent extra. In portrait
 * it shows a sorted, selectable item list with a chart, and in landscape a full chart with a date
 * overlay. onCreate reads the extra and builds the layout for the current orientation.
 * requestEnergyData resets the account session and starts a device-usage fetch through
 * DetailDataCallback. updateChart maps graphType to period, converts the fetched timestamp to the
 * location's local time, rebuilds the list and loads the selected item's three series into the
 * chart. selectedItem keeps the chosen item across refreshes and orientation changes.
 */
package com.dorlelia.bagon.activity.energy;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.ChartView;
import com.dorlelia.bagon.customview.EnergyItemFactory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.DeviceComponent;
import com.dorlelia.bagon.device2.GamutData;
import com.dorlelia.bagon.service.PowerUsageService;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class EnergyDetailActivity extends CloudClientActivity implements DataRefreshListener {

	// constant
	private final float chartWidthRatio = 0.42857143F;
	private final float dateTextSize = 50.0F;
	// CONTENT - view
	private View contentView;
	private FrameLayout container;
	private LinearLayout overlayLayout;
	LinearLayout listLayout;
	TextView dateText;
	TextView weekdayText;

	// CONTENT - ChartView & data
	ChartView chart;
	PowerUsageService dataService;
	/**
	 * 0 is day, 1 week and 2 month; the value is set only from graphType in updateChart.
	 */
	int period;
	// basic
	private int baseWidth;
	private LayoutInflater inflater;
	boolean landscape;
	Calendar calendar;
	private Typeface primaryTypeface;
	boolean dataLoaded;
	/**
	 * The item whose series the chart draws, matched against each list view's tag.
	 */
	GamutData selectedItem;
	/**
	 * "today", "week" and "month" pick the period and the portrait title; any other value falls
	 * back to day with no title set.
	 */
	String graphType;
	/**
	 * Item views in sorted list order, cleared and refilled on each portrait update.
	 */
	ArrayList tabViews;
	/**
	 * Background colour that marks the selected item view.
	 */
	final int selectedColor;
	private TitlebarLayout titleBar;
	private Intent intent;

	public EnergyDetailActivity() {
		super();
		this.graphType = "";
		this.selectedColor = Color.parseColor("#333333");
	}

	// Converts the service timestamp (yyyyMMdd, hour at index 9) to local time and refreshes the list and chart
	static void updateChart(EnergyDetailActivity activity) {
		if (activity.listLayout != null) {
			activity.listLayout.removeAllViews();
		}
		// "today" and any unknown type map to 0, "week" to 1 and "month" to 2.
		if (!activity.graphType.equals("today")) {
			if (activity.graphType.equals("week")) {
				activity.period = 1;
			} else if (activity.graphType.equals("month")) {
				activity.period = 2;
			} else {
				activity.period = 0;
			}
		} else {
			activity.period = 0;
		}
		// Same layout as the total-usage timestamp: year at 0-4, month at 4-6, day at 6-8 and hour
		// at 9-11, so at least 11 characters are needed.
		String timestamp = activity.dataService.getTime();
		if (timestamp != null && !timestamp.isEmpty()) {
			int year = Integer.parseInt(timestamp.substring(0, 4));
			int month = Integer.parseInt(timestamp.substring(4, 6));
			int day = Integer.parseInt(timestamp.substring(6, 8));
			int hour = Integer.parseInt(timestamp.substring(9, 11));
			activity.calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			activity.calendar.set(year, month - 1, day, hour, 0);
			TimeZone timeZone = TimeZone.getTimeZone(activity.device.getLocation().getTimeZone());
			// getOffset includes daylight saving at that instant. A +1 hour zone in summer time
			// returns 7200000 ms, which adds 120 minutes.
			int offset = timeZone.getOffset(activity.calendar.getTimeInMillis());
			activity.calendar.add(Calendar.MINUTE, offset / 1000 / 60);
		}
		if (activity.calendar != null) {
			activity.chart.setReferenceDate(activity.calendar);
			// Landscape only relabels and, if an item is selected, reloads its series; with no
			// selection the chart keeps the data it had.
			if (activity.landscape) {
				TextView view;
				String label;
				switch (activity.period) {
					case -1:
						activity.dateText.setText(activity.formatDate());
						view = activity.weekdayText;
						label = activity.formatWeekdayName();
						view.setText(label);
						break;
					case 0:
						activity.dateText.setText(activity.formatDate());
						view = activity.weekdayText;
						label = activity.formatWeekdayName();
						view.setText(label);
						break;
					case 1:
						activity.dateText.setText(activity.formatDate());
						view = activity.weekdayText;
						label = activity.formatWeekdayName();
						view.setText(label);
						break;
					case 2:
						activity.dateText.setText("" + activity.calendar.get(Calendar.YEAR));
						view = activity.weekdayText;
						// For ko locales the month shows as a space and its 1-based number, such
						// as " 3"; other locales get the US month name.
						label = Locale.getDefault().toString().contains("ko") ? " " + (activity.calendar.get(Calendar.MONTH) + 1)
								: activity.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
						view.setText(label);
						break;
					default:
						break;
				}
				if (activity.selectedItem != null) {
					activity.chart.setHourlyData(activity.selectedItem.getRedPoints());
					activity.chart.setDailyData(activity.selectedItem.getGreenPoints());
					activity.chart.setMonthlyData(activity.selectedItem.getBluePoints());
				}
			} else {
				// Portrait builds one view per filtered component in ComponentComparator order,
				// each for the current period and with a DetailItemClickListener.
				ArrayList list = DeviceHelper.filterAdItems(activity.device.getComponents());
				Collections.sort(list, new ComponentComparator(activity));
				if (activity.tabViews == null) {
					activity.tabViews = new ArrayList<>();
				} else {
					activity.tabViews.clear();
				}
				for (DeviceComponent component : (ArrayList<DeviceComponent>) list) {
					View view = EnergyItemFactory.createView(activity.getApplicationContext(), component, activity.period);
					activity.tabViews.add(view);
					activity.listLayout.addView(view);
					view.setOnClickListener(new DetailItemClickListener(activity));
				}
				// With no selection, the first sorted component is cast to GamutData and selected;
				// this needs the filtered list to hold at least one element.
				if (activity.selectedItem == null) {
					activity.selectedItem = (GamutData) list.get(0);
					((View) activity.tabViews.get(0)).setBackgroundColor(activity.selectedColor);
				} else {
					// Views are freshly built each time, so only the view whose tag equals
					// selectedItem gets the highlight.
					for (View view : (ArrayList<View>) activity.tabViews) {
						if (((GamutData) view.getTag()).equals(activity.selectedItem)) {
							view.setBackgroundColor(activity.selectedColor);
						}
					}
				}
				activity.chart.setHourlyData(activity.selectedItem.getRedPoints());
				activity.chart.setDailyData(activity.selectedItem.getGreenPoints());
				activity.chart.setMonthlyData(activity.selectedItem.getBluePoints());
			}
			activity.chart.setMode(activity.period);
			activity.chart.setTouchEnabled(activity.landscape);
			activity.chart.invalidate();
		}
	}

	/**
	 * If reading the extra throws NullPointerException, launchPrizmList runs and no layout is
	 * built. Data is requested only from onConfigurationChanged, showUpdateComplete and onRefresh.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.primaryTypeface = regularFont;
		this.inflater = LayoutInflater.from(this);
		this.container = getContentFrame();
		LinearLayout overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);

		try {
			this.intent = getIntent();
			this.graphType = this.intent.getStringExtra("graph_type");
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.landscape = false;
			initPortraitLayout();
		} else {
			this.landscape = true;
			initLandscapeLayout();
		}

	}

	/**
	 * Orientation 1 is portrait and 2 is landscape; data is fetched again after any change because
	 * the new views start empty.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case 1:
				this.landscape = false;
				initPortraitLayout();
				break;
			case 2:
				this.landscape = true;
				initLandscapeLayout();
				break;
		}
		requestEnergyData();
	}

	/**
	 * Inflates the detail layout through attachContent, titles it by graphType, sizes the scroll
	 * view to baseWidth times chartWidthRatio, then binds the list and chart.
	 */
	private void initPortraitLayout() {
		if (this.contentView != null) {
			this.container.removeView(this.contentView);
			this.contentView = null;
		}
		this.contentView = this.inflater.inflate(
				com.dorlelia.bagon.R.layout.activity_energy_detail, null);
		this.titleBar = attachContent(this.contentView,
				MenuCategory.ENERGY, false);
		if (this.graphType.equals("today")) {
			titleBar.setTitle(com.dorlelia.bagon.R.string.energy_today);
		} else if (this.graphType.equals("week")) {
			titleBar.setTitle(com.dorlelia.bagon.R.string.energy_week);
		} else if (this.graphType.equals("month")) {
			titleBar.setTitle(com.dorlelia.bagon.R.string.energy_month);
		}
		// Initialize the resolution size
		this.baseWidth = DisplayUtil.getSmallestScreenSize(getApplicationContext());
		// Initialize View size of the Scroll
		LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.baseWidth * this.chartWidthRatio));
		((ScrollView) this.contentView.findViewById(com.dorlelia.bagon.R.id.scroll_view))
				.setLayoutParams(scrollLayoutParams);

		this.listLayout = ((LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.device_list));
		this.chart = ((ChartView) this.contentView.findViewById(com.dorlelia.bagon.R.id.chart));

	}

	/**
	 * Adds the shared landscape chart layout directly to the container and registers this activity
	 * with the chart, whose onTouchStateChanged toggles the date overlay.
	 */
	private void initLandscapeLayout() {
		if (this.contentView != null) {
			this.container.removeView(this.contentView);
			this.contentView = null;
		}
		this.contentView = this.inflater.inflate(
				com.dorlelia.bagon.R.layout.energy_chart_landscape, null);
		this.container.addView(this.contentView);

		this.overlayLayout = ((LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_layout));
		this.overlayLayout.bringToFront();
		this.dateText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_text));
		this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.density * this.dateTextSize);
		this.dateText.setTypeface(this.primaryTypeface);
		this.weekdayText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.weekday_text));
		this.weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.density * this.dateTextSize);
		this.weekdayText.setTypeface(this.primaryTypeface);
		this.chart = ((ChartView) this.contentView.findViewById(com.dorlelia.bagon.R.id.chart));
		this.chart.setTouchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Skipped when no component passes filterAdItems or the device returns no session.
	 */
	private void requestEnergyData() {

		if (DeviceHelper.filterAdItems(this.device.getComponents()).size() > 0) {
			this.dataService = this.device.getAccountSession();
			if (this.dataService != null) {
				this.dataService.reset();
				this.dataService.fetchDeviceUsage(new DetailDataCallback(this,
						this.serviceConnector));
			}
		}
	}

	/**
	 * For ko this gives the 1-based month and day, such as "3 / 5"; every other locale, zh
	 * included, gets the US month name and day.
	 */
	final String formatDate() {
		String str;
		if (Locale.getDefault().toString().contains("ko")) {
			str = "" + (1 + this.calendar.get(Calendar.MONTH)) + " / "
					+ this.calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			str = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " "
					+ this.calendar.get(Calendar.DAY_OF_MONTH);
		}
		return str;
	}

	/**
	 * Weekday name in the device's default locale.
	 */
	final String formatWeekdayName() {
		return this.calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
	}

	/**
	 * Each completed base update triggers a new device-usage fetch.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		this.requestEnergyData();
	}

	@Override
	public final void onRefresh() {
		this.requestEnergyData();
	}

	/**
	 * overlayLayout is null until a landscape layout is built, so earlier calls change nothing.
	 */
	@Override
	public final void onTouchStateChanged(boolean hidden) {
		if (this.overlayLayout != null)
			if (hidden)
				this.overlayLayout.setVisibility(View.GONE);
			else
				this.overlayLayout.setVisibility(View.VISIBLE);
	}

}
