/*
 * Edits one time-range trigger of a scene, either as a dated range (start and end date, with times
 * unless all-day is set) or as a weekly schedule (start and end time on chosen weekdays). onCreate
 * builds and sizes every view and gives each control its own listener object built with this
 * activity. showDatePicker and showTimePicker have no caller inside the class. State is held in
 * string fields in compact forms: dates as yyyyMMdd plus a "T", times as HHmm. The pickers and
 * updateOkButton parse these fields, and formatDate and formatTime turn them into display text.
 * showUpdateComplete resolves the scene, loads the stored TimeRangeRule or creates a new one, and
 * fills the fields. Because layoutDurationRows resets the duration fields to today and 0000, any
 * re-layout has to happen before stored values are written back.
 */
package com.dorlelia.bagon.activity.scene;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.TimeRangeRule;
import com.dorlelia.bagon.controller.Weekday;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Implements SceneListener so the scene service found in showUpdateComplete can report additions
 * and removals of scenes. Fields without an access modifier can be reached by any class in the
 * same package, such as the listener objects created in onCreate.
 */
public class TimeDurationTriggerActivity extends CloudClientActivity implements SceneListener {

	/**
	 * Row height in dp for the duration mode row. onCreate multiplies it by density to get pixels,
	 * so at a density of 2.0 the row is 190 px tall.
	 */
	private final float rowHeight = 95f;
	private View contentView;
	private TitlebarLayout titlebar;
	/**
	 * sceneId, triggerId and groupId are replaced by the launching intent's extras in onCreate.
	 * triggerId is null when no trigger extra was passed, and that null is what marks a new
	 * trigger. groupId falls back to -1 when its extra is absent.
	 */
	String sceneId = "";
	private String triggerId = "";
	int groupId = -1;
	private Intent intent;
	/**
	 * Obtained from the base class in onCreate, then brought to the front and made clickable.
	 */
	LinearLayout overlayLayout;

	/**
	 * The two mode checks act as a pair of toggles. selectDurationMode and selectScheduleMode swap
	 * their backgrounds and show exactly one of durationPanel and schedulePanel. The rest of the
	 * class decides the current mode by which panel is VISIBLE, not by the checked state of these
	 * boxes.
	 */
	private CheckBox durationModeCheck;
	private CheckBox scheduleModeCheck;
	/**
	 * Each all-day box belongs to one panel, and refreshAllDayLayout and updateOkButton read only
	 * the box of the panel that is visible.
	 */
	CheckBox durationAllDayCheck;
	CheckBox scheduleAllDayCheck;
	LinearLayout durationPanel;
	LinearLayout schedulePanel;
	/**
	 * Only the checked state of the day boxes matters. toggleDay mirrors it into the background
	 * drawable and into selectedDays.
	 */
	private CheckBox mondayCheck;
	private CheckBox tuesdayCheck;
	private CheckBox wednesdayCheck;
	private CheckBox thursdayCheck;
	private CheckBox fridayCheck;
	private CheckBox saturdayCheck;
	private CheckBox sundayCheck;
	private LinearLayout weekdayPanel;
	private LinearLayout scheduleTimePanel;
	/**
	 * The date texts show "weekday yyyy/MM/dd", written either by layoutDurationRows for today or
	 * by formatDate for a stored date.
	 */
	TextView durationStartDateText;
	TextView durationEndDateText;

	/**
	 * Set in showUpdateComplete to the rule found by triggerId or to a new TimeRangeRule for the
	 * scene.
	 */
	TimeRangeRule trigger;
	/**
	 * True when the intent carried any non-null trigger id. showUpdateComplete then loads the
	 * stored range instead of the defaults.
	 */
	boolean editMode;
	TextView durationStartTimeText;
	TextView durationEndTimeText;
	TextView scheduleStartTimeText;
	TextView scheduleEndTimeText;
	/**
	 * Schedule start and end as four-digit HHmm strings, read by showTimePicker, updateOkButton
	 * and formatTime.
	 */
	String scheduleStartTime = "";
	String scheduleEndTime = "";
	/**
	 * Weekdays whose box is checked, kept in step by toggleDay. As a TreeSet of enum values it
	 * iterates in the enum's declaration order, and adding a day that is already present changes
	 * nothing.
	 */
	final TreeSet selectedDays = new TreeSet();
	/**
	 * Duration dates are nine characters, yyyyMMdd plus a trailing T, and the duration times are
	 * HHmm. Every call to layoutDurationRows resets all four to today and 0000.
	 */
	String durationStartDate = "";
	String durationEndDate = "";
	String durationStartTime = "";
	String durationEndTime = "";
	Scene scene;
	private SceneManager sceneManager;
	/**
	 * Together with DEFAULT_END_TIME this marks a whole day. A stored daily range counts as
	 * all-day only when its times equal these two values exactly.
	 */
	private final String DEFAULT_START_TIME = "0000";
	private final String DEFAULT_END_TIME = "2359";

