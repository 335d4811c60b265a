/*
 * Shows one day of a device's security log as a scrolling list of rows. onCreate inflates the
 * layout, sizes the header, date bar, arrows and buttons by screen density, and wires the
 * listeners. When showUpdateComplete runs with a reload pending, it picks either today or the date
 * returned by the picker, and showDate fills the date labels and requests that day's log from the
 * device. appendLogs adds rows only for entries whose local day matches currentDate. Timestamps
 * are 14-digit yyyyMMddHHmmss strings with a millisecond and Z suffix, and toDayKey and
 * toUtcEndOfDay convert between UTC readings and local time. Camera rows lead through
 * openCameraLog and onActivityResult to a popup that spends a point or to the camera log viewer.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.util.BitmapUtil;
import com.dorlelia.bagon.util.LogEntryBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityLogActivity extends CloudClientActivity {

    /**
     * The inflated screen layout, which holds every view looked up in onCreate.
     */
    private View rootView;
    /**
     * Receives the dividers and rows added by appendLogs and is emptied whenever a day is
     * reloaded.
     */
    LinearLayout logContainer;
    /**
     * A clickable overlay kept in front of the content. It is made visible while a day loads or
     * while the camera-log popup is pending, and this class hides it only in onActivityResult.
     */
    LinearLayout overlayLayout;

    /**
     * Both request codes are matched in onActivityResult to tell a date selection from the
     * camera-log point popup.
     */
    private final int dateRequestCode = 9903;
    private final int logRequestCode = 9032;

    /**
     * Sizes are in density-independent units; onCreate multiplies each by density and truncates
     * the result, so at density 2 the 107 header becomes 214 pixels.
     */
    private final float dateTextSize = 40f;
    private final float headerHeight = 107f;
    private final float headerBottomMargin = 30f;
    private final float centerWidth = 530f;
    private final float centerHeight = 75f;
    private final float sideMargin = 20f;
    private final float sideWidth = 90f;
    private final float sideHeight = 107f;
    private final float iconWidth = 18f;
    private final float iconHeight = 32f;
    private final float avatarWidth = 38f;
    private final float avatarHeight = 43f;
    private final float centerButtonWidth = 460f;

    private TextView yearView;
    private TextView monthView;
    private TextView dayView;

    final int dividerColor = Color.parseColor("#333333");

    /**
     * Holds the time string of the last entry appendLogs displayed.
     */
    String lastLogTime = "";
    /**
     * Holds the local yyyyMMdd day being displayed. An empty value tells showDate to recompute it
     * and refill the date labels.
     */
    String currentDate = "";
    /**
     * While true, the next showUpdateComplete reloads the list; it starts true so the first update
     * loads today.
     */
    private boolean needsReload = true;
    /**
     * Set when the picker returns a date, so the reload uses selectedDate instead of today.
     */
    private boolean dateChanged = false;
    /**
     * A UTC timestamp for the end of the chosen local day, in the 14-digit form with a suffix; the
     * day-stepping methods parse its first 14 characters.
     */
    String selectedDate = "";
    SecurityLogThumbView selectedThumb;
    final int highlightColor = darkColor;

    /**
     * Takes the log response for the displayed day. For every entry it adds a 1-pixel divider,
     * then adds a row chosen by the entry's type when the entry falls on currentDate.
     */
    static void appendLogs(final SecurityLogActivity activity, final JSONObject response) {

        final JSONArray logs = response.optJSONArray("logs");
        // A single params object serves all dividers: full width and 1 pixel high.
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < logs.length(); i++) {
            final LinearLayout divider = new LinearLayout(activity.getApplicationContext());
            divider.setBackgroundColor(activity.dividerColor);
            divider.setLayoutParams(dividerParams);
            activity.logContainer.addView(divider);
            new StringBuilder().append(logs.optJSONObject(i));

            final JSONObject log = logs.optJSONObject(i);
            final String type = log.optString("type");
            final String time = log.optString("time");

            // Only entries belonging to the displayed day are shown.
            if (type != null && toDayKey(time).equals(activity.currentDate)) {
                // One component entry can expand into several rows through LogEntryBuilder.
                if (type.equals("component")) {
                    for (ActivityLogItem entry : LogEntryBuilder.buildEntries(log)) {
                        final SecurityStateItemView componentView = new SecurityStateItemView(activity.getApplicationContext(), entry);
                        activity.logContainer.addView(componentView);
                    }
                } else if (type.equals("scene")) {
                    final ActivityLogItem entry = new ActivityLogItem(log.optString("name"), time, log.optString("event"),
                            log.optBoolean("armed"));
                    final ArmStateItemView sceneView = new ArmStateItemView(activity.getApplicationContext(), entry);
                    activity.logContainer.addView(sceneView);
                } else if (type.equals("camera")) {
                    final ActivityLogItem entry = new ActivityLogItem("ip_camera", log.optString("description"), log.optString("name"),
                            log.optString("time"), log.optString("thumb"), log.optString("camlog"),
                            log.optBoolean("armed"));
                    final SecurityLogThumbView thumbView = new SecurityLogThumbView(activity.getApplicationContext(), entry);
                    thumbView.setTag(entry);
                    thumbView.setOnClickListener(new SecurityLogItemClickListener(activity));
                    // The overlay marks rows whose archive file already exists in app storage.
                    if (activity.hasLocalArchive(entry.getTime())) {
                        thumbView.setOverlayVisible(true);
                    } else {
                        thumbView.setOverlayVisible(false);
                    }
                    activity.logContainer.addView(thumbView);
                    thumbView.setOnTouchListener(new SecurityLogTouchListener(activity));
                }
                // Updated only for displayed entries, so it ends as the time of the last shown
                // entry in array order.
                activity.lastLogTime = log.optString("time");
            }
        }
    }

    /**
     * Steps selectedDate back one day. It reads the 14 leading digits as fields of a calendar in
     * the default zone, and the calendar handles month and year rollover. It formats the result in
     * that same zone, so the hour, minute and second fields carry over unchanged, while the suffix
     * always becomes ".000Z" whatever selectedDate ended with.
     */
    static String getPreviousDay(final SecurityLogActivity activity) {

        final String time = activity.selectedDate;
        final Calendar cal = new GregorianCalendar(Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time.substring(6, 8)),
                Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(10, 12)),
                Integer.parseInt(time.substring(12, 14)));
        cal.add(Calendar.DAY_OF_MONTH, -1);
        final Date date = new Date(cal.getTimeInMillis());

        return new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".000Z";
    }

    /**
     * Mirrors getPreviousDay one day forward; the day of month after the last rolls into the next
     * month.
     */
    static String getNextDay(final SecurityLogActivity activity) {

        final String time = activity.selectedDate;
        final Calendar cal = new GregorianCalendar(Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time.substring(6, 8)),
                Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(10, 12)),
                Integer.parseInt(time.substring(12, 14)));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        final Date date = new Date(cal.getTimeInMillis());

        return new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".000Z";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.security_log, null);

        // The overlay sits in front and is clickable, so while it is visible it takes touches
        // meant for the views beneath.
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        attachContent(rootView, MenuCategory.SECURITY, false).setTitle(ResourceIds.StringIds.security_log_title);

        LinearLayout headerContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.header_container);
        // Each size below is the matching field times density, truncated to whole pixels.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (density * headerHeight));
        headerParams.bottomMargin = (int) (density * headerBottomMargin);
        headerContainer.setLayoutParams(headerParams);

        LinearLayout centerContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.date_bar);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams((int) (density * centerWidth), (int) (density * centerHeight));
        centerParams.gravity = Gravity.CENTER;
        centerContainer.setLayoutParams(centerParams);

        LinearLayout leftButton = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.left_button);
        FrameLayout.LayoutParams leftButtonParams = new FrameLayout.LayoutParams((int) (density * sideWidth), (int) (density * sideHeight));
        // The left button hugs the left edge with left padding, and the right button mirrors this
        // with right padding.
        leftButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftButton.setPadding((int) (density * sideMargin), 0, 0, 0);
        leftButton.setLayoutParams(leftButtonParams);
        leftButton.setOnClickListener(new SecurityLogFirstFilterListener(this));

        LinearLayout rightButton = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.right_button);
        FrameLayout.LayoutParams rightButtonParams = new FrameLayout.LayoutParams((int) (density * sideWidth), (int) (density * sideHeight));
        rightButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        leftButtonParams.rightMargin = (int) (density * sideMargin);
        rightButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightButton.setPadding(0, 0, (int) (density * sideMargin), 0);
        rightButton.setLayoutParams(rightButtonParams);
        rightButton.setOnClickListener(new SecurityLogSecondFilterListener(this));

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (density * iconWidth), (int) (density * iconHeight));
        ImageView logDateArrowLeft = (ImageView) rootView.findViewById(ResourceIds.IdRes.left_arrow);
        logDateArrowLeft.setLayoutParams(arrowParams);
        // The left arrow comes from BitmapUtil applied to the same date_arrow drawable that the
        // right arrow uses directly.
        logDateArrowLeft.setImageBitmap(BitmapUtil.loadRotatedBitmap(getResources(), ResourceIds.DrawableIds.date_arrow));

        ImageView logDateArrowRight = (ImageView) rootView.findViewById(ResourceIds.IdRes.right_arrow);
        logDateArrowRight.setLayoutParams(arrowParams);
        logDateArrowRight.setImageResource(ResourceIds.DrawableIds.date_arrow);

        LinearLayout centerButton = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.date_button);
        FrameLayout.LayoutParams centerButtonParams = new FrameLayout.LayoutParams((int) (density * centerButtonWidth), (int) (density * sideHeight));
        centerButtonParams.gravity = Gravity.CENTER;
        centerButton.setGravity(Gravity.CENTER);
        centerButton.setLayoutParams(centerButtonParams);
        centerButton.setOnClickListener(new DatePickerOpenListener(this));

        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams((int) (density * avatarWidth), (int) (density * avatarHeight));
        ((ImageView)rootView.findViewById(ResourceIds.IdRes.calendar_icon)).setLayoutParams(imageViewParams);

        yearView = (TextView) rootView.findViewById(ResourceIds.IdRes.year_text);
        monthView = (TextView) rootView.findViewById(ResourceIds.IdRes.month_text);
        dayView = (TextView) rootView.findViewById(ResourceIds.IdRes.day_text);

        // The size is given in pixels because density has already been applied; a scaled unit
        // would apply it a second time.
        yearView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * dateTextSize);
        yearView.setTypeface(regularFont);
        monthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * dateTextSize);
        monthView.setTypeface(regularFont);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * dateTextSize);
        dayView.setTypeface(regularFont);

        SecurityLogRefreshHandler handler = new SecurityLogRefreshHandler(this);
        AutoAddScrollView sv = (AutoAddScrollView) rootView.findViewById(ResourceIds.IdRes.log_scroll_view);
        sv.setScrollHandler(handler);

        FrameLayout.LayoutParams logLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        logContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.log_container);
        // The log list fills its frame parent in both directions.
        logContainer.setLayoutParams(logLayoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On any non-OK result, only the camera popup needs cleanup: the overlay that
        // openCameraLog showed is hidden. Other request codes are ignored.
        if (resultCode != RESULT_OK) {
            if (requestCode == logRequestCode) {
                overlayLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (requestCode == logRequestCode) {
            // Without at least one point nothing can be spent, so the overlay is hidden and no
            // callback runs.
            if (device.getPoints() < 1.0) {
                overlayLayout.setVisibility(View.GONE);
                return;
            }

            overlayLayout.setVisibility(View.VISIBLE);
            // The overlay stays up while a point is spent; CameraLogCallback receives the popup's
            // returned data.
            device.consumeCamLogPoint(new CameraLogCallback(this, serviceConnector, data));
        } else if (requestCode == dateRequestCode) {
            // The reload itself waits for the next showUpdateComplete, which sees both flags set.
            needsReload = true;
            dateChanged = true;
            // The picker's date string must begin with 14 digits; otherwise substring or parseInt
            // throws here.
            selectedDate = toUtcEndOfDay(data.getStringExtra("date"));
        }
    }

    /**
     * Looks for the file "<time>.tar" in app storage; the entry's time string is used verbatim as
     * the file name.
     */
    final boolean hasLocalArchive(final String time) {

        final File file = new File(getFilesDir().getAbsolutePath() + "/" + time + ".tar");
        return file.isFile();
    }

    /**
     * Clears the rows and empties currentDate before loading, so showDate recomputes the labels
     * for the new day.
     */
    final void redrawSelectedDate() {

        needsReload = false;
        dateChanged = false;
        logContainer.removeAllViews();
        currentDate = "";
        showDate(selectedDate);
    }

    /**
     * Pads to at least two characters: 7 becomes "07" and 12 stays "12", while a four-digit year
     * passes through unchanged.
     */
    private static String twoDigits(final int n) {

        if (n < 10) {
            return "0" + n;
        }

        return String.valueOf(n);
    }

    /**
     * Takes Calendar constants, which start with Sunday as 1. Each label begins with a space and
     * an unknown value yields "".
     */
    private static String getDayOfWeek(final int dayOfWeek) {

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return " Sun";
            case Calendar.MONDAY:
                return " Mon";
            case Calendar.TUESDAY:
                return " Tue";
            case Calendar.WEDNESDAY:
                return " Wed";
            case Calendar.THURSDAY:
                return " Thu";
            case Calendar.FRIDAY:
                return " Fri";
            case Calendar.SATURDAY:
                return " Sat";
            default:
                return "";
        }
    }

    /**
     * Calendar months count from 0 for January; each label begins with a space and an unknown
     * value yields "".
     */
    private static String getMonthOfYear(final int month) {

        switch (month) {
            case Calendar.JANUARY:
                return " Jan";
            case Calendar.FEBRUARY:
                return " Feb";
            case Calendar.MARCH:
                return " Mar";
            case Calendar.APRIL:
                return " Apr";
            case Calendar.MAY:
                return " May";
            case Calendar.JUNE:
                return " Jun";
            case Calendar.JULY:
                return " Jul";
            case Calendar.AUGUST:
                return " Aug";
            case Calendar.SEPTEMBER:
                return " Sep";
            case Calendar.OCTOBER:
                return " Oct";
            case Calendar.NOVEMBER:
                return " Nov";
            case Calendar.DECEMBER:
                return " Dec";
            default:
                return "";
        }
    }

    final void showDate(final String time) {

        // The overlay appears on every call, including one that only fetches more entries for a
        // day already shown.
        overlayLayout.setVisibility(View.VISIBLE);

        // Labels and currentDate are computed only when currentDate is empty; otherwise the call
        // just requests the log.
        if (currentDate.isEmpty()) {
            currentDate = toDayKey(time);
            final int year = Integer.parseInt(time.substring(0, 4));
            final int month = Integer.parseInt(time.substring(4, 6)) - 1;
            final int day = Integer.parseInt(time.substring(6, 8));
            final int hour = Integer.parseInt(time.substring(8, 10));
            final int minute = Integer.parseInt(time.substring(10, 12));
            final int second = Integer.parseInt(time.substring(12, 14));
            // GregorianCalendar reads the UTC fields as local wall time, and adding the zone
            // offset restores the true instant. In a UTC+9 zone, 15:00 UTC first parses as 06:00
            // UTC and becomes 15:00 UTC again, which reads as 00:00 the next local day.
            final GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute, second);
            final long ms = cal.getTimeInMillis();
            final TimeZone tz = TimeZone.getDefault();
            final int offset = tz.getOffset(ms);
            final long millis = ms + offset;
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);

            // Locale names containing "zh" or "ko" show year, month and day with localized unit
            // suffixes. Any other locale spreads weekday, month abbreviation, day and year across
            // the three views, as " Sun, Jan. ", "5" and ", " followed by the year.
            if (Locale.getDefault().toString().contains("zh")) {
                yearView.setText(" " + c.get(Calendar.YEAR) + "\uf98e");
                monthView.setText(" " + (c.get(Calendar.MONTH) + 1) + "月");
                dayView.setText(" " + c.get(Calendar.DAY_OF_MONTH) + "日");
            } else if (Locale.getDefault().toString().contains("ko")) {
                yearView.setText(" " + c.get(Calendar.YEAR) + "년");
                monthView.setText(" " + (c.get(Calendar.MONTH) + 1) + "월");
                dayView.setText(" " + c.get(Calendar.DAY_OF_MONTH) + "일");
            } else {
            	yearView.setText(" " + getDayOfWeek(c.get(Calendar.DAY_OF_WEEK)) + "," + getMonthOfYear(c.get(Calendar.MONTH)) + ". ");
            	monthView.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            	dayView.setText(", " + c.get(Calendar.YEAR));
            }
        }
        // Each call requests the log for the exact timestamp passed in.
        device.getSecurityLog(time, new SecurityLogCallback(this, serviceConnector));
    }

    /**
     * Gives the local yyyyMMdd day of a UTC 14-digit timestamp, using the same offset correction
     * as showDate and formatting in the default zone. At UTC+9, a time of 20:00 UTC gives the
     * following local day. Input shorter than 14 digits makes substring or parseInt throw.
     */
    static String toDayKey(final String time) {

        final int year = Integer.parseInt(time.substring(0, 4));
        final int month = Integer.parseInt(time.substring(4, 6)) - 1;
        final int day = Integer.parseInt(time.substring(6, 8));
        final int hour = Integer.parseInt(time.substring(8, 10));
        final int minute = Integer.parseInt(time.substring(10, 12));
        final int second = Integer.parseInt(time.substring(12, 14));
        final GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute, second);
        final long ms = cal.getTimeInMillis();
        final TimeZone tz = TimeZone.getDefault();
        final int offset = tz.getOffset(ms);
        final long millis = ms + offset;
        final Date date = new Date(millis);

        final SimpleDateFormat dfmt = new SimpleDateFormat("yyyyMMdd");

        return dfmt.format(date);
    }

    /**
     * Converts a local 14-digit reading into the matching UTC reading and appends ".999Z" whatever
     * the input's suffix was. Subtracting the offset shifts the instant, so formatting in the
     * local zone prints local time minus the offset: local 23:59:59 at UTC+9 prints as 14:59:59 of
     * the same day. End of day comes only from callers passing 235959.
     */
    private static String toUtcEndOfDay(final String time) {

        final int year = Integer.parseInt(time.substring(0, 4));
        final int month = Integer.parseInt(time.substring(4, 6)) - 1;
        final int day = Integer.parseInt(time.substring(6, 8));
        final int hour = Integer.parseInt(time.substring(8, 10));
        final int minute = Integer.parseInt(time.substring(10, 12));
        final int second = Integer.parseInt(time.substring(12, 14));
        final GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute, second);
        final long ms = cal.getTimeInMillis();
        final TimeZone tz = TimeZone.getDefault();
        final int offset = tz.getOffset(ms);
        final long millis = ms - offset;
        final Date date = new Date(millis);

        final SimpleDateFormat dfmt = new SimpleDateFormat("yyyyMMddHHmmss");

        return dfmt.format(date) + ".999Z";
    }

    @Override
    public final void showUpdateComplete() {

        super.showUpdateComplete();

        // Without a pending reload, an update leaves the shown list untouched.
        if (!needsReload) {
            return;
        }

        overlayLayout.bringToFront();
        overlayLayout.setVisibility(View.VISIBLE);

        // A date from the picker takes priority; otherwise the list resets to the current local
        // day.
        if (dateChanged) {
            redrawSelectedDate();
        } else {
            needsReload = false;
            dateChanged = false;
            logContainer.removeAllViews();
            currentDate = "";
            // Reads the current instant in GMT, so the 14 digits built below are a UTC reading
            // that toDayKey expects.
            final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            final String today = twoDigits(c.get(Calendar.YEAR))
                               + twoDigits(c.get(Calendar.MONTH) + 1)
                               + twoDigits(c.get(Calendar.DAY_OF_MONTH))
                               + twoDigits(c.get(Calendar.HOUR_OF_DAY))
                               + twoDigits(c.get(Calendar.MINUTE))
                               + twoDigits(c.get(Calendar.SECOND))
                               + ".000Z";
            // Last second of the current local day, converted to UTC.
            selectedDate = toUtcEndOfDay(toDayKey(today) + "235959.999Z");
            showDate(selectedDate);
        }
    }

    /**
     * Receives the entry tagged on a camera row. Non-entry or null tags are ignored.
     */
    static void openCameraLog(final SecurityLogActivity activity, final Object tag) {

        if (tag != null && tag instanceof ActivityLogItem) {
            final ActivityLogItem entry = (ActivityLogItem) tag;
            if (!activity.hasLocalArchive(entry.getTime())) {
                // The archive is not stored locally yet.
                if (!entry.getThumbnailStatus().equals("expired")) {
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                    final Intent intent = new Intent(activity, PopupConsumePointActivity.class);
                    intent.putExtra("time", entry.getTime());
                    intent.putExtra("tar_url", entry.getThumbnailStatus());
                    intent.putExtra("thumb_url", entry.getImageUrl());
                    activity.startActivityForResult(intent, activity.logRequestCode);
                }
            } else {
                // With the archive present, the viewer opens directly and no point is spent; the
                // extras match the popup branch.
                final Intent intent = new Intent(activity, CameraLogActivity.class);
                intent.putExtra("time", entry.getTime());
                intent.putExtra("tar_url", entry.getThumbnailStatus());
                intent.putExtra("thumb_url", entry.getImageUrl());
                activity.startActivity(intent);
            }
        }
    }
}
