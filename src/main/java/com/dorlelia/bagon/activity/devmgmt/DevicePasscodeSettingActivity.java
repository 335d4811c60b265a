/*
 * Builds and runs a form for adding or editing one passcode entry on a door lock component, with a
 * name, a code and an anytime, daily or weekly schedule. onCreate inflates the layout, sizes every
 * view by the screen density, wires click and text listeners and puts the form in its default
 * state. When device data arrives, showUpdateComplete looks up the DoorLock by component id, hides
 * schedule rows the lock does not offer, and in edit mode fills the form from the stored UserCode.
 * The static helpers take the activity as an argument and either forward to private methods or
 * open date and time pickers seeded from the compact value strings. Each chosen date or time is
 * held twice, as a compact value string and as a display text, and the two are set together.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceObserver;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.ScheduleMode;
import com.dorlelia.bagon.device2.UserCode;

import java.util.Calendar;
import java.util.TreeSet;
import android.view.Gravity;

/**
 * Of the DeviceObserver callbacks shown here, the name and description ones do nothing and
 * onRefresh leaves the screen; showUpdateComplete is where the form is loaded.
 */
public class DevicePasscodeSettingActivity
  extends CloudClientActivity
  implements DeviceObserver
{
  /**
   * Passed to attachContent in onCreate together with the inflated root view.
   */
  private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;
  /**
   * Shown in place of confirmEdit while enableCheck is unchecked, and hidden while it is checked;
   * syncEnableCheck does the swap.
   */
  EditText hiddenCodeEdit;
  LinearLayout dailyPanel;
  CheckBox enableCheck;
  CheckBox dailyAllDayCheck;
  TextView dailyStartTime;
  TextView dailyEndTime;
  CheckBox weeklyAllDayCheck;
  TextView weeklyStartTime;
  TextView weeklyEndTime;
  /**
   * Stays null until showUpdateComplete resolves it from componentId; if that lookup gives null
   * the activity finishes.
   */
  DoorLock passcodeSetting;
  TitlebarLayout titlebar;
  private CheckBox anytimeCheck;
  private CheckBox dailyCheck;
  private CheckBox weeklyCheck;
  private LinearLayout timeRangeLayout;
  LinearLayout weeklyPanel;
  private CheckBox mondayCheck;
  private CheckBox tuesdayCheck;
  private CheckBox wednesdayCheck;
  private CheckBox thursdayCheck;
  private CheckBox fridayCheck;
  private CheckBox saturdayCheck;
  private CheckBox sundayCheck;
  private String componentId;
  private Intent intent;
  private View rootView;
  TextView startDateText;
  TextView endDateText;
  String weeklyStartValue;
  String weeklyEndValue;
  private LinearLayout weekdayLayout;
  /**
   * A TreeSet of enum values, so its order follows the Weekday declaration order and a day can
   * appear at most once. toggleDay keeps it in step with the seven day boxes; the field is final,
   * so it is only ever added to or removed from, never replaced.
   */
  final TreeSet<Weekday> selectedDays;
  // Dates are kept as "yyyyMMddT", times as "HHmm"
  String startDateValue;
  String endDateValue;
  /**
   * Read by showTimePicker through substring(0, 2) for the hour and substring(2, 4) for the
   * minute, so it must hold at least four digits before a picker opens.
   */
  String dailyStartValue;
  String dailyEndValue;
  /**
   * Stays empty in add mode; in edit mode it takes the user_id extra and selects the UserCode to
   * load.
   */
  String userId;
  private final float rowHeight = 95.0F;
  /**
   * Written only by validateInput, always together with the enabled state of the title bar's right
   * button.
   */
  boolean formValid = false;
  LinearLayout contentLayout;
  EditText passcodeEdit;
  EditText confirmEdit;
  /**
   * Together with defaultEndTime these are the same bounds that showUpdateComplete treats as an
   * all-day window when loading a stored entry.
   */
  private final String defaultStartTime = "0000";
  private final String defaultEndTime = "2359";
  
  /**
   * Every String field starts empty rather than null. The date and time values only get parseable
   * contents once onCreate runs applyAllDayLayout and the weekly setup, and the picker helpers
   * depend on that.
   */
  public DevicePasscodeSettingActivity()
  {
    this.userId = "";
    this.componentId = "";
    this.weeklyStartValue = "";
    this.weeklyEndValue = "";
    this.selectedDays = new TreeSet<>();
    this.startDateValue = "";
    this.endDateValue = "";
    this.dailyStartValue = "";
    this.dailyEndValue = "";
  }
  
  /**
   * Delegates straight to zeroPad, so both give the same output for any value.
   */
  static String formatTwoDigits(int value)
  {
    return zeroPad(value);
  }
  
  /**
   * Opens a date picker preset to the stored start or end date. The value string is read as year
   * at characters 0 to 4, month at 4 to 6 and day at 6 to 8, so the trailing T is ignored; a value
   * shorter than eight digits would make substring or parseInt throw.
   */
  static void showDatePicker(DevicePasscodeSettingActivity activity, int bound)
  {
    Calendar calendar = Calendar.getInstance();
    // The listener carries the activity and the bound, so the chosen date goes back to the same
    // side of the range that seeded the dialog.
    PasscodeDateSetListener listener = new PasscodeDateSetListener(activity, bound);
    calendar.get(Calendar.YEAR);
    calendar.get(Calendar.MONTH);
    calendar.get(Calendar.DAY_OF_MONTH);
    int year;
    int day;
    int month;
    // Only DateTimeField.START picks the start value; any other bound value falls through to the
    // end date.
    if (bound == DateTimeField.START) {
      year = Integer.parseInt(activity.startDateValue.substring(0, 4));
      month = Integer.parseInt(activity.startDateValue.substring(4, 6));
      day = Integer.parseInt(activity.startDateValue.substring(6, 8));
    } else {
      year = Integer.parseInt(activity.endDateValue.substring(0, 4));
      month = Integer.parseInt(activity.endDateValue.substring(4, 6));
      day = Integer.parseInt(activity.endDateValue.substring(6, 8));
    }
    // DatePickerDialog counts months from zero, so the stored month is lowered by one; a stored
    // "03" opens the dialog at month index 2.
    new DatePickerDialog(activity, listener, year, month - 1, day).show();
  }
  
  /**
   * Forwards to the private updateTypeViews, which only swaps radio images and panel visibility.
   */
  static void selectMode(DevicePasscodeSettingActivity activity, ScheduleMode mode)
  {
    activity.updateTypeViews(mode);
  }
  
  /**
   * Opens a 12-hour time picker seeded from the stored "HHmm" value of the chosen mode and bound.
   * A stored "0930" opens at hour 9, minute 30.
   */
  static void showTimePicker(DevicePasscodeSettingActivity activity, ScheduleMode mode, int bound)
  {
    PasscodeTimeSetListener listener = new PasscodeTimeSetListener(activity, mode, bound);
    int hour;
    int minute;
    // DAILY and WEEKLY each keep their own start and end values, so the mode picks which pair is
    // read before the bound picks one of the two.
    if (mode == ScheduleMode.DAILY) {
      if (bound == DateTimeField.START) {
        hour = Integer.parseInt(activity.dailyStartValue.substring(0, 2));
        minute = Integer.parseInt(activity.dailyStartValue.substring(2, 4));
      } else {
        hour = Integer.parseInt(activity.dailyEndValue.substring(0, 2));
        minute = Integer.parseInt(activity.dailyEndValue.substring(2, 4));
      }
    } else if (mode == ScheduleMode.WEEKLY) {
      if (bound == DateTimeField.START) {
        hour = Integer.parseInt(activity.weeklyStartValue.substring(0, 2));
        minute = Integer.parseInt(activity.weeklyStartValue.substring(2, 4));
      } else {
        hour = Integer.parseInt(activity.weeklyEndValue.substring(0, 2));
        minute = Integer.parseInt(activity.weeklyEndValue.substring(2, 4));
      }
    } else {
      // Any mode other than DAILY or WEEKLY opens the dialog at midnight instead of reading a
      // stored value.
      minute = 0;
      hour = 0;
    }
    // The last argument false asks TimePickerDialog for a 12-hour clock rather than a 24-hour one.
    new TimePickerDialog(activity, listener, hour, minute, false).show();
  }
  
  /**
   * toggleDay reads the box's current checked state, so by the time this runs the box must already
   * show its new state.
   */
  static void onDayToggled(DevicePasscodeSettingActivity activity, Weekday day)
  {
    activity.toggleDay(day);
  }
  
  /**
   * Forwards to updateAllDayChecks; for DAILY that rebuilds the whole date and time row, so it
   * also resets the chosen dates and times.
   */
  static void onAllDayToggled(DevicePasscodeSettingActivity activity, ScheduleMode mode)
  {
    activity.updateAllDayChecks(mode);
  }
  
  // The OK button is only enabled while both the name and the code are filled in
  static void validateInput(DevicePasscodeSettingActivity activity)
  {
    // The test is emptiness after toString, so a single space counts as filled; the two fields are
    // checked independently of which code field is visible.
    if (!activity.passcodeEdit.getText().toString().isEmpty() && !activity.confirmEdit.getText().toString().isEmpty()) {
      activity.formValid = true;
      activity.titlebar.setRightEnabled(true);
    } else {
      activity.formValid = false;
      activity.titlebar.setRightEnabled(false);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The base activity is set up before the intent is read or any view is inflated.
    super.onCreate(savedInstanceState);
    try
    {
      this.intent = getIntent();
      // getStringExtra returns null when the extra is absent, so a missing component_id leaves
      // componentId null rather than going to the catch block.
      this.componentId = this.intent.getStringExtra("component_id");
    }
    catch (NullPointerException e)
    {
      // On this path launchPrizmList is called and the method returns before any view field is
      // set, so nothing later in onCreate runs.
      launchPrizmList();
      return;
    }
    // Sizes below are design pixels multiplied by density. setTextSize(TypedValue.COMPLEX_UNIT_PX, ...) uses unit 0, which
    // is raw pixels, so text scales the same way as the layout.
    this.rootView = LayoutInflater.from(this).inflate(R.layout.device_passcode_setting, null);
    // attachContent returns the title bar, which later receives the OK button, its enabled state
    // and the page title.
    this.titlebar = attachContent(this.rootView, deviceCategory, false);
    // The OK button's click listener is built with this activity, so saving reads the form state
    // held in these fields.
    this.titlebar.setRightButton(ActionButton.OK, new PasscodeSaveClickListener(this));
    adjustContentPadding(30.0F);
    this.contentLayout = getOverlayLayout();
    // Bringing the overlay to the front and making it clickable means it takes touches itself
    // instead of letting them through to views beneath it.
    this.contentLayout.bringToFront();
    this.contentLayout.setClickable(true);
    TextView passcodeLabel = (TextView)this.rootView.findViewById(R.id.passcode_label);
    passcodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    passcodeLabel.setTypeface(regularFont);
    passcodeLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    passcodeLabel.setTextColor(categorySubId);
    // All sizes are design values times density, cast down to whole pixels; at density 2.0 this
    // field becomes 1160 by 136 px, and at 1.5 a 95 row height gives 142.5, truncated to 142.
    LinearLayout.LayoutParams passcodeParams = new LinearLayout.LayoutParams((int)(580.0F * density), (int)(68.0F * density));
    passcodeParams.gravity = Gravity.CENTER;
    this.passcodeEdit = ((EditText)this.rootView.findViewById(R.id.passcode_edit));
    this.passcodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    this.passcodeEdit.setTypeface(lightFont);
    this.passcodeEdit.setPadding((int)(20.0F * density), 0, 0, 0);
    this.passcodeEdit.setLayoutParams(passcodeParams);
    // Each text change in this field goes to PasscodeCodeTextWatcher, built with this activity.
    this.passcodeEdit.addTextChangedListener(new PasscodeCodeTextWatcher(this));
    LinearLayout.LayoutParams confirmLabelParams = new LinearLayout.LayoutParams((int)(580.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
    TextView confirmLabel = (TextView)this.rootView.findViewById(R.id.confirm_label);
    confirmLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    confirmLabel.setTypeface(regularFont);
    confirmLabel.setPadding((int)(28.0F * density), (int)(55.0F * density), 0, 0);
    confirmLabel.setTextColor(categorySubId);
    confirmLabel.setLayoutParams(confirmLabelParams);
    // One params object is shared by confirmEdit and hiddenCodeEdit, so a later change to its
    // fields would apply to both.
    LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams((int)(580.0F * density), (int)(68.0F * density));
    codeParams.gravity = Gravity.CENTER;
    this.confirmEdit = ((EditText)this.rootView.findViewById(R.id.confirm_edit));
    this.confirmEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    this.confirmEdit.setTypeface(lightFont);
    this.confirmEdit.setPadding((int)(20.0F * density), 0, 0, 0);
    this.confirmEdit.setLayoutParams(codeParams);
    this.hiddenCodeEdit = ((EditText)this.rootView.findViewById(R.id.hidden_code_edit));
    this.hiddenCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    this.hiddenCodeEdit.setTypeface(lightFont);
    this.hiddenCodeEdit.setPadding((int)(20.0F * density), 0, 0, 0);
    this.hiddenCodeEdit.setLayoutParams(codeParams);
    this.confirmEdit.addTextChangedListener(new PasscodeConfirmTextWatcher(this));
    // Each of the two code fields has its own watcher class, since either one can be the visible
    // field.
    this.hiddenCodeEdit.addTextChangedListener(new PasscodeTextWatcher(this));
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(38.0F * density), (int)(38.0F * density));
    // The 55 design-pixel top margin matches confirmLabel's 55 top padding above, keeping the icon
    // level with that label.
    iconParams.topMargin = (int)(55.0F * density);
    ImageView passcodeIcon = (ImageView)this.rootView.findViewById(R.id.passcode_icon);
    passcodeIcon.setImageResource(R.drawable.passcode_icon);
    passcodeIcon.setLayoutParams(iconParams);
    // The icon's click handler receives this activity; its effect is defined in
    // LayoutClickHandler.
    passcodeIcon.setOnClickListener(new LayoutClickHandler(this));
    LinearLayout.LayoutParams enableRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    enableRowParams.topMargin = ((int)(20.0F * density));
    enableRowParams.bottomMargin = ((int)(20.0F * density));
    LinearLayout enableRow = (LinearLayout)this.rootView.findViewById(R.id.enable_row);
    enableRow.setLayoutParams(enableRowParams);
    // The whole enable row is clickable, not only the small box inside it.
    enableRow.setOnClickListener(new EnableCheckHandler(this));
    LinearLayout.LayoutParams enableCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    enableCheckParams.gravity = Gravity.CENTER_VERTICAL;
    enableCheckParams.leftMargin = ((int)(28.0F * density));
    this.enableCheck = ((CheckBox)this.rootView.findViewById(R.id.enable_check));
    this.enableCheck.setLayoutParams(enableCheckParams);
    // The enable box starts unchecked, so the syncEnableCheck call below shows hiddenCodeEdit and hides
    // confirmEdit.
    this.enableCheck.setChecked(false);
    // This must run after confirmEdit, hiddenCodeEdit and enableCheck are all assigned, because
    // syncEnableCheck reads all three.
    syncEnableCheck();
    TextView scheduleLabel = (TextView)this.rootView.findViewById(R.id.schedule_label);
    // The schedule heading uses 30 design pixels, smaller than the 40 used by the field labels.
    scheduleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
    scheduleLabel.setTypeface(regularFont);
    scheduleLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    // Each schedule option row is 95 design pixels tall, the same number held in rowHeight.
    LinearLayout.LayoutParams anytimeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(95.0F * density));
    LinearLayout anytimeRow = (LinearLayout)this.rootView.findViewById(R.id.anytime_row);
    anytimeRow.setLayoutParams(anytimeRowParams);
    // The anytime row and its box each get their own click listener, so a tap on either part
    // reaches a handler.
    anytimeRow.setOnClickListener(new GreaterClickHandler(this));
    LinearLayout.LayoutParams anytimeCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    anytimeCheckParams.gravity = Gravity.CENTER_VERTICAL;
    anytimeCheckParams.leftMargin = ((int)(28.0F * density));
    this.anytimeCheck = ((CheckBox)this.rootView.findViewById(R.id.anytime_check));
    this.anytimeCheck.setLayoutParams(anytimeCheckParams);
    // All three mode boxes are set checked, but the radio look on screen comes from the background
    // images that updateTypeViews sets, and onCreate ends by choosing ANYTIME there.
    this.anytimeCheck.setChecked(true);
    this.anytimeCheck.setOnClickListener(new LessClickHandler(this));
    LinearLayout.LayoutParams anytimeLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    anytimeLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView anytimeLabel = (TextView)this.rootView.findViewById(R.id.anytime_label);
    anytimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    anytimeLabel.setTypeface(regularFont);
    anytimeLabel.setLayoutParams(anytimeLabelParams);
    anytimeLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    FrameLayout.LayoutParams dailyRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(95.0F * density));
    LinearLayout dailyRow = (LinearLayout)this.rootView.findViewById(R.id.daily_row);
    dailyRow.setLayoutParams(dailyRowParams);
    dailyRow.setOnClickListener(new PasscodeDailyClickListener(this));
    LinearLayout.LayoutParams dailyCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    dailyCheckParams.gravity = Gravity.CENTER_VERTICAL;
    dailyCheckParams.leftMargin = ((int)(28.0F * density));
    this.dailyCheck = ((CheckBox)this.rootView.findViewById(R.id.daily_check));
    this.dailyCheck.setLayoutParams(dailyCheckParams);
    this.dailyCheck.setChecked(true);
    // The daily row and its box again get separate listeners, mirroring the anytime row.
    this.dailyCheck.setOnClickListener(new PasscodeDailyRepeatClickListener(this));
    LinearLayout.LayoutParams dailyLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView dailyLabel = (TextView)this.rootView.findViewById(R.id.daily_label);
    dailyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    dailyLabel.setTypeface(regularFont);
    dailyLabel.setLayoutParams(dailyLabelParams);
    dailyLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    FrameLayout.LayoutParams dailyPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    this.dailyPanel = ((LinearLayout)this.rootView.findViewById(R.id.daily_panel));
    this.dailyPanel.setLayoutParams(dailyPanelParams);
    // Starts hidden; updateTypeViews shows it only when DAILY is the active mode.
    this.dailyPanel.setVisibility(View.GONE);
    LinearLayout.LayoutParams dailyAllDayRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyAllDayRowParams.topMargin = ((int)(30.0F * density));
    dailyAllDayRowParams.bottomMargin = ((int)(20.0F * density));
    // Gravity.RIGHT places the daily all-day toggle at the right-hand end of the panel.
    dailyAllDayRowParams.gravity = Gravity.RIGHT;
    ((LinearLayout)this.rootView.findViewById(R.id.daily_all_day_row)).setLayoutParams(dailyAllDayRowParams);
    LinearLayout.LayoutParams dailyAllDayCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    dailyAllDayCheckParams.gravity = Gravity.CENTER_VERTICAL;
    this.dailyAllDayCheck = ((CheckBox)this.rootView.findViewById(R.id.daily_all_day_check));
    this.dailyAllDayCheck.setLayoutParams(dailyAllDayCheckParams);
    // Unchecked by default, which makes the later updateAllDayChecks(DAILY) call build the row
    // with the time buttons visible.
    this.dailyAllDayCheck.setChecked(false);
    this.dailyAllDayCheck.setOnClickListener(new PasscodeDailyEndClickListener(this));
    LinearLayout.LayoutParams dailyAllDayLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyAllDayLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView dailyAllDayLabel = (TextView)this.rootView.findViewById(R.id.daily_all_day_label);
    dailyAllDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
    dailyAllDayLabel.setTypeface(regularFont);
    dailyAllDayLabel.setLayoutParams(dailyAllDayLabelParams);
    dailyAllDayLabel.setPadding((int)(28.0F * density), 0, (int)(30.0F * density), 0);
    // Taps on the label are handled too, so the label as well as the box reacts to a tap.
    dailyAllDayLabel.setOnClickListener(new PasscodeDailyCheckToggleListener(this));
    LinearLayout.LayoutParams dailyStartRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    ((LinearLayout)this.rootView.findViewById(R.id.daily_start_row)).setLayoutParams(dailyStartRowParams);
    // Start and end label boxes both get a fixed 130 width, so the date buttons after them line up
    // in one column.
    LinearLayout.LayoutParams dailyStartBoxParams = new LinearLayout.LayoutParams((int)(130.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyStartBoxParams.gravity = Gravity.CENTER_VERTICAL;
    ((LinearLayout)this.rootView.findViewById(R.id.daily_start_label_box)).setLayoutParams(dailyStartBoxParams);
    LinearLayout.LayoutParams dailyStartLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyStartLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView dailyStartLabel = (TextView)this.rootView.findViewById(R.id.daily_start_label);
    dailyStartLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    dailyStartLabel.setTypeface(regularFont);
    dailyStartLabel.setLayoutParams(dailyStartLabelParams);
    dailyStartLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    dailyStartLabel.setTextColor(categorySubId);
    dailyStartLabel.setText(getResources().getString(R.string.label_start));
    LinearLayout.LayoutParams dailyEndRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    ((LinearLayout)this.rootView.findViewById(R.id.daily_end_row)).setLayoutParams(dailyEndRowParams);
    LinearLayout.LayoutParams dailyEndBoxParams = new LinearLayout.LayoutParams((int)(130.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyEndBoxParams.gravity = Gravity.CENTER_VERTICAL;
    ((LinearLayout)this.rootView.findViewById(R.id.daily_end_label_box)).setLayoutParams(dailyEndBoxParams);
    LinearLayout.LayoutParams dailyEndLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    dailyEndLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView dailyEndLabel = (TextView)this.rootView.findViewById(R.id.daily_end_label);
    dailyEndLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    dailyEndLabel.setTypeface(regularFont);
    dailyEndLabel.setLayoutParams(dailyEndLabelParams);
    dailyEndLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    dailyEndLabel.setTextColor(categorySubId);
    dailyEndLabel.setText(getResources().getString(R.string.label_end));
    // This first run assigns startDateText, endDateText, dailyStartTime and dailyEndTime and sets
    // the date and time values; any formatDate, picker or edit-mode code that reads them needs it
    // to have run.
    applyAllDayLayout(false);
    FrameLayout.LayoutParams weeklyRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // Top and bottom margins of 20 set the weekly row apart from the daily panel above it.
    weeklyRowParams.topMargin = ((int)(20.0F * density));
    weeklyRowParams.bottomMargin = ((int)(20.0F * density));
    LinearLayout weeklyRow = (LinearLayout)this.rootView.findViewById(R.id.weekly_row);
    weeklyRow.setLayoutParams(weeklyRowParams);
    weeklyRow.setOnClickListener(new PasscodeWeeklyStartClickListener(this));
    LinearLayout.LayoutParams weeklyCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    weeklyCheckParams.gravity = Gravity.CENTER_VERTICAL;
    weeklyCheckParams.leftMargin = ((int)(28.0F * density));
    this.weeklyCheck = ((CheckBox)this.rootView.findViewById(R.id.weekly_check));
    this.weeklyCheck.setLayoutParams(weeklyCheckParams);
    this.weeklyCheck.setChecked(true);
    // The weekly box has its own listener separate from the row's, as with the other two modes.
    this.weeklyCheck.setOnClickListener(new PasscodeWeeklyRepeatClickListener(this));
    LinearLayout.LayoutParams weeklyLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    weeklyLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView weeklyLabel = (TextView)this.rootView.findViewById(R.id.weekly_label);
    weeklyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    weeklyLabel.setTypeface(regularFont);
    weeklyLabel.setLayoutParams(weeklyLabelParams);
    weeklyLabel.setPadding((int)(28.0F * density), 0, 0, 0);
    FrameLayout.LayoutParams weeklyPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    weeklyPanelParams.topMargin = ((int)(30.0F * density));
    weeklyPanelParams.bottomMargin = ((int)(30.0F * density));
    this.weeklyPanel = ((LinearLayout)this.rootView.findViewById(R.id.weekly_panel));
    this.weeklyPanel.setLayoutParams(weeklyPanelParams);
    // Starts hidden like the daily panel; only updateTypeViews(WEEKLY) makes it visible.
    this.weeklyPanel.setVisibility(View.GONE);
    LinearLayout.LayoutParams weeklyAllDayCheckParams = new LinearLayout.LayoutParams((int)(36.0F * density), (int)(36.0F * density));
    weeklyAllDayCheckParams.gravity = Gravity.CENTER_VERTICAL;
    this.weeklyAllDayCheck = ((CheckBox)this.rootView.findViewById(R.id.weekly_all_day_check));
    this.weeklyAllDayCheck.setLayoutParams(weeklyAllDayCheckParams);
    this.weeklyAllDayCheck.setChecked(false);
    // Unchecked by default, so the final updateAllDayChecks(WEEKLY) in onCreate leaves the time
    // range visible.
    this.weeklyAllDayCheck.setOnClickListener(new PasscodeWeeklyEndClickListener(this));
    LinearLayout.LayoutParams weeklyAllDayLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    weeklyAllDayLabelParams.gravity = Gravity.CENTER_VERTICAL;
    TextView weeklyAllDayLabel = (TextView)this.rootView.findViewById(R.id.weekly_all_day_label);
    weeklyAllDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
    weeklyAllDayLabel.setTypeface(regularFont);
    weeklyAllDayLabel.setLayoutParams(weeklyAllDayLabelParams);
    weeklyAllDayLabel.setPadding((int)(28.0F * density), 0, (int)(30.0F * density), 0);
    weeklyAllDayLabel.setOnClickListener(new PasscodeWeeklyCheckToggleListener(this));
    LinearLayout.LayoutParams weekdayLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    weekdayLayoutParams.topMargin = ((int)(30.0F * density));
    weekdayLayoutParams.bottomMargin = ((int)(30.0F * density));
    this.weekdayLayout = ((LinearLayout)this.rootView.findViewById(R.id.weekday_layout));
    this.weekdayLayout.setLayoutParams(weekdayLayoutParams);
    // One 79 by 79 params object is shared by all seven day boxes, so changing its fields would
    // resize every day at once.
    LinearLayout.LayoutParams dayCheckParams = new LinearLayout.LayoutParams((int)(79.0F * density), (int)(79.0F * density));
    dayCheckParams.gravity = Gravity.CENTER_VERTICAL;
    this.mondayCheck = ((CheckBox)this.rootView.findViewById(R.id.monday_check));
    this.mondayCheck.setLayoutParams(dayCheckParams);
    // Each day box starts unchecked, which the toggleDay calls near the end of onCreate rely on to
    // draw the off images.
    this.mondayCheck.setChecked(false);
    this.mondayCheck.setOnClickListener(new PasscodeMondayClickListener(this));
    this.tuesdayCheck = ((CheckBox)this.rootView.findViewById(R.id.tuesday_check));
    this.tuesdayCheck.setLayoutParams(dayCheckParams);
    this.tuesdayCheck.setChecked(false);
    this.tuesdayCheck.setOnClickListener(new PasscodeTuesdayClickListener(this));
    this.wednesdayCheck = ((CheckBox)this.rootView.findViewById(R.id.wednesday_check));
    this.wednesdayCheck.setLayoutParams(dayCheckParams);
    this.wednesdayCheck.setChecked(false);
    this.wednesdayCheck.setOnClickListener(new PasscodeWednesdayClickListener(this));
    this.thursdayCheck = ((CheckBox)this.rootView.findViewById(R.id.thursday_check));
    this.thursdayCheck.setLayoutParams(dayCheckParams);
    this.thursdayCheck.setChecked(false);
    this.thursdayCheck.setOnClickListener(new PasscodeThursdayClickListener(this));
    this.fridayCheck = ((CheckBox)this.rootView.findViewById(R.id.friday_check));
    this.fridayCheck.setLayoutParams(dayCheckParams);
    this.fridayCheck.setChecked(false);
    this.fridayCheck.setOnClickListener(new PasscodeFridayClickListener(this));
    this.saturdayCheck = ((CheckBox)this.rootView.findViewById(R.id.saturday_check));
    this.saturdayCheck.setLayoutParams(dayCheckParams);
    this.saturdayCheck.setChecked(false);
    this.saturdayCheck.setOnClickListener(new PasscodeSaturdayClickListener(this));
    this.sundayCheck = ((CheckBox)this.rootView.findViewById(R.id.sunday_check));
    this.sundayCheck.setLayoutParams(dayCheckParams);
    this.sundayCheck.setChecked(false);
    this.sundayCheck.setOnClickListener(new PasscodeSundayClickListener(this));
    LinearLayout.LayoutParams timeRangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.timeRangeLayout = ((LinearLayout)this.rootView.findViewById(R.id.time_range_layout));
    // This layout holds the weekly start and end time buttons, and its visibility is the only
    // thing the weekly all-day toggle changes.
    this.timeRangeLayout.setLayoutParams(timeRangeParams);
    LinearLayout.LayoutParams weeklyStartLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    TextView weeklyStartLabel = (TextView)this.rootView.findViewById(R.id.weekly_start_label);
    weeklyStartLabel.setLayoutParams(weeklyStartLabelParams);
    weeklyStartLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    weeklyStartLabel.setTypeface(regularFont);
    weeklyStartLabel.setTextColor(categorySubId);
    weeklyStartLabel.setText(getResources().getString(R.string.label_start));
    LinearLayout.LayoutParams weeklyStartButtonParams = new LinearLayout.LayoutParams((int)(200.0F * density), (int)(70.0F * density));
    // Margins of 10 on both sides keep the start button apart from the labels next to it.
    weeklyStartButtonParams.leftMargin = ((int)(10.0F * density));
    weeklyStartButtonParams.rightMargin = ((int)(10.0F * density));
    LinearLayout weeklyStartButton = (LinearLayout)this.rootView.findViewById(R.id.weekly_start_time_button);
    weeklyStartButton.setLayoutParams(weeklyStartButtonParams);
    weeklyStartButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    weeklyStartButton.setOnClickListener(new PasscodeWeeklyStartTimeClickListener(this));
    LinearLayout.LayoutParams weeklyStartTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.weeklyStartTime = ((TextView)this.rootView.findViewById(R.id.weekly_start_time));
    this.weeklyStartTime.setLayoutParams(weeklyStartTimeParams);
    // Unlike the daily texts, this size is cast to int before being passed as a float, so at
    // density 1.5 the 52.5 px becomes 52 px.
    this.weeklyStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(35.0F * density));
    this.weeklyStartTime.setTextColor(Color.parseColor("#444444"));
    // The display text and the value string are set together here and must stay in step, since
    // pickers read the value while the user sees the text.
    this.weeklyStartTime.setText("00:00 " + getResources().getString(R.string.time_am));
    this.weeklyStartValue = "0000";
    LinearLayout.LayoutParams weeklyEndLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    TextView weeklyEndLabel = (TextView)this.rootView.findViewById(R.id.weekly_end_label);
    weeklyEndLabel.setLayoutParams(weeklyEndLabelParams);
    weeklyEndLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * density);
    weeklyEndLabel.setTypeface(regularFont);
    weeklyEndLabel.setTextColor(categorySubId);
    weeklyEndLabel.setText(getResources().getString(R.string.label_end));
    LinearLayout.LayoutParams weeklyEndButtonParams = new LinearLayout.LayoutParams((int)(200.0F * density), (int)(70.0F * density));
    weeklyEndButtonParams.leftMargin = ((int)(10.0F * density));
    LinearLayout weeklyEndButton = (LinearLayout)this.rootView.findViewById(R.id.weekly_end_time_button);
    weeklyEndButton.setLayoutParams(weeklyEndButtonParams);
    weeklyEndButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    weeklyEndButton.setOnClickListener(new PasscodeWeeklyEndTimeClickListener(this));
    LinearLayout.LayoutParams weeklyEndTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.weeklyEndTime = ((TextView)this.rootView.findViewById(R.id.weekly_end_time));
    this.weeklyEndTime.setLayoutParams(weeklyEndTimeParams);
    this.weeklyEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(35.0F * density));
    this.weeklyEndTime.setTextColor(Color.parseColor("#444444"));
    this.weeklyEndTime.setText("00:00 " + getResources().getString(R.string.time_am));
    this.weeklyEndValue = "0000";
    // The argument true hides the time range for now; the updateAllDayChecks(WEEKLY) call at the
    // end of onCreate passes the unchecked box state and shows it again, so the form opens with
    // the range visible.
    setTimeRangeVisible(true);
    // With every day box still unchecked, each call sets that day's off image and runs remove on
    // the set, so selectedDays stays empty.
    toggleDay(Weekday.MON);
    toggleDay(Weekday.TUE);
    toggleDay(Weekday.WED);
    toggleDay(Weekday.THU);
    toggleDay(Weekday.FRI);
    toggleDay(Weekday.SAT);
    toggleDay(Weekday.SUN);
    // ANYTIME is the starting mode: its radio image is on and both the daily and weekly panels
    // stay hidden.
    updateTypeViews(ScheduleMode.ANYTIME);
    // This runs applyAllDayLayout(false) a second time, resetting the dates to today and the daily
    // times to "0000" again, and sets the all-day box's off image.
    updateAllDayChecks(ScheduleMode.DAILY);
    updateAllDayChecks(ScheduleMode.WEEKLY);
  }
  
  @Override
  public void onPause()
  {
    // Only the base class behaviour runs on pause; no form state is saved here.
    super.onPause();
  }
  
  /**
   * Rebuilds the whole daily date and time row on each call: it rebinds the four button listeners,
   * re-styles the texts, resets both dates to today and both daily times to "0000", then sets
   * widths for the all-day choice. Any dates or times picked earlier are replaced.
   */
  private void applyAllDayLayout(boolean allDay)
  {
    LinearLayout startDateButton = (LinearLayout)this.rootView.findViewById(R.id.start_date_button);
    startDateButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    // A new listener instance is attached on every call, replacing the one set by the previous
    // call.
    startDateButton.setOnClickListener(new PasscodeStartTimeClickListener(this));
    LinearLayout.LayoutParams startIconParams = new LinearLayout.LayoutParams((int)(38.0F * density), (int)(43.0F * density));
    startIconParams.gravity = Gravity.CENTER;
    ImageView startDateIcon = (ImageView)this.rootView.findViewById(R.id.start_date_icon);
    startDateIcon.setImageResource(R.drawable.ic_calendar);
    startDateIcon.setLayoutParams(startIconParams);
    LinearLayout.LayoutParams startDateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    startDateTextParams.gravity = Gravity.CENTER;
    startDateTextParams.leftMargin = ((int)(10.0F * density));
    this.startDateText = ((TextView)this.rootView.findViewById(R.id.start_date_text));
    this.startDateText.setLayoutParams(startDateTextParams);
    this.startDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * density);
    this.startDateText.setTypeface(regularFont);
    this.startDateText.setTextColor(Color.parseColor("#444444"));
    LinearLayout.LayoutParams startTimeButtonParams = new LinearLayout.LayoutParams((int)(180.0F * density), (int)(70.0F * density));
    startTimeButtonParams.leftMargin = ((int)(10.0F * density));
    startTimeButtonParams.gravity = Gravity.CENTER;
    LinearLayout startTimeButton = (LinearLayout)this.rootView.findViewById(R.id.daily_start_time_button);
    startTimeButton.setLayoutParams(startTimeButtonParams);
    startTimeButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    startTimeButton.setOnClickListener(new PasscodeDailyStartTimeClickListener(this));
    LinearLayout.LayoutParams startTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.dailyStartTime = ((TextView)this.rootView.findViewById(R.id.daily_start_time));
    this.dailyStartTime.setLayoutParams(startTimeParams);
    this.dailyStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * density);
    this.dailyStartTime.setTypeface(regularFont);
    this.dailyStartTime.setTextColor(Color.parseColor("#444444"));
    this.dailyStartTime.setText("00:00 " + getResources().getString(R.string.time_am));
    this.dailyStartValue = "0000";
    LinearLayout endDateButton = (LinearLayout)this.rootView.findViewById(R.id.end_date_button);
    endDateButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    endDateButton.setOnClickListener(new PasscodeEndTimeClickListener(this));
    LinearLayout.LayoutParams endIconParams = new LinearLayout.LayoutParams((int)(38.0F * density), (int)(43.0F * density));
    endIconParams.gravity = Gravity.CENTER;
    ImageView endDateIcon = (ImageView)this.rootView.findViewById(R.id.end_date_icon);
    endDateIcon.setImageResource(R.drawable.ic_calendar);
    endDateIcon.setLayoutParams(endIconParams);
    LinearLayout.LayoutParams endDateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    endDateTextParams.gravity = Gravity.CENTER;
    endDateTextParams.leftMargin = ((int)(10.0F * density));
    this.endDateText = ((TextView)this.rootView.findViewById(R.id.end_date_text));
    this.endDateText.setLayoutParams(endDateTextParams);
    this.endDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * density);
    this.endDateText.setTypeface(regularFont);
    this.endDateText.setTextColor(Color.parseColor("#444444"));
    // The current date on the device is the default for both the start and the end of the daily
    // range.
    Calendar calendar = Calendar.getInstance();
    String dayName = "";
    // Calendar.DAY_OF_WEEK returns one of the seven constants below, each mapped to a string
    // resource; the default branch would leave the name empty.
    switch (calendar.get(Calendar.DAY_OF_WEEK))
    {
    case Calendar.SUNDAY:
      dayName = getResources().getString(R.string.day_sunday);
      break;
    case Calendar.MONDAY:
      dayName = getResources().getString(R.string.day_monday);
      break;
    case Calendar.TUESDAY:
      dayName = getResources().getString(R.string.day_tuesday);
      break;
    case Calendar.WEDNESDAY:
      dayName = getResources().getString(R.string.day_wednesday);
      break;
    case Calendar.THURSDAY:
      dayName = getResources().getString(R.string.day_thursday);
      break;
    case Calendar.FRIDAY:
      dayName = getResources().getString(R.string.day_friday);
      break;
    case Calendar.SATURDAY:
      dayName = getResources().getString(R.string.day_saturday);
      break;
    default:
      break;
    }
    // Calendar.MONTH counts from zero, so one is added before padding, turning index 0 into "01";
    // a four-digit year passes through zeroPad unchanged.
    String today = dayName + " " + zeroPad(calendar.get(Calendar.YEAR)) + "/" + zeroPad(calendar.get(Calendar.MONTH) + 1) + "/" + zeroPad(calendar.get(Calendar.DAY_OF_MONTH));
    this.endDateText.setText(today);
    this.startDateText.setText(today);
    // Both values are built from the same calendar, so the range starts and ends on today until a
    // date is picked.
    this.startDateValue = zeroPad(calendar.get(Calendar.YEAR)) + zeroPad(calendar.get(Calendar.MONTH) + 1) + zeroPad(calendar.get(Calendar.DAY_OF_MONTH)) + "T";
    this.endDateValue = zeroPad(calendar.get(Calendar.YEAR)) + zeroPad(calendar.get(Calendar.MONTH) + 1) + zeroPad(calendar.get(Calendar.DAY_OF_MONTH)) + "T";
    LinearLayout.LayoutParams endTimeButtonParams = new LinearLayout.LayoutParams((int)(180.0F * density), (int)(70.0F * density));
    endTimeButtonParams.leftMargin = ((int)(10.0F * density));
    endTimeButtonParams.gravity = Gravity.CENTER;
    LinearLayout endTimeButton = (LinearLayout)this.rootView.findViewById(R.id.daily_end_time_button);
    endTimeButton.setLayoutParams(endTimeButtonParams);
    endTimeButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
    endTimeButton.setOnClickListener(new PasscodeDailyEndTimeClickListener(this));
    LinearLayout.LayoutParams endTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.dailyEndTime = ((TextView)this.rootView.findViewById(R.id.daily_end_time));
    this.dailyEndTime.setLayoutParams(endTimeParams);
    this.dailyEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * density);
    this.dailyEndTime.setTypeface(regularFont);
    this.dailyEndTime.setTextColor(Color.parseColor("#444444"));
    this.dailyEndTime.setText("00:00 " + getResources().getString(R.string.time_am));
    this.dailyEndValue = "0000";
    // All-day hides the time pickers and widens the date buttons
    if (allDay) {
      startTimeButton.setVisibility(View.GONE);
      endTimeButton.setVisibility(View.GONE);
      LinearLayout.LayoutParams dateButtonParams = new LinearLayout.LayoutParams((int)(500.0F * density), (int)(70.0F * density));
      dateButtonParams.topMargin = ((int)(10.0F * density));
      dateButtonParams.bottomMargin = ((int)(10.0F * density));
      dateButtonParams.leftMargin = ((int)(10.0F * density));
      // One params object is shared by the start and end date buttons, so both always get the same
      // size.
      startDateButton.setLayoutParams(dateButtonParams);
      endDateButton.setLayoutParams(dateButtonParams);
    } else {
      startTimeButton.setVisibility(View.VISIBLE);
      endTimeButton.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams dateButtonParams = new LinearLayout.LayoutParams((int)(300.0F * density), (int)(70.0F * density));
      dateButtonParams.topMargin = ((int)(10.0F * density));
      dateButtonParams.bottomMargin = ((int)(10.0F * density));
      dateButtonParams.leftMargin = ((int)(10.0F * density));
      startDateButton.setLayoutParams(dateButtonParams);
      endDateButton.setLayoutParams(dateButtonParams);
    }
    // Requests a redraw of the root view after the sizes and visibility changes above.
    this.rootView.invalidate();
  }
  
  /**
   * The argument means all day: true hides the weekly time range and false shows it.
   */
  private void setTimeRangeVisible(boolean allDay)
  {
    if (allDay) {
      this.timeRangeLayout.setVisibility(View.GONE);
    } else {
      this.timeRangeLayout.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Only the radio background images and the two panel visibilities change here; the checked state
   * of the mode boxes is left as it is. Any other mode value changes nothing.
   */
  private void updateTypeViews(ScheduleMode mode)
  {
    switch (mode)
    {
    case ANYTIME: 
      this.anytimeCheck.setBackgroundResource(R.drawable.radio_on);
      this.dailyCheck.setBackgroundResource(R.drawable.radio_off);
      this.weeklyCheck.setBackgroundResource(R.drawable.radio_off);
      this.dailyPanel.setVisibility(View.GONE);
      this.weeklyPanel.setVisibility(View.GONE);
      break;
    case DAILY: 
      this.anytimeCheck.setBackgroundResource(R.drawable.radio_off);
      this.dailyCheck.setBackgroundResource(R.drawable.radio_on);
      this.weeklyCheck.setBackgroundResource(R.drawable.radio_off);
      this.dailyPanel.setVisibility(View.VISIBLE);
      this.weeklyPanel.setVisibility(View.GONE);
      break;
    case WEEKLY: 
      this.anytimeCheck.setBackgroundResource(R.drawable.radio_off);
      this.dailyCheck.setBackgroundResource(R.drawable.radio_off);
      this.weeklyCheck.setBackgroundResource(R.drawable.radio_on);
      this.dailyPanel.setVisibility(View.GONE);
      this.weeklyPanel.setVisibility(View.VISIBLE);
      break;
    default: 
      break;
    }
  }
  
  /**
   * The displayed box image follows isChecked. For DAILY this also rebuilds the date and time row
   * through applyAllDayLayout, which resets its values; for WEEKLY it only shows or hides the time
   * range and keeps the stored weekly times.
   */
  private void updateAllDayChecks(ScheduleMode mode)
  {
    switch (mode)
    {
    case DAILY: 
      applyAllDayLayout(this.dailyAllDayCheck.isChecked());
      this.dailyAllDayCheck.setBackgroundResource(this.dailyAllDayCheck.isChecked() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
      break;
    case WEEKLY: 
      setTimeRangeVisible(this.weeklyAllDayCheck.isChecked());
      this.weeklyAllDayCheck.setBackgroundResource(this.weeklyAllDayCheck.isChecked() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Despite the name, this does not flip anything: it reads the day box's current checked state,
   * sets the matching on or off image, and adds the day to selectedDays or removes it.
   */
  private void toggleDay(Weekday day)
  {
    switch (day)
    {
    case MON: 
      this.mondayCheck.setBackgroundResource(this.mondayCheck.isChecked() ? R.drawable.day_mon_on : R.drawable.day_mon_off);
      if (this.mondayCheck.isChecked())
      {
        // Adding a day already in the TreeSet leaves it unchanged, so calling this twice for a
        // checked box is harmless.
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      // Removing a day that is not in the set does nothing, which is why an unchecked box can be
      // synced repeatedly.
      this.selectedDays.remove(day);
      break;
    case TUE: 
      this.tuesdayCheck.setBackgroundResource(this.tuesdayCheck.isChecked() ? R.drawable.day_tue_on : R.drawable.day_tue_off);
      if (this.tuesdayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    case WED: 
      this.wednesdayCheck.setBackgroundResource(this.wednesdayCheck.isChecked() ? R.drawable.day_wed_on : R.drawable.day_wed_off);
      if (this.wednesdayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    case THU: 
      this.thursdayCheck.setBackgroundResource(this.thursdayCheck.isChecked() ? R.drawable.day_thu_on : R.drawable.day_thu_off);
      if (this.thursdayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    case FRI: 
      this.fridayCheck.setBackgroundResource(this.fridayCheck.isChecked() ? R.drawable.day_fri_on : R.drawable.day_fri_off);
      if (this.fridayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    case SAT: 
      this.saturdayCheck.setBackgroundResource(this.saturdayCheck.isChecked() ? R.drawable.day_sat_on : R.drawable.day_sat_off);
      if (this.saturdayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    case SUN: 
      this.sundayCheck.setBackgroundResource(this.sundayCheck.isChecked() ? R.drawable.day_sun_on : R.drawable.day_sun_off);
      if (this.sundayCheck.isChecked())
      {
        this.selectedDays.add(day);
        break;
      }
      this.selectedDays.contains(day);
      this.selectedDays.remove(day);
      break;
    default: 
      break;
    }
  }
  
  // Switches between the two code fields and hides the keyboard
  final void syncEnableCheck()
  {
    // The checkbox state is read once and drives both the image choice and which code field is
    // shown.
    boolean checked = this.enableCheck.isChecked();
    Drawable drawable;
    if (checked) {
      drawable = getResources().getDrawable(R.drawable.checkbox_on);
    } else {
      drawable = getResources().getDrawable(R.drawable.checkbox_off);
    }
    // The bounds scale the image's intrinsic size by density, so a 36 px image at density 2.0 gets
    // 72 by 72 bounds.
    drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth() * density),
        (int)(drawable.getIntrinsicHeight() * density)));
    this.enableCheck.setBackgroundDrawable(drawable);
    if (checked)
    {
      this.confirmEdit.setVisibility(View.VISIBLE);
      this.hiddenCodeEdit.setVisibility(View.GONE);
    }
    else
    {
      this.confirmEdit.setVisibility(View.GONE);
      this.hiddenCodeEdit.setVisibility(View.VISIBLE);
    }
    // The string "input_method" is the value of Context.INPUT_METHOD_SERVICE, which returns the
    // InputMethodManager.
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    // The keyboard is hidden for both fields' windows, since either may have had focus before the
    // swap; flag 0 requests no special hiding behaviour.
    inputMethodManager.hideSoftInputFromWindow(this.confirmEdit.getWindowToken(), 0);
    inputMethodManager.hideSoftInputFromWindow(this.hiddenCodeEdit.getWindowToken(), 0);
    this.confirmEdit.invalidate();
  }
  
  /**
   * Only values below 10 get a leading zero: 7 becomes "07" while 12 stays "12" and a four-digit
   * year stays as it is.
   */
  static String zeroPad(int value)
  {
    return value < 10 ? "0" + value : String.valueOf(value);
  }
  
  @Override
  public final void showUpdateComplete()
  {
    // The base class runs first; its device field is then used to find the lock component.
    super.showUpdateComplete();
    // The component found by componentId is cast to DoorLock; if there is none the activity
    // finishes before any form state is touched.
    this.passcodeSetting = ((DoorLock)this.device.getComponent(this.componentId));
    if (this.passcodeSetting == null)
    {
      finish();
      return;
    }
    // This string limits which schedule rows stay visible: "anytime" hides all three option rows,
    // "daily" hides only the weekly row, "weekly" hides only the daily row. Null or any other
    // value leaves every row shown.
    String schedule = this.passcodeSetting.getUserCodeSchedule();
    if (schedule != null)
    {
      if (schedule.equals("anytime"))
      {
        ((LinearLayout)this.rootView.findViewById(R.id.anytime_row)).setVisibility(View.GONE);
        ((LinearLayout)this.rootView.findViewById(R.id.weekly_row)).setVisibility(View.GONE);
        ((LinearLayout)this.rootView.findViewById(R.id.daily_row)).setVisibility(View.GONE);
      }
      else if (schedule.equals("daily"))
      {
        ((LinearLayout)this.rootView.findViewById(R.id.weekly_row)).setVisibility(View.GONE);
      }
      else if (schedule.equals("weekly"))
      {
        ((LinearLayout)this.rootView.findViewById(R.id.daily_row)).setVisibility(View.GONE);
      }
    }
    // page_mode selects the flow: "add" only sets the title, "edit" loads an existing entry, and
    // any other value finishes the activity.
    String pageMode = this.intent.getStringExtra("page_mode");
    if (pageMode.equals("add"))
    {
      // In add mode the form keeps the defaults set in onCreate: anytime mode, today's dates,
      // "0000" times and no weekdays.
      this.titlebar.setTitle(getResources().getString(R.string.title_add_passcode));
    }
    else if (pageMode.equals("edit"))
    {
      this.titlebar.setTitle(getResources().getString(R.string.title_edit_passcode));
      this.userId = this.intent.getStringExtra("user_id");
      // The entry is looked up on the lock by the user_id extra, and its fields are copied into
      // the form below.
      UserCode userCode = this.passcodeSetting.getUserCode(this.userId);
      // The name goes into passcodeEdit and the code into confirmEdit; setText fires the text
      // watchers attached to these fields in onCreate.
      this.passcodeEdit.setText(userCode.getName());
      this.confirmEdit.setText(userCode.getCode());
      // The stored mode picks the radio image and which panel is shown before its values are
      // filled in.
      updateTypeViews(userCode.getMode());
      switch (userCode.getMode())
      {
      case DAILY: 
      {
        // Daily window: "yyyyMMddTHHmm" + separator + "yyyyMMddTHHmm"
        String dailyWindow = userCode.getDailyWindow();
        String window = userCode.getDailyWindow();
        // For a 27-character window the start time is characters 9 to 13, the single separator
        // sits at 13, the end date takes 14 to 23 and the end time is everything from 23, four
        // characters.
        String startTime = window.substring(9, 13);
        String endTime = window.substring(23);
        // A window from 0000 to 2359 counts as all day. updateAllDayChecks then runs
        // applyAllDayLayout, which resets the date and time values and texts to today and "0000",
        // so it runs before the stored values are applied below.
        if (startTime.equals("0000") && endTime.equals("2359"))
        {
          this.dailyAllDayCheck.setChecked(true);
          updateAllDayChecks(ScheduleMode.DAILY);
        }
        // Both date values keep their trailing T, since substring(0, 9) and substring(14, 23) each
        // take nine characters, matching the format built in applyAllDayLayout.
        this.startDateValue = dailyWindow.substring(0, 9);
        this.dailyStartValue = dailyWindow.substring(9, 13);
        this.endDateValue = dailyWindow.substring(14, 23);
        this.dailyEndValue = dailyWindow.substring(23);
        // The texts are rebuilt from the values just stored, so display and value agree again
        // after the all-day reset above.
        this.startDateText.setText(formatDate(this.startDateValue));
        this.dailyStartTime.setText(formatTime(this.dailyStartValue));
        this.endDateText.setText(formatDate(this.endDateValue));
        this.dailyEndTime.setText(formatTime(this.dailyEndValue));
        break;
      }
      case WEEKLY: 
      {
        // The weekly window has a start time, one separator character and an end time.
        String weeklyWindow = userCode.getWeeklyWindow();
        this.weeklyStartValue = weeklyWindow.substring(0, 4);
        // substring(5) skips the separator at index 4, so "0830-1745" gives "0830" and "1745".
        this.weeklyEndValue = weeklyWindow.substring(5);
        // Only the exact string "0000-2359" checks the weekly all-day box; updateAllDayChecks then
        // hides the time range, and the values just read are kept.
        if (weeklyWindow.equals("0000-2359"))
        {
          this.weeklyAllDayCheck.setChecked(true);
          updateAllDayChecks(ScheduleMode.WEEKLY);
        }
        this.weeklyStartTime.setText(formatTime(this.weeklyStartValue));
        this.weeklyEndTime.setText(formatTime(this.weeklyEndValue));
        // Each stored repeat day first checks its box so the following toggleDay sees it checked.
        for (Weekday day : (TreeSet<Weekday>) userCode.getRepeatDays())
        {
          switch (day)
          {
          case MON: 
            this.mondayCheck.setChecked(true);
            break;
          case TUE: 
            this.tuesdayCheck.setChecked(true);
            break;
          case WED: 
            this.wednesdayCheck.setChecked(true);
            break;
          case THU: 
            this.thursdayCheck.setChecked(true);
            break;
          case FRI: 
            this.fridayCheck.setChecked(true);
            break;
          case SAT: 
            this.saturdayCheck.setChecked(true);
            break;
          case SUN: 
            this.sundayCheck.setChecked(true);
            break;
          default: 
            break;
          }
          // Must come after setChecked, because toggleDay reads the box state to pick the on image
          // and add the day to selectedDays.
          toggleDay(day);
        }
        break;
      }
      default: 
        break;
      }
    }
    else
    {
      // Any page_mode other than "add" or "edit" ends the activity.
      finish();
    }
  }
  
  /**
   * Turns a "yyyyMMddT" value into the display form of weekday name, then year/month/day.
   * Characters after the eighth, such as the T, are ignored.
   */
  private String formatDate(String value)
  {
    String year = value.substring(0, 4);
    String month = value.substring(4, 6);
    String day = value.substring(6, 8);
    Calendar calendar = Calendar.getInstance();
    // set changes only year, month and day and keeps the current time of day; just DAY_OF_WEEK is
    // read afterwards. The month is lowered by one because Calendar counts months from zero.
    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    String dayName = "";
    switch (calendar.get(Calendar.DAY_OF_WEEK))
    {
    case Calendar.SUNDAY:
      dayName = getResources().getString(R.string.day_sunday);
      break;
    case Calendar.MONDAY:
      dayName = getResources().getString(R.string.day_monday);
      break;
    case Calendar.TUESDAY:
      dayName = getResources().getString(R.string.day_tuesday);
      break;
    case Calendar.WEDNESDAY:
      dayName = getResources().getString(R.string.day_wednesday);
      break;
    case Calendar.THURSDAY:
      dayName = getResources().getString(R.string.day_thursday);
      break;
    case Calendar.FRIDAY:
      dayName = getResources().getString(R.string.day_friday);
      break;
    case Calendar.SATURDAY:
      dayName = getResources().getString(R.string.day_saturday);
      break;
    default:
      break;
    }
    // The result reuses the original substrings, so leading zeros stay: a month "03" is shown as
    // "03".
    return dayName + " " + year + "/" + month + "/" + day;
  }
  
  /**
   * Turns "HHmm" into a 12-hour label. Hours from 12 up get the pm string and hours above 12 drop
   * by 12, so "1330" becomes "01:30" with pm and "1200" shows "12:00" with pm. Hours 00 to 11 keep
   * their digits with the am string.
   */
  private String formatTime(String value)
  {
    String hour = value.substring(0, 2);
    String minute = value.substring(2);
    int hourValue = Integer.parseInt(hour);
    String result;
    if (hourValue >= 12)
    {
      // Hour 12 keeps its value and only gets the pm label; hours 13 to 23 drop by 12 and are
      // padded again through zeroPad.
      if (hourValue > 12) {
        hourValue -= 12;
      }
      result = zeroPad(hourValue) + ":" + minute + " " + getResources().getString(R.string.time_pm);
    }
    else
    {
      // Hours 00 to 11 keep the digits as given, so "0000" shows as "00:00" with the am string
      // rather than "12:00".
      result = hour + ":" + minute + " " + getResources().getString(R.string.time_am);
    }
    return result;
  }
  
  @Override
  public final void onNameChanged(DeviceManager deviceManager) {}
  
  @Override
  public final void onDescriptionChanged(DeviceManager deviceManager) {}
  
  @Override
  public final void onRefresh()
  {
    // A refresh opens DeviceUpdatedAlertDialogActivity and closes this form, so any unsaved edits
    // on it are dropped.
    startActivity(new Intent(this, DeviceUpdatedAlertDialogActivity.class));
    finish();
  }
}