	/**
	 * Builds the screen in a fixed order: inflate and attach, read the intent, size and wire every
	 * control, lay out the duration rows once, set the schedule defaults, then sync the weekday
	 * drawables and select duration mode. Sizes are dp values multiplied by density and applied as
	 * pixels.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.time_duration_layout, null);

		// attachContent returns the title bar that holds the title and the OK button, so it has to
		// be called before any titlebar call below.
		titlebar = attachContent(contentView, MenuCategory.SCENE, false);

		titlebar
				.setTitle(ResourceIds.StringIds.titleTimeDuration);
		titlebar.setRightButton(ActionButton.OK,
				new TimeDurationSaveClickListener(this));
		// OK starts disabled and is enabled only by updateOkButton once the current inputs form a valid
		// range.
		titlebar.setRightEnabled(false);
		// A clickable view consumes the touches that reach it. With overlayLayout brought to the
		// front, taps on it do not pass through to the content underneath.
		overlayLayout = getOverlayLayout();
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);

		// If reading the intent throws a NullPointerException, the activity leaves through
		// launchPrizmList and returns before any view is set up, so none of the later steps run.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);

		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// editMode depends only on whether a trigger id was passed, whatever that id contains.
		if (triggerId == null) {
			editMode = false;
		} else {
			editMode = true;
		}
		// The row height is rowHeight scaled by density, while its width fills the parent.
		FrameLayout.LayoutParams durationModeRowParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
		LinearLayout durationModeRow = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationModeRow);
		durationModeRow.setLayoutParams(durationModeRowParams);
		durationModeRow.setOnClickListener(new TimeDurationRepeatClickListener(this));		
		LinearLayout.LayoutParams durationModeCheckParams = new LinearLayout.LayoutParams(
				(int) (36f * density), (int) (36f * density));
		durationModeCheckParams.gravity = Gravity.CENTER_VERTICAL;
		durationModeCheckParams.leftMargin = (int) (28f * density);
		durationModeCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.durationModeCheck);
		durationModeCheck.setLayoutParams(durationModeCheckParams);
		// Both mode checks start checked. The visible selection comes from the backgrounds that
		// selectDurationMode and selectScheduleMode set, not from this checked state.
		durationModeCheck.setChecked(true);
		durationModeCheck.setOnClickListener(new TimeDurationBackClickListener(this));
		LinearLayout.LayoutParams durationModeLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		durationModeLabelParams.gravity = Gravity.CENTER_VERTICAL;
		TextView durationModeLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationModeLabel);
		// Text sizes use COMPLEX_UNIT_PX with density-scaled values. For example, 40 × density at
		// a density of 1.5 gives 60 px.
		durationModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * density);
		durationModeLabel.setTypeface(regularFont);
		durationModeLabel.setLayoutParams(durationModeLabelParams);
		durationModeLabel.setPadding((int) (28f * density), 0, 0, 0);
		FrameLayout.LayoutParams durationPanelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		durationPanel = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationPanel);
		durationPanel.setLayoutParams(durationPanelParams);
		// Both panels start GONE. The selectDurationMode call at the end of onCreate makes the
		// duration panel visible.
		durationPanel.setVisibility(View.GONE);
		LinearLayout.LayoutParams durationAllDayRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationAllDayRowParams.topMargin = (int) (30f * density);
		durationAllDayRowParams.bottomMargin = (int) (20f * density);
		durationAllDayRowParams.gravity = Gravity.RIGHT;
		LinearLayout durationAllDayRow = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationAllDayRow);
		durationAllDayRow.setLayoutParams(durationAllDayRowParams);
		LinearLayout.LayoutParams durationAllDayCheckParams = new LinearLayout.LayoutParams(
				(int) (36f * density), (int) (36f * density));
		durationAllDayCheckParams.gravity = Gravity.CENTER_VERTICAL;
		durationAllDayCheck = (CheckBox) contentView.findViewById(ResourceIds.IdRes.durationAllDayCheck);
		durationAllDayCheck.setLayoutParams(durationAllDayCheckParams);
		// All-day starts unchecked, so the first layout shows the two time containers.
		durationAllDayCheck.setChecked(false);
		durationAllDayCheck.setOnClickListener(new TimeDurationTimeSelectClickListener(this));
		LinearLayout.LayoutParams durationAllDayLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		durationAllDayLabelParams.gravity = Gravity.CENTER_VERTICAL;
		TextView durationAllDayLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationAllDayLabel);
		durationAllDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
		durationAllDayLabel.setTypeface(regularFont);
		durationAllDayLabel.setLayoutParams(durationAllDayLabelParams);
		durationAllDayLabel.setPadding((int) (28f * density), 0,
				(int) (30f * density), 0);
		durationAllDayLabel.setOnClickListener(new TimeDurationToggleClickListener(this));
		LinearLayout.LayoutParams durationStartSectionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout durationStartSection = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationStartSection);
		durationStartSection.setLayoutParams(durationStartSectionParams);
		LinearLayout.LayoutParams durationStartLabelContainerParams = new LinearLayout.LayoutParams(
				(int) (130f * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationStartLabelContainerParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout durationStartLabelContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationStartLabelContainer);
		durationStartLabelContainer
				.setLayoutParams(durationStartLabelContainerParams);
		LinearLayout.LayoutParams durationStartLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationStartLabelParams.gravity = Gravity.CENTER_VERTICAL;
		TextView durationStartLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationStartLabel);
		durationStartLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * density);
		durationStartLabel.setTypeface(regularFont);
		durationStartLabel.setLayoutParams(durationStartLabelParams);
		durationStartLabel.setPadding((int) (28f * density), 0, 0, 0);
		durationStartLabel.setTextColor(darkColor);
		durationStartLabel.setText(getResources().getString(
				ResourceIds.StringIds.startLabel));
		LinearLayout.LayoutParams durationEndSectionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout durationEndSection = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationEndSection);
		durationEndSection.setLayoutParams(durationEndSectionParams);
		LinearLayout.LayoutParams durationEndLabelContainerParams = new LinearLayout.LayoutParams(
				(int) (130f * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationEndLabelContainerParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout durationEndLabelContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationEndLabelContainer);
		durationEndLabelContainer
				.setLayoutParams(durationEndLabelContainerParams);
		LinearLayout.LayoutParams durationEndTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationEndTextParams.gravity = Gravity.CENTER_VERTICAL;
		TextView durationEndLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationEndLabel);
		durationEndLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * density);
		durationEndLabel.setTypeface(regularFont);
		durationEndLabel.setLayoutParams(durationEndTextParams);
		durationEndLabel.setPadding((int) (28f * density), 0, 0, 0);
		durationEndLabel.setTextColor(darkColor);
		durationEndLabel.setText(getResources().getString(
				ResourceIds.StringIds.endLabel));
		// layoutDurationRows fills the duration date and time fields that updateOkButton and the
		// pickers parse, so it must run before either of them. It also sets both date texts to
		// today.
		layoutDurationRows(false);
		FrameLayout.LayoutParams scheduleModeRowParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		scheduleModeRowParams.topMargin = (int) (20f * density);
		scheduleModeRowParams.bottomMargin = (int) (20f * density);
		LinearLayout scheduleModeRow = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.scheduleModeRow);
		scheduleModeRow.setLayoutParams(scheduleModeRowParams);
		scheduleModeRow.setOnClickListener(new TimeDurationScheduleModeRowClickListener(this));
		LinearLayout.LayoutParams scheduleModeCheckParams = new LinearLayout.LayoutParams(
				(int) (36f * density), (int) (36f * density));
		scheduleModeCheckParams.gravity = Gravity.CENTER_VERTICAL;
		scheduleModeCheckParams.leftMargin = (int) (28f * density);
		scheduleModeCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.scheduleModeCheck);
		scheduleModeCheck.setLayoutParams(scheduleModeCheckParams);
		scheduleModeCheck.setChecked(true);
		scheduleModeCheck.setOnClickListener(new TimeDurationScheduleModeCheckClickListener(this));
		LinearLayout.LayoutParams scheduleModeLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scheduleModeLabelParams.gravity = Gravity.CENTER_VERTICAL;
		TextView scheduleModeLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleModeLabel);
		scheduleModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * density);
		scheduleModeLabel.setTypeface(regularFont);
		scheduleModeLabel.setLayoutParams(scheduleModeLabelParams);
		scheduleModeLabel.setPadding((int) (28f * density), 0, 0, 0);
		FrameLayout.LayoutParams schedulePanelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		schedulePanelParams.topMargin = (int) (30f * density);
		schedulePanelParams.bottomMargin = (int) (30f * density);
		schedulePanel = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.schedulePanel);
		schedulePanel.setLayoutParams(schedulePanelParams);
		schedulePanel.setVisibility(View.GONE);
		LinearLayout.LayoutParams scheduleAllDayCheckParams = new LinearLayout.LayoutParams(
				(int) (36f * density), (int) (36f * density));
		scheduleAllDayCheckParams.gravity = Gravity.CENTER_VERTICAL;
		scheduleAllDayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.scheduleAllDayCheck);
		scheduleAllDayCheck.setLayoutParams(scheduleAllDayCheckParams);
		scheduleAllDayCheck.setChecked(false);
		scheduleAllDayCheck.setOnClickListener(new TimeDurationScheduleAllDayCheckClickListener(this));
		LinearLayout.LayoutParams scheduleAllDayLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scheduleAllDayLabelParams.gravity = Gravity.CENTER_VERTICAL;
		TextView scheduleAllDayLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleAllDayLabel);
		scheduleAllDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
		scheduleAllDayLabel.setTypeface(regularFont);
		scheduleAllDayLabel.setLayoutParams(scheduleAllDayLabelParams);
		scheduleAllDayLabel.setPadding((int) (28f * density), 0,
				(int) (30f * density), 0);
		scheduleAllDayLabel.setOnClickListener(new TimeDurationAllDayToggleClickListener(this));
		LinearLayout.LayoutParams weekdayPanelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		weekdayPanelParams.topMargin = (int) (30f * density);
		weekdayPanelParams.bottomMargin = (int) (30f * density);
		weekdayPanel = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.weekdayPanel);
		weekdayPanel.setLayoutParams(weekdayPanelParams);
		// All seven day checks are given this same 79 dp square params object.
		LinearLayout.LayoutParams dayCheckParams = new LinearLayout.LayoutParams(
				(int) (79f * density), (int) (79f * density));
		dayCheckParams.gravity = Gravity.CENTER_VERTICAL;
		mondayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.mondayCheck);
		mondayCheck.setLayoutParams(dayCheckParams);
		// Days start unchecked. The toggleDay calls at the end of onCreate turn this into the off
		// drawables and an empty selectedDays.
		mondayCheck.setChecked(false);
		mondayCheck.setOnClickListener(new TimeDurationMondayClickListener(this));
		tuesdayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.tuesdayCheck);
		tuesdayCheck.setLayoutParams(dayCheckParams);
		tuesdayCheck.setChecked(false);
		tuesdayCheck.setOnClickListener(new TimeDurationTuesdayClickListener(this));
		wednesdayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.wednesdayCheck);
		wednesdayCheck.setLayoutParams(dayCheckParams);
		wednesdayCheck.setChecked(false);
		wednesdayCheck.setOnClickListener(new TimeDurationWednesdayClickListener(this));
		thursdayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.thursdayCheck);
		thursdayCheck.setLayoutParams(dayCheckParams);
		thursdayCheck.setChecked(false);
		thursdayCheck.setOnClickListener(new TimeDurationThursdayClickListener(this));
		fridayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.fridayCheck);
		fridayCheck.setLayoutParams(dayCheckParams);
		fridayCheck.setChecked(false);
		fridayCheck.setOnClickListener(new TimeDurationFridayClickListener(this));
		saturdayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.saturdayCheck);
		saturdayCheck.setLayoutParams(dayCheckParams);
		saturdayCheck.setChecked(false);
		saturdayCheck.setOnClickListener(new TimeDurationSaturdayClickListener(this));
		sundayCheck = (CheckBox) contentView
				.findViewById(ResourceIds.IdRes.sundayCheck);
		sundayCheck.setLayoutParams(dayCheckParams);
		sundayCheck.setChecked(false);
		sundayCheck.setOnClickListener(new TimeDurationSundayClickListener(this));
		LinearLayout.LayoutParams scheduleTimePanelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scheduleTimePanel = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.scheduleTimePanel);
		scheduleTimePanel.setLayoutParams(scheduleTimePanelParams);
		LinearLayout.LayoutParams scheduleStartLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView scheduleStartLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleStartLabel);
		scheduleStartLabel.setLayoutParams(scheduleStartLabelParams);
		scheduleStartLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40f * density);
		scheduleStartLabel.setTypeface(regularFont);
		scheduleStartLabel.setTextColor(darkColor);
		scheduleStartLabel.setText(getResources().getString(
				ResourceIds.StringIds.startLabel));
		LinearLayout.LayoutParams scheduleStartContainerParams = new LinearLayout.LayoutParams(
				(int) (200f * density), (int) (70f * density));
		scheduleStartContainerParams.leftMargin = (int) (10f * density);
		scheduleStartContainerParams.rightMargin = (int) (10f * density);
		LinearLayout scheduleStartContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.scheduleStartContainer);
		scheduleStartContainer.setLayoutParams(scheduleStartContainerParams);
		// The tappable time containers get the same grey background as the duration rows.
		scheduleStartContainer.setBackgroundColor(Color.parseColor("#e3e3e3"));
		scheduleStartContainer.setOnClickListener(new TimeDurationStartPickerClickListener(this));
		LinearLayout.LayoutParams scheduleStartTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scheduleStartTimeText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleStartText);
		scheduleStartTimeText.setLayoutParams(scheduleStartTextParams);
		scheduleStartTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (35f * density));
		scheduleStartTimeText.setTextColor(Color.parseColor("#444444"));
		// The displayed 00:00 AM is how formatTime would render the 0000 stored in the next
		// statement.
		scheduleStartTimeText.setText("00:00 "
				+ getResources().getString(ResourceIds.StringIds.amText));
		scheduleStartTimeText.setTypeface(regularFont);
		scheduleStartTime = DEFAULT_START_TIME;

		LinearLayout.LayoutParams scheduleEndLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView scheduleEndLabel = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleEndLabel);
		scheduleEndLabel.setLayoutParams(scheduleEndLabelParams);
		scheduleEndLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40f * density);
		scheduleEndLabel.setTypeface(regularFont);
		scheduleEndLabel.setTextColor(darkColor);
		scheduleEndLabel.setText(getResources().getString(
				ResourceIds.StringIds.endLabel));
		LinearLayout.LayoutParams scheduleEndContainerParams = new LinearLayout.LayoutParams(
				(int) (200f * density), (int) (70f * density));
		scheduleEndContainerParams.leftMargin = (int) (10f * density);
		LinearLayout scheduleEndContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.scheduleEndContainer);
		scheduleEndContainer.setLayoutParams(scheduleEndContainerParams);
		scheduleEndContainer.setBackgroundColor(Color.parseColor("#e3e3e3"));
		scheduleEndContainer.setOnClickListener(new TimeDurationEndPickerClickListener(this));
		LinearLayout.LayoutParams scheduleEndTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scheduleEndTimeText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.scheduleEndText);
		scheduleEndTimeText.setLayoutParams(scheduleEndTextParams);
		scheduleEndTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (35f * density));
		scheduleEndTimeText.setTextColor(Color.parseColor("#444444"));
		scheduleEndTimeText.setText("00:00 "
				+ getResources().getString(ResourceIds.StringIds.amText));
		scheduleEndTimeText.setTypeface(regularFont);
		// The end time also starts at 0000. Start therefore equals end, and in schedule mode
		// updateOkButton keeps OK disabled until one of the times changes or all-day is checked.
		scheduleEndTime = DEFAULT_START_TIME;

		// With every day box unchecked, these seven calls set each off drawable and leave
		// selectedDays empty.
		toggleDay(Weekday.MON);
		toggleDay(Weekday.TUE);
		toggleDay(Weekday.WED);
		toggleDay(Weekday.THU);
		toggleDay(Weekday.FRI);
		toggleDay(Weekday.SAT);
		toggleDay(Weekday.SUN);
		// Shows the duration panel and runs refreshAllDayLayout, which calls
		// layoutDurationRows(false) again and then updateOkButton. With both dates set to today
		// and both times at 0000, OK stays disabled.
		selectDurationMode();
		refreshAllDayLayout();

		refreshAllDayLayout();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * sceneManager is assigned only in showUpdateComplete, so the null check covers an activity
	 * that is destroyed before that method ran. The listener is removed before super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	// dates are stored as yyyyMMdd followed by a "T" marker
	private static String stripTimeMarker(String in) {
		// replace removes every T in the string, so a nine-character stored date becomes the eight
		// digits that updateOkButton parses.
		return in.replace("T", "");
	}

	/**
	 * Opens a DatePickerDialog preset to the stored start date when target equals
	 * RangeBound.START, and to the stored end date for any other target. It slices the stored
	 * string as yyyyMMdd, and the chosen date goes to a TimeDurationDateListener built with the
	 * same target.
	 */
	final void showDatePicker(int target) {
		Calendar cal = Calendar.getInstance();
		TimeDurationDateListener listener = new TimeDurationDateListener(this, target);
		cal.get(Calendar.YEAR);
		cal.get(Calendar.MONTH);
		cal.get(Calendar.DAY_OF_MONTH);
		int year;
		int day;
		int month;
		if (target == RangeBound.START) {
			year = Integer.parseInt(durationStartDate.substring(0, 4));
			month = Integer.parseInt(durationStartDate.substring(4, 6));
			day = Integer.parseInt(durationStartDate.substring(6, 8));
		} else {
			year = Integer.parseInt(durationEndDate.substring(0, 4));
			month = Integer.parseInt(durationEndDate.substring(4, 6));
			day = Integer.parseInt(durationEndDate.substring(6, 8));
		}
		// month - 1 is needed because DatePickerDialog takes a month counted from 0, so a stored
		// 01 opens on January.
		new DatePickerDialog(this, listener, year, month - 1, day).show();
	}

