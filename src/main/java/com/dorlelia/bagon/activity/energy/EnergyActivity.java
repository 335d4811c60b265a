/*
 * Shows the account's energy usage as a chart with date and value labels, using one layout in
 * portrait and a touch-enabled chart layout in landscape. onCreate and onConfigurationChanged
 * rebuild the view tree for the current orientation and rebind the shared view fields.
 * requestEnergyData then resets the account session and starts a total-usage fetch through
 * EnergyDataCallback. updateChart turns the fetched timestamp into the device location's local
 * time, stores it in calendar and loads the three point series into the chart. In portrait the
 * period bar and showDay, showWeek and showMonth switch the period and the value shown; in
 * landscape the chart gets this activity as its touch listener, and onTouchStateChanged hides or
 * shows the date overlay.
 */
package com.dorlelia.bagon.activity.energy;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.ChartView;
import com.dorlelia.bagon.service.PowerUsageService;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EnergyActivity extends CloudClientActivity implements DataRefreshListener {
	// constant
	private final float chartHeightBase = 400.0F;
	/**
	 * Every size below is multiplied by density before use; at density 2, valueTextSize 100
	 * becomes 200 px.
	 */
	private final float valueTextSize = 100.0F;
	private final float unitWidth = 150.0F;
	private final float unitTextSize = 60.0F;
	private final float dateTextSize = 50.0F;
	private final float valueWidth = 400.0F;

	/**
	 * The portrait scroll view height is baseWidth times this ratio; a smallest screen size of
	 * 1080 gives (int) 462.857, which is 462.
	 */
	private final float chartWidthRatio = 0.42857143F;

	private final float barHeight = 90.0F;
	private final float unitMarginWidth = 150.0F;

	private final float overlayWidth = 310.0F;
	private final float overlayHeight = 120.0F;

	/**
	 * Negative margins pull views closer together: dateBottomMargin applies under the date text,
	 * except in ko and zh locales, and dateLeftMargin applies on the value layout.
	 */
	private final float dateBottomMargin = -10.0F;
	/**
	 * Used only in initPortraitLayout, where they size the value layout.
	 */
	private final float landscapeWidth = 640.0F;
	private final float landscapeHeight = 205.0F;
	private final float dateLeftMargin = -20.0F;

	private final float unitRightMargin = 20.0F;

	private final float iconWidth = 18.0F;
	private final float iconHeight = 32.0F;

	// CONTENT - view
	private View contentView;
	private FrameLayout container;
	private LinearLayout overlayLayout;
	private LinearLayout barLayout;
	private TextView valueText;
	private TextView unitText;
	TextView dateText;
	TextView weekdayText;

	// CONTENT - ChartView & data
	ChartView chart;
	/**
	 * Set by requestEnergyData. Its time and point series feed updateChart, and its level getters
	 * feed the value text.
	 */
	PowerUsageService energyData;
	/**
	 * 0 is day, 1 week and 2 month. The value -1 is handled like day, and in landscape it is
	 * raised to 0 before it reaches the chart.
	 */
	int period;
	/**
	 * Written by formatEnergy as a side effect and read right after that by the show methods.
	 */
	private String unitSuffix;
	// basic
	private int baseWidth;
	private LayoutInflater inflater;
	/**
	 * Tracks the current orientation; it picks the branch of updateChart and decides whether the
	 * chart accepts touches.
	 */
	boolean landscape;
	/**
	 * Local time of the last fetched timestamp. It is null until a non-empty timestamp arrives,
	 * and while it is null updateChart and the show methods change nothing.
	 */
	Calendar calendar;
	private Typeface primaryTypeface;
	private Typeface secondaryTypeface;
	private Animation animation;

	public EnergyActivity() {
		super();
		this.unitSuffix = "";
		this.calendar = null;
	}

	// Converts the service timestamp (yyyyMMdd, hour at index 9) to local time and refreshes labels and chart
	static void updateChart(EnergyActivity activity) {
		// The timestamp needs at least 11 characters, with digits at indexes 0 to 7 and 9 to 10;
		// index 8 is skipped. A null or empty time keeps the previous calendar.
		String timestamp = activity.energyData.getTime();
		if (timestamp != null && !timestamp.isEmpty()) {
			int year = Integer.parseInt(timestamp.substring(0, 4));
			int month = Integer.parseInt(timestamp.substring(4, 6));
			int day = Integer.parseInt(timestamp.substring(6, 8));
			int hour = Integer.parseInt(timestamp.substring(9, 11));
			// Fields are set in GMT first so that the offset added below moves them to the
			// location's wall-clock time; month - 1 is needed because Calendar months start at 0.
			activity.calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			activity.calendar.set(year, month - 1, day, hour, 0);
			TimeZone timeZone = TimeZone.getTimeZone(activity.device.getLocation().getTimeZone());
			int rawOffset = timeZone.getRawOffset();
			// The daylight saving amount is added only while daylight time is in effect at the
			// fetched instant. Example: a zone with a raw offset of -5 hours shifts by -4 in summer
			// and by -5 in winter.
			int offset = timeZone.inDaylightTime(activity.calendar.getTime()) ? rawOffset
					+ timeZone.getDSTSavings() : rawOffset;
			// Field 12 is Calendar.MINUTE, so a +5:30 zone shifts by 5 hours and 30 minutes.
			activity.calendar.add(Calendar.MINUTE, offset / 1000 / 60);
		}
		// Also reached when no new timestamp came, so the labels are redrawn from the previous
		// calendar if one exists.
		if (activity.calendar != null) {
			activity.chart.setReferenceDate(activity.calendar);
			// The landscape branch never touches valueText, unitText or barLayout, which
			// initLandscapeLayout does not bind.
			if (activity.landscape) {
				// Periods -1, 0 and 1 show the date and weekday, and 2 shows the year and month
				// name; any other value leaves the labels as they are.
				switch (activity.period) {
					case -1:
						activity.dateText.setText(activity.formatDate());
						activity.weekdayText.setText(activity.formatWeekdayName());
						break;
					case 0:
						activity.dateText.setText(activity.formatDate());
						activity.weekdayText.setText(activity.formatWeekdayName());
						break;
					case 1:
						activity.dateText.setText(activity.formatDate());
						activity.weekdayText.setText(activity.formatWeekdayName());
						break;
					case 2:
						activity.dateText.setText(activity.formatYear());
						activity.weekdayText.setText(activity.formatMonthName());
						break;
					default:
						break;
				}
				activity.chart.setHourlyData(activity.energyData.getRedPoints());
				activity.chart.setDailyData(activity.energyData.getGreenPoints());
				activity.chart.setMonthlyData(activity.energyData.getBluePoints());
				// The value is written back to period, so the chart never receives -1 and later
				// refreshes start from day.
				if (activity.period < 0) {
					activity.period = 0;
				}
				activity.chart.setMode(activity.period);
				activity.chart.setTouchEnabled(activity.landscape);
				activity.chart.invalidate();
			} else {
				// Data is set before the show method runs, so its setMode and invalidate draw the
				// new series; a period outside -1 to 2 gets the new data but no redraw here.
				activity.chart.setHourlyData(activity.energyData.getRedPoints());
				activity.chart.setDailyData(activity.energyData.getGreenPoints());
				activity.chart.setMonthlyData(activity.energyData.getBluePoints());
				activity.chart.setTouchEnabled(activity.landscape);
				switch (activity.period) {
					case -1:
						activity.showDay();
						break;
					case 0:
						activity.showDay();
						break;
					case 1:
						activity.showWeek();
						break;
					case 2:
						activity.showMonth();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Binds the fonts inherited from the base activity, loads the indicator animation once and
	 * builds the layout for the starting orientation. No data is requested here, only from
	 * onConfigurationChanged, showUpdateComplete and onRefresh.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.primaryTypeface = regularFont;
		this.secondaryTypeface = lightFont;
		this.animation = AnimationUtils.loadAnimation(this, com.dorlelia.bagon.R.anim.arrow_press);
		this.inflater = LayoutInflater.from(this);
		this.container = getContentFrame();
		LinearLayout overlay = getOverlayLayout();
		// The base overlay is raised above the content and made clickable, so touches on it are
		// consumed instead of reaching the views beneath it.
		overlay.bringToFront();
		overlay.setClickable(true);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.landscape = false;
			initPortraitLayout();
		} else {
			this.landscape = true;
			initLandscapeLayout();
		}

	}

	/**
	 * Orientation values 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE,
	 * and any other value keeps the current layout. Data is requested again in every case because
	 * rebuilt views start empty.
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
	 * Removes the previous content view, inflates the portrait layout, hands it to attachContent
	 * with the energy title, then sizes each part from density.
	 */
	private void initPortraitLayout() {
		if (this.contentView != null) {
			this.container.removeView(this.contentView);
			this.contentView = null;
		}
		this.contentView = this.inflater.inflate(com.dorlelia.bagon.R.layout.activity_energy,
				null);
		attachContent(this.contentView, MenuCategory.ENERGY, false).setTitle(
				com.dorlelia.bagon.R.string.energy);
		// Initialize the resolution size
		this.baseWidth = DisplayUtil.getSmallestScreenSize(getApplicationContext());
		// Initialize the size of the View Scroll
		FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (this.baseWidth
				* this.chartWidthRatio));
		((ScrollView) this.contentView.findViewById(com.dorlelia.bagon.R.id.scroll_view)).setLayoutParams(scrollLayoutParams);

		// Initialize the size of the bar
		LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.barHeight * this.density));
		// PeriodTouchListener picks day, week or month from where the bar is touched.
		this.barLayout = ((LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.period_bar));
		this.barLayout.setLayoutParams(barLayoutParams);
		this.barLayout.setOnTouchListener(new PeriodTouchListener(this));

		// Date frame height
		LinearLayout.LayoutParams leaderTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.unitMarginWidth
				* this.density));
		((FrameLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_frame))
				.setLayoutParams(leaderTextLayoutParams);
		// Centered date layout size
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (this.overlayWidth
				* this.density), (int) (this.overlayHeight * this.density));
		// Centered box of overlayWidth by overlayHeight, which is 620 by 240 px at density 2.
		layoutParams.gravity = Gravity.CENTER;
		((LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_layout)).setLayoutParams(layoutParams);
		LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The match is a substring test on the locale string, so a locale such as ko_KR keeps a
		// zero bottom margin.
		if (!Locale.getDefault().toString().contains("ko")
				&& !Locale.getDefault().toString().contains("zh")) {
			dateLayoutParams.bottomMargin = (int) (this.dateBottomMargin * this.density);
		}
		this.dateText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_text));
		// The size is given in raw pixels from density, so the text follows screen density but not
		// the user's font scale setting.
		this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.dateTextSize);
		this.dateText.setTypeface(this.primaryTypeface);
		this.dateText.setLayoutParams(dateLayoutParams);

		this.weekdayText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.weekday_text));
		this.weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.dateTextSize);
		this.weekdayText.setTypeface(this.secondaryTypeface);
		// Value layout size and listeners
		LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams((int) (this.landscapeWidth
				* this.density), (int) (this.landscapeHeight * this.density));
		unitLayoutParams.leftMargin = (int) (this.dateLeftMargin * this.density);
		// This value layout gets a click listener here and a touch listener further down.
		LinearLayout linearLayout = (LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.value_layout);
		linearLayout.setLayoutParams(unitLayoutParams);
		linearLayout.setOnClickListener(new ChartClickListener(this));
		// Value text size and font
		LinearLayout.LayoutParams valueTextLayoutParams = new LinearLayout.LayoutParams((int) (this.valueWidth
				* this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.valueText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.value_text));
		this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
		this.valueText.setTypeface(this.primaryTypeface);
		this.valueText.setLayoutParams(valueTextLayoutParams);
		// Right-aligned inside a fixed width, so the number sits against the unit text.
		this.valueText.setGravity(Gravity.RIGHT);

		// Unit text size and font
		LinearLayout.LayoutParams unitTextLayoutParams = new LinearLayout.LayoutParams((int) (this.density
				* this.unitWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.unitText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.unit_text));
		this.unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.unitTextSize * this.density);
		this.unitText.setTypeface(this.secondaryTypeface);
		this.unitText.setLayoutParams(unitTextLayoutParams);

		// Indicator image size, right margin and animation
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams((int) (this.iconWidth
				* this.density), (int) (this.iconHeight * this.density));
		// The indicator is 18 by 32 scaled by density with a 20-unit right margin; the same
		// animation object is attached again on each rebuild.
		imageViewLayoutParams.rightMargin = (int) (this.unitRightMargin * this.density);
		ImageView imageView = (ImageView) this.contentView.findViewById(com.dorlelia.bagon.R.id.indicator_image);
		imageView.setLayoutParams(imageViewLayoutParams);
		imageView.setAnimation(animation);
		linearLayout.setOnTouchListener(new ChartTouchListener(this));

		// Chart Parameters
		FrameLayout.LayoutParams chartParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (this.chartHeightBase * this.density));
		chartParams.gravity = Gravity.BOTTOM;
		// The chart field now points at the portrait chart, which updateChart fills; no touch
		// listener is set on it here.
		this.chart = ((ChartView) this.contentView.findViewById(com.dorlelia.bagon.R.id.chart));
		this.chart.setLayoutParams(chartParams);

	}

	/**
	 * Adds the landscape layout straight to the container, without attachContent and so without a
	 * title, and binds only the overlay, date labels and chart.
	 */
	private void initLandscapeLayout() {
		if (this.contentView != null) {
			this.container.removeView(this.contentView);
			this.contentView = null;
		}
		this.contentView = this.inflater.inflate(com.dorlelia.bagon.R.layout.energy_chart_landscape, null);
		this.container.addView(this.contentView);

		// Only the landscape layout sets overlayLayout, which onTouchStateChanged controls.
		this.overlayLayout = ((LinearLayout) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_layout));
		this.overlayLayout.bringToFront();
		this.dateText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.date_text));
		this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.dateTextSize);
		this.dateText.setTypeface(this.primaryTypeface);

		this.weekdayText = ((TextView) this.contentView.findViewById(com.dorlelia.bagon.R.id.weekday_text));
		this.weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.dateTextSize);
		// Both labels use primaryTypeface here, while portrait gives the weekday
		// secondaryTypeface.
		this.weekdayText.setTypeface(this.primaryTypeface);

		this.chart = ((ChartView) this.contentView.findViewById(com.dorlelia.bagon.R.id.chart));
		// Registers this activity, whose onTouchStateChanged toggles the date overlay.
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
	 * Does nothing unless filterAdItems leaves at least one component and the device returns a
	 * session; otherwise the chart keeps its current data.
	 */
	private void requestEnergyData() {

		if (DeviceHelper.filterAdItems(this.device.getComponents()).size() > 0) {
			this.energyData = this.device.getAccountSession();
			if (this.energyData != null) {
				// The session is reset before each fetch, and the callback gets the base
				// activity's serviceConnector.
				this.energyData.reset();
				this.energyData.fetchTotalUsage(new EnergyDataCallback(this, this.serviceConnector));
			}
		}
	}

	/**
	 * Values below 10 are multiplied by 1000 with a Wh unit; other values are rounded with a kWh
	 * unit, and both are grouped by thousands. For example, 3.4567 gives "3,457" Wh, 12.6 gives
	 * "13" kWh, and 9.9996 rounds to "10,000" Wh.
	 */
	private String formatEnergy(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("#,##0");
		int amount;
		if (value < 10.0D) {
			amount = (int) Math.round(1.0E+003D * value);
			this.unitSuffix = " Wh ";
		} else {
			amount = (int) Math.round(value);
			this.unitSuffix = " kWh ";
		}
		return decimalFormat.format(amount);
	}

	/**
	 * Needs a non-null calendar. For ko, the 0-based month plus 1 and the day give "3 / 5". For
	 * zh, the result is the Chinese month name, a space, the day and 日. Any other locale gets the
	 * US month name and day, such as "March 5".
	 */
	final String formatDate() {
		String str;
		if (Locale.getDefault().toString().contains("ko")) {
			str = "" + (1 + this.calendar.get(Calendar.MONTH)) + " / "
					+ this.calendar.get(Calendar.DAY_OF_MONTH);
		} else if (Locale.getDefault().toString().contains("zh")) {
			str = this.calendar
					.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
					+ " "
					+ this.calendar.get(Calendar.DAY_OF_MONTH) + "日";

		} else {
			str = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " "
					+ this.calendar.get(Calendar.DAY_OF_MONTH);
		}

		return str;
	}

	/**
	 * Uses the same locale tests as formatDate; the Korean name carries a leading space.
	 */
	final String formatMonthName() {
		String str;
		if (Locale.getDefault().toString().contains("ko")) {
			str = " " + this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.KOREAN);
		} else if (Locale.getDefault().toString().contains("zh")) {
			str = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA);
		} else {
			str = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
		}

		return str;
	}

	/**
	 * For zh locales the weekday comes from the app's string resources; all other locales use the
	 * platform name in the default locale.
	 */
	final String formatWeekdayName() {
		String str = "";
		String strContainZh = Locale.getDefault().toString();
		if (strContainZh.contains("zh")) {
			switch (this.calendar.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.sunday);
					break;
				case Calendar.MONDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.monday);
					break;
				case Calendar.TUESDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.tuesday);
					break;
				case Calendar.WEDNESDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.wednesday);
					break;
				case Calendar.THURSDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.thursday);
					break;
				case Calendar.FRIDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.friday);
					break;
				case Calendar.SATURDAY:
					str = getResources().getString(com.dorlelia.bagon.R.string.saturday);
					break;
				default:
					break;

			}

		} else {
			str = this.calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		}
		return str;

	}

	/**
	 * The year as plain digits, with no grouping.
	 */
	final String formatYear() {
		return "" + this.calendar.get(Calendar.YEAR);
	}

	/**
	 * Each show method does nothing while calendar is null. Otherwise it sets the bar image,
	 * labels, period, value and unit, then redraws. formatEnergy must run before unitText is set
	 * because it writes unitSuffix.
	 */
	final void showDay() {
		if (this.calendar != null) {
			this.barLayout.setBackgroundResource(com.dorlelia.bagon.R.drawable.period_day);
			this.dateText.setText(formatDate());
			this.weekdayText.setText(formatWeekdayName());
			this.period = 0;
			// Day shows the session's getMinimumLevel, week its getMaximumLevel and month its
			// getStepSize, each passed through formatEnergy.
			this.valueText.setText(formatEnergy(this.energyData.getMinimumLevel()));
			this.unitText.setText(this.unitSuffix);
			this.chart.setMode(this.period);
			this.chart.invalidate();
		}
	}

	final void showWeek() {
		if (this.calendar != null) {
			this.barLayout.setBackgroundResource(com.dorlelia.bagon.R.drawable.period_week);
			this.dateText.setText(formatDate());
			this.weekdayText.setText(formatWeekdayName());
			this.period = 1;
			this.valueText.setText(formatEnergy(this.energyData.getMaximumLevel()));
			this.unitText.setText(this.unitSuffix);
			this.chart.setMode(this.period);
			this.chart.invalidate();
		}
	}

	/**
	 * Month shows the year and month name in place of the date and weekday.
	 */
	final void showMonth() {
		if (this.calendar != null) {
			this.barLayout.setBackgroundResource(com.dorlelia.bagon.R.drawable.period_month);
			this.dateText.setText(formatYear());
			this.weekdayText.setText(formatMonthName());
			this.period = 2;
			this.valueText.setText(formatEnergy(this.energyData.getStepSize()));
			this.unitText.setText(this.unitSuffix);
			this.chart.setMode(this.period);
			this.chart.invalidate();
		}
	}

	/**
	 * Each completed base update triggers a fresh total-usage fetch.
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
	 * overlayLayout is null until initLandscapeLayout has run once, so earlier calls change
	 * nothing.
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