	/**
	 * Opens a TimePickerDialog preset from one of four HHmm fields, chosen by mode (DURATION or
	 * SCHEDULE) and target. For example, a scheduleStartTime of 1745 opens at hour 17, minute 45.
	 * A mode that matches neither opens at 00:00.
	 */
	final void showTimePicker(int mode, int target) {
		TimeDurationTimeListener listener = new TimeDurationTimeListener(this, mode, target);
		int hour;
		int minute;
		if (mode == TimeDurationPickKind.DURATION) {
			if (target == RangeBound.START) {
				hour = Integer.parseInt(durationStartTime.substring(0, 2));
				minute = Integer.parseInt(durationStartTime.substring(2, 4));
			} else {
				hour = Integer.parseInt(durationEndTime.substring(0, 2));
				minute = Integer.parseInt(durationEndTime.substring(2, 4));
			}
		} else if (mode == TimeDurationPickKind.SCHEDULE) {
			if (target == RangeBound.START) {
				hour = Integer.parseInt(scheduleStartTime.substring(0, 2));
				minute = Integer.parseInt(scheduleStartTime.substring(2, 4));
			} else {
				hour = Integer.parseInt(scheduleEndTime.substring(0, 2));
				minute = Integer.parseInt(scheduleEndTime.substring(2, 4));
			}
		} else {
			minute = 0;
			hour = 0;
		}
		// The last argument false selects the 12-hour picker, which matches the AM/PM text that
		// formatTime produces.
		new TimePickerDialog(this, listener, hour, minute, false).show();
	}

	/**
	 * Recomputes the OK state from scratch. It disables OK first and enables it only if the
	 * visible panel's values form a usable range, so a single call can turn OK off as well as on.
	 */
	final void updateOkButton() {
		titlebar.setRightEnabled(false);
		if (durationPanel.getVisibility() == View.VISIBLE) {

			// After the T is stripped, the dates compare as eight-digit yyyyMMdd integers. A later
			// day always gives a larger number, so startDate < endDate means the end date comes
			// after the start date.
			int startDate = Integer.parseInt(stripTimeMarker(durationStartDate));
			int endDate = Integer.parseInt(stripTimeMarker(durationEndDate));

			// An end date before the start date matches neither branch and leaves OK disabled.
			if (startDate < endDate) {
				titlebar.setRightEnabled(true);
			} else if (startDate == endDate) {
				// When the range falls on a single day, a checked all-day box is enough to enable
				// OK.
				if (durationAllDayCheck.isChecked()) {
					titlebar.setRightEnabled(true);
					return;
				}
				// Otherwise the HHmm times must strictly increase. For example, 0930 parses to
				// 930, which is less than 1745, so OK is enabled, while two equal times leave it
				// disabled.
				if (Integer.parseInt(durationStartTime) < Integer
						.parseInt(durationEndTime)) {
					titlebar.setRightEnabled(true);

				}
			}

		} else if ((schedulePanel.getVisibility() == View.VISIBLE)) {
			// A weekly range only needs a start time that differs from its end time, so an end
			// earlier than the start, such as 2200 to 0600, is accepted here, unlike the
			// single-day duration case.
			if (scheduleAllDayCheck.isChecked()){
				titlebar.setRightEnabled(true);
				return;
			}
			if (Integer.parseInt(scheduleStartTime) != Integer
					.parseInt(scheduleEndTime)) {
				titlebar.setRightEnabled(true);
			}
		}
	}

	/**
	 * Lays out both duration rows and resets their state. Each call sets both dates to today with
	 * the T marker and both times to 0000, updates the texts to match, and discards whatever the
	 * user had picked. allDay hides the two time containers and switches the date rows from 300 to
	 * 500 dp wide.
	 */
	private void layoutDurationRows(boolean allDay) {
		
		// start row
		
		LinearLayout durationStartRow = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.durationStartRow);
		durationStartRow.setBackgroundColor(Color.parseColor("#e3e3e3"));
		durationStartRow.setOnClickListener(new TimeDurationFirstPickClickListener(this));				
		LinearLayout.LayoutParams durationStartRowParams = new LinearLayout.LayoutParams(
				(int) (38f * density), (int) (43f * density));
		durationStartRowParams.gravity = Gravity.CENTER;
		ImageView durationStartIcon = (ImageView) contentView
				.findViewById(ResourceIds.IdRes.durationStartIcon);
		durationStartIcon.setImageResource(ResourceIds.DrawableIds.calendarIcon);
		durationStartIcon.setLayoutParams(durationStartRowParams);
		LinearLayout.LayoutParams durationStartDateParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationStartDateParams.gravity = Gravity.CENTER;
		durationStartDateParams.leftMargin = (int) (10f * density);
		durationStartDateText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationStartDateText);
		durationStartDateText.setLayoutParams(durationStartDateParams);
		durationStartDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f
				* density);
		durationStartDateText.setTypeface(regularFont);
		durationStartDateText.setTextColor(Color.parseColor("#444444"));

		LinearLayout.LayoutParams durationStartTimeContainerParams = new LinearLayout.LayoutParams(
				(int) (180f * density), (int) (70f * density));
		durationStartTimeContainerParams.leftMargin = (int) (10f * density);
		durationStartTimeContainerParams.gravity = Gravity.CENTER;
		LinearLayout durationStartTimeContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.durationStartTimeContainer);
		durationStartTimeContainer
				.setLayoutParams(durationStartTimeContainerParams);
		durationStartTimeContainer.setBackgroundColor(Color.parseColor("#e3e3e3"));
		durationStartTimeContainer.setOnClickListener(new TimeDurationFirstDateClickListener(this));
		LinearLayout.LayoutParams durationStartTimeTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		durationStartTimeText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationStartTimeText);
		durationStartTimeText.setLayoutParams(durationStartTimeTextParams);
		durationStartTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
		durationStartTimeText.setTypeface(regularFont);
		durationStartTimeText.setTextColor(Color.parseColor("#444444"));
		durationStartTimeText.setText("00:00 "
				+ getResources().getString(ResourceIds.StringIds.amText));
		durationStartTime = DEFAULT_START_TIME;

		// end row
		LinearLayout durationEndRow = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.durationEndRow);
		durationEndRow.setBackgroundColor(Color.parseColor("#e3e3e3"));
		durationEndRow.setOnClickListener(new TimeDurationSecondPickClickListener(this));
		LinearLayout.LayoutParams durationEndRowParams = new LinearLayout.LayoutParams(
				(int) (38f * density), (int) (43f * density));
		durationEndRowParams.gravity = Gravity.CENTER;
		ImageView durationEndIcon = (ImageView) contentView
				.findViewById(ResourceIds.IdRes.durationEndIcon);
		durationEndIcon.setImageResource(ResourceIds.DrawableIds.calendarIcon);
		durationEndIcon.setLayoutParams(durationEndRowParams);
		LinearLayout.LayoutParams durationEndDateParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		durationEndDateParams.gravity = Gravity.CENTER;
		durationEndDateParams.leftMargin = (int) (10f * density);
		durationEndDateText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.durationEndDateText);

		durationEndDateText.setLayoutParams(durationEndDateParams);
		durationEndDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f
				* density);
		durationEndDateText.setTypeface(regularFont);
		durationEndDateText.setTextColor(Color.parseColor("#444444"));

		// Calendar.getInstance gives the current date in the default time zone, so a reset range
		// always starts from today.
		Calendar cal = Calendar.getInstance();


		// DAY_OF_WEEK is matched against the Calendar constants to pick a weekday name from
		// resources. formatDate repeats the same mapping for a stored date.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		String weekday = "";
		switch (day) {
		case Calendar.MONDAY:
			weekday = getResources().getString(ResourceIds.StringIds.mondayName);
			break;
		case Calendar.TUESDAY:
			weekday = getResources().getString(ResourceIds.StringIds.tuesdayName);
			break;
		case Calendar.WEDNESDAY:
			weekday = getResources().getString(ResourceIds.StringIds.wednesdayName);
			break;
		case Calendar.THURSDAY:
			weekday = getResources().getString(ResourceIds.StringIds.thursdayName);
			break;
		case Calendar.FRIDAY:
			weekday = getResources().getString(ResourceIds.StringIds.fridayName);
			break;
		case Calendar.SATURDAY:
			weekday = getResources().getString(ResourceIds.StringIds.saturdayName);
			break;
		case Calendar.SUNDAY:
			weekday = getResources().getString(ResourceIds.StringIds.sundayName);
			break;
		}
		// The display text is the weekday name, a space and then yyyy/MM/dd, for example
		// "<Mon> 2024/01/05", as formatDate gives it.
		String toset = weekday + " " + padTwoDigits(cal.get(Calendar.YEAR)) + "/"
				+ padTwoDigits(cal.get(Calendar.MONTH) + 1) + "/"
				+ padTwoDigits(cal.get(Calendar.DAY_OF_MONTH));
		durationEndDateText.setText(toset);
		durationStartDateText.setText(toset);
				
		// The stored form has no separators. padTwoDigits leaves the four-digit year unchanged and
		// pads the month and day, and MONTH is raised by one because Calendar counts months from
		// 0. The result is yyyyMMdd followed by T.
		durationStartDate = padTwoDigits(cal.get(Calendar.YEAR))
				+ padTwoDigits(cal.get(Calendar.MONTH) + 1)
				+ padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "T";
		durationEndDate = padTwoDigits(cal.get(Calendar.YEAR))
				+ padTwoDigits(cal.get(Calendar.MONTH) + 1)
				+ padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "T";
		LinearLayout.LayoutParams durationEndTimeContainerParams = 
				new LinearLayout.LayoutParams((int) (180f * density), (int) (70f * density));
		durationEndTimeContainerParams.leftMargin = (int) (10f * density);
		durationEndTimeContainerParams.gravity = Gravity.CENTER;		
		LinearLayout durationEndTimeContainer = 
				(LinearLayout) contentView.findViewById(ResourceIds.IdRes.durationEndTimeContainer);
		durationEndTimeContainer.setLayoutParams(durationEndTimeContainerParams);
		durationEndTimeContainer.setBackgroundColor(Color.parseColor("#e3e3e3"));
		durationEndTimeContainer.setOnClickListener(new TimeDurationSecondDateClickListener(this));
		LinearLayout.LayoutParams durationEndTimeTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		durationEndTimeText = (TextView) contentView.findViewById(ResourceIds.IdRes.durationEndTimeText);
		durationEndTimeText.setLayoutParams(durationEndTimeTextParams);	
		durationEndTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
		durationEndTimeText.setTypeface(regularFont);		
		durationEndTimeText.setTextColor(Color.parseColor("#444444"));
		durationEndTimeText.setText("00:00 "
				+ getResources().getString(ResourceIds.StringIds.amText));
		// The end time is reset to 0000 as well, so start and end are equal after each reset.
		durationEndTime = DEFAULT_START_TIME;
		
		
		if (allDay) {
			// whole days: hide the time pickers
			durationStartTimeContainer.setVisibility(View.GONE);
			durationEndTimeContainer.setVisibility(View.GONE);

			// In all-day mode the date rows widen to 500 dp because the 180 dp time containers
			// beside them are gone.
			LinearLayout.LayoutParams trRowParams = new LinearLayout.LayoutParams(
					(int) (500f * density), (int) (70f * density));
			trRowParams.topMargin = (int) (10f * density);
			trRowParams.bottomMargin = (int) (10f * density);
			trRowParams.leftMargin = (int) (10f * density);
			durationStartRow.setLayoutParams(trRowParams);
			durationEndRow.setLayoutParams(trRowParams);
		} else {
			// start and end date-time
			durationStartTimeContainer.setVisibility(View.VISIBLE);
			durationEndTimeContainer.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams trRowParams = new LinearLayout.LayoutParams(
					(int) (300f * density), (int) (70f * density));
			trRowParams.topMargin = (int) (10f * density);
			trRowParams.bottomMargin = (int) (10f * density);
			trRowParams.leftMargin = (int) (10f * density);
			durationStartRow.setLayoutParams(trRowParams);
			durationEndRow.setLayoutParams(trRowParams);
		}
		contentView.invalidate();
	}

	/**
	 * Selects duration mode: it updates both toggle backgrounds, shows the duration panel and then
	 * refreshes it through refreshAllDayLayout.
	 */
	final void selectDurationMode() {
		durationModeCheck
				.setBackgroundResource(ResourceIds.DrawableIds.toggleSelected);
		scheduleModeCheck
				.setBackgroundResource(ResourceIds.DrawableIds.toggleUnselected);
		durationPanel.setVisibility(View.VISIBLE);
		schedulePanel.setVisibility(View.GONE);
		refreshAllDayLayout();
	}

	/**
	 * Selects schedule mode, mirroring selectDurationMode.
	 */
	final void selectScheduleMode() {
		durationModeCheck
				.setBackgroundResource(ResourceIds.DrawableIds.toggleUnselected);
		scheduleModeCheck
				.setBackgroundResource(ResourceIds.DrawableIds.toggleSelected);
		durationPanel.setVisibility(View.GONE);
		schedulePanel.setVisibility(View.VISIBLE);
		refreshAllDayLayout();
	}

	/**
	 * Re-lays out whichever panel is visible to match its all-day box, then re-evaluates the OK
	 * button through updateOkButton.
	 */
	final void refreshAllDayLayout() {
		
		
		
		// Only the visible panel is updated. A hidden panel catches up when a mode selector shows
		// it, because both selectors call this method after switching.
		if (durationPanel.getVisibility() == View.VISIBLE) {
			// For the duration panel this goes through layoutDurationRows, so toggling all-day
			// also resets the dates to today and the times to 0000.
			layoutDurationRows(durationAllDayCheck.isChecked());
			durationAllDayCheck
					.setBackgroundResource(durationAllDayCheck.isChecked() ? ResourceIds.DrawableIds.checkboxChecked
							: ResourceIds.DrawableIds.checkboxUnchecked);		
		} else if (schedulePanel.getVisibility() == View.VISIBLE) {
			// For the schedule panel, all-day only hides the time row, and scheduleStartTime and
			// scheduleEndTime keep their values.
			if (scheduleAllDayCheck.isChecked()) {
				scheduleTimePanel.setVisibility(View.GONE);
			} else {
				scheduleTimePanel.setVisibility(View.VISIBLE);
			}
			scheduleAllDayCheck
					.setBackgroundResource(scheduleAllDayCheck.isChecked() ? ResourceIds.DrawableIds.checkboxChecked
							: ResourceIds.DrawableIds.checkboxUnchecked);
		}
		// This runs even when neither panel is visible, and in that case OK simply stays disabled.
		updateOkButton();
	}

	/**
	 * Syncs one weekday from its check box. It picks the on or off drawable from isChecked and
	 * adds the day to or removes it from selectedDays. It reads the box but never changes it, so
	 * callers must set the check first. A CheckBox's setChecked does not fire its OnClickListener,
	 * so code that sets a box directly calls this method afterwards. Repeating a call with an
	 * unchanged state alters nothing.
	 */
	void toggleDay(Weekday day) {
		switch (day) {
		case MON:
			mondayCheck.setBackgroundResource(mondayCheck.isChecked() ? ResourceIds.DrawableIds.mondayOn
					: ResourceIds.DrawableIds.mondayOff);
			if (mondayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case TUE:
			tuesdayCheck.setBackgroundResource(tuesdayCheck.isChecked() ? ResourceIds.DrawableIds.tuesdayOn
					: ResourceIds.DrawableIds.tuesdayOff);
			if (tuesdayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case WED:
			wednesdayCheck
					.setBackgroundResource(wednesdayCheck.isChecked() ? ResourceIds.DrawableIds.wednesdayOn
							: ResourceIds.DrawableIds.wednesdayOff);
			if (wednesdayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case THU:
			thursdayCheck.setBackgroundResource(thursdayCheck.isChecked() ? ResourceIds.DrawableIds.thursdayOn
					: ResourceIds.DrawableIds.thursdayOff);
			if (thursdayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case FRI:
			fridayCheck.setBackgroundResource(fridayCheck.isChecked() ? ResourceIds.DrawableIds.fridayOn
					: ResourceIds.DrawableIds.fridayOff);
			if (fridayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case SAT:
			saturdayCheck.setBackgroundResource(saturdayCheck.isChecked() ? ResourceIds.DrawableIds.saturdayOn
					: ResourceIds.DrawableIds.saturdayOff);
			if (saturdayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		case SUN:
			sundayCheck.setBackgroundResource(sundayCheck.isChecked() ? ResourceIds.DrawableIds.sundayOn
					: ResourceIds.DrawableIds.sundayOff);
			if (sundayCheck.isChecked()) {
				selectedDays.add(day);
			} else {
				if (selectedDays.contains(day)) {
					selectedDays.remove(day);
				}
			}
			break;
		}

	}

	/**
	 * Left-pads values below 10 with a single zero. For example, 5 gives 05, 12 stays 12, and a
	 * four-digit year passes through unchanged.
	 */
	static String padTwoDigits(int i) {
		return (i < 10) ? "0" + i : String.valueOf(i);
	}

	/**
	 * After the base update, resolves the scene by sceneId, registers for scene events, and then
	 * picks the trigger. It stamps the trigger with the device location's time zone. It then fills
	 * the UI either from the stored rule, in editMode, or with the defaults: duration mode and all
	 * seven days selected.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		scene = device.getSceneService().findScene(sceneId);
		// The scene service is kept in sceneManager so that onDestroy can remove this listener.
		sceneManager = device.getSceneService();
		sceneManager.addListener(this);

		// An existing trigger needs its scene, so a missing scene ends the activity. The listener
		// has already been added at this point and is removed in onDestroy.
		if (triggerId != null && scene == null) {
			finish();
			return;
		}
		if (triggerId != null) {
			// The found trigger is cast to TimeRangeRule, so the id must name a time-range trigger
			// of this scene.
			trigger = (TimeRangeRule) scene.findTrigger(triggerId);
		} else {
			trigger = new TimeRangeRule(scene);
		}
		trigger.setTimeZone(device.getLocation().getTimeZone());

		if (editMode) {

			// selectDurationMode and selectScheduleMode switch the visible panel. They must run before the fields are
			// filled in, because they call layoutDurationRows, which overwrites the duration
			// dates, times and texts with today and midnight.
			if (trigger.isDaily()) {
				// date range, encoded as yyyyMMddTHHmm-yyyyMMddTHHmm
				selectDurationMode();
				String durationSplit = trigger.getDailyRange();				
				// The indices follow the daily form: 0 to 7 hold the start date, 8 its T, 9 to 12
				// the start time, 13 the dash, 14 to 22 the end date with its T, and 23 onward the
				// end time.
				durationStartDate = durationSplit.substring(0, 9);
				durationStartTime = durationSplit.substring(9, 13);
				// The dates keep their trailing "T". formatDate reads only the first 8 chars, and
				// updateOkButton strips the marker before it parses the date as an int.
				durationEndDate = durationSplit.substring(14, 23);
				durationEndTime = durationSplit.substring(23);

				durationStartDateText.setText(formatDate(durationStartDate));
				durationStartTimeText.setText(formatTime(durationStartTime));
				durationEndDateText.setText(formatDate(durationEndDate));
				durationEndTimeText.setText(formatTime(durationEndTime));

				// All-day is shown only when the stored times are exactly DEFAULT_START_TIME and
				// DEFAULT_END_TIME. refreshAllDayLayout is called after checking the box so the rows are
				// laid out again for the all-day state.
				String dailyRange = trigger.getDailyRange();
				String rangeStartTime = dailyRange.substring(9, 13);
				String rangeEndTime = dailyRange.substring(23);
				if (rangeStartTime.equals(DEFAULT_START_TIME)
						&& rangeEndTime.equals(DEFAULT_END_TIME)) {
					durationAllDayCheck.setChecked(true);
					refreshAllDayLayout();
					// refreshAllDayLayout went through layoutDurationRows and put today and 0000
					// back into all four fields and texts, so the stored values are written again
					// here.
					durationStartDate = durationSplit.substring(0, 9);
					durationStartTime = rangeStartTime;
					durationEndDate = durationSplit.substring(14, 23);
					durationEndTime = rangeEndTime;
					durationStartDateText.setText(formatDate(durationStartDate));
					durationStartTimeText.setText(formatTime(durationStartTime));
					durationEndDateText.setText(formatDate(durationEndDate));
					durationEndTimeText.setText(formatTime(durationEndTime));
					// OK is re-evaluated here because the updateOkButton call inside
					// refreshAllDayLayout saw the reset values.
					updateOkButton();

				}

			} else {
				// weekly event, time range encoded as HHmm-HHmm
				selectScheduleMode();

				String durationSplit = formatTime(trigger.getWeeklyRange());
				// The weekly form is HHmm-HHmm: characters 0 to 3 are the start, character 4 is
				// the dash, and substring(5) is the end. For example, 2200-0600 gives 2200 and
				// 0600.
				scheduleStartTime = trigger.getWeeklyRange().substring(0, 4);
				scheduleEndTime = trigger.getWeeklyRange().substring(5);

				String fullSplit = trigger.getWeeklyRange().toString();
				// Only the exact text 0000-2359 marks a weekly rule as all-day. Any other range
				// keeps the time row visible.
				if (fullSplit.equals("0000-2359")) {
					scheduleAllDayCheck.setChecked(true);
				}
				// This runs after the all-day box and both schedule times are set, so the time row
				// is hidden for an all-day rule and OK is judged on the parsed times.
				refreshAllDayLayout();

				// The texts are set after refreshAllDayLayout. When the duration panel is visible,
				// refreshAllDayLayout goes through layoutDurationRows, which resets the duration time
				// texts, but it does not touch these schedule texts.
				scheduleStartTimeText.setText(formatTime(scheduleStartTime));
				scheduleEndTimeText.setText(formatTime(scheduleEndTime));

				// Each repeated day is checked and then passed to toggleDay, because setChecked
				// fires no click listener and toggleDay is what updates the drawable and
				// selectedDays. Days that are not in the rule keep the unchecked state set in
				// onCreate.
				Iterator weekdaySplit = trigger.getRepeat().iterator();
				while (weekdaySplit.hasNext()) {
					Weekday currentWeekday = (Weekday) weekdaySplit.next();
					switch (currentWeekday) {
					case MON:
						mondayCheck.setChecked(true);
						break;
					case TUE:
						tuesdayCheck.setChecked(true);
						break;
					case WED:
						wednesdayCheck.setChecked(true);
						break;
					case THU:
						thursdayCheck.setChecked(true);
						break;
					case FRI:
						fridayCheck.setChecked(true);
						break;
					case SAT:
						saturdayCheck.setChecked(true);
						break;
					case SUN:
						sundayCheck.setChecked(true);
						break;
					}
					toggleDay(currentWeekday);
				}

			}

		} else {
			// A new trigger opens in duration mode with every weekday preselected for the schedule
			// panel. Each box is checked before its toggleDay call, so all seven land in
			// selectedDays with their on drawables.
			selectDurationMode();

			sundayCheck.setChecked(true);
			mondayCheck.setChecked(true);
			tuesdayCheck.setChecked(true);
			wednesdayCheck.setChecked(true);
			thursdayCheck.setChecked(true);
			fridayCheck.setChecked(true);
			saturdayCheck.setChecked(true);
			toggleDay(Weekday.MON);
			toggleDay(Weekday.TUE);
			toggleDay(Weekday.WED);
			toggleDay(Weekday.THU);
			toggleDay(Weekday.FRI);
			toggleDay(Weekday.SAT);
			toggleDay(Weekday.SUN);
		
		}


	}

	/**
	 * Turns a stored date into display text by reading only its first eight characters as
	 * yyyyMMdd, so a trailing T is ignored. The weekday name comes from a Calendar set to that
	 * date, with the month lowered by one because Calendar counts months from 0. The digits are
	 * shown as stored, separated by slashes.
	 */
	private String formatDate(String encodedDate) {
		String eYear = encodedDate.substring(0, 4);
		String eMonth = encodedDate.substring(4, 6);
		String eDay = encodedDate.substring(6, 8);
		Calendar durationCalendar = Calendar.getInstance();
		durationCalendar.set(Integer.parseInt(eYear), Integer.parseInt(eMonth)-1, Integer.parseInt(eDay));
		String weekday = "";
		switch (durationCalendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			weekday = getResources().getString(ResourceIds.StringIds.mondayName);
			break;
		case Calendar.TUESDAY:
			weekday = getResources().getString(ResourceIds.StringIds.tuesdayName);
			break;
		case Calendar.WEDNESDAY:
			weekday = getResources().getString(ResourceIds.StringIds.wednesdayName);
			break;
		case Calendar.THURSDAY:
			weekday = getResources().getString(ResourceIds.StringIds.thursdayName);
			break;
		case Calendar.FRIDAY:
			weekday = getResources().getString(ResourceIds.StringIds.fridayName);
			break;
		case Calendar.SATURDAY:
			weekday = getResources().getString(ResourceIds.StringIds.saturdayName);
			break;
		case Calendar.SUNDAY:
			weekday = getResources().getString(ResourceIds.StringIds.sundayName);
			break;
		}
		return weekday+" "+eYear + "/" + eMonth + "/" + eDay;
	}

	private String formatTime(String encodedTime) {
		String eTime = encodedTime.substring(0, 2);
		String appendMin = encodedTime.substring(2);
		int hour = Integer.parseInt(eTime);
		String meridiem = "";
		// Hours above 12 drop by 12 and are padded again, 12 stays as it is and is PM, and every
		// hour below 12, including 00, is AM and shown as stored. For example, 1745 gives 05:45
		// PM, 1200 gives 12:00 PM, and 0000 gives 00:00 AM.
		if (hour > 12) {
			hour -= 12;
			eTime = padTwoDigits(hour);
			meridiem =  getResources().getString(ResourceIds.StringIds.pmText);
		} else if (hour == 12) {
			meridiem =  getResources().getString(ResourceIds.StringIds.pmText);
		} else {
			meridiem =  getResources().getString(ResourceIds.StringIds.amText);
		}
		return eTime + ":" + appendMin+" "+meridiem;
	}

	/**
	 * When the added scene equals this screen's scene, opens SceneTriggerActionDetailActivity with
	 * CLEAR_TOP and SINGLE_TOP. If an instance of that activity is already in the task, the
	 * activities above it, this one included, are cleared, and the intent goes to that instance
	 * rather than to a new one.
	 */
	@Override
	public final void onSceneAdded(Scene scene) {
		if (this.scene.equals(scene)) {
			Intent i = new Intent(getApplicationContext(),
					SceneTriggerActionDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Closes this screen when its own scene is removed and ignores removals of other scenes.
	 */
	@Override
	public final void onSceneRemoved(Scene scene) {
		if (this.scene.equals(scene)) {
			finish();
		}
	}
}
