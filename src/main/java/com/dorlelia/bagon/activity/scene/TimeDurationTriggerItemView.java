/*
 * A list row that shows one time-range rule. The row has a fixed title, a daily or weekly label,
 * and a detail line built from the rule. Construction inflates a layout into this view, scales
 * every child size by DisplayUtil's scale, and attaches click and animation listeners that each
 * receive this view. The package-visible animating, expanded and pendingReset flags coordinate the
 * left slide that exposes the action box and the slide back in collapse(). setTrigger cuts the
 * rule's range strings at fixed character positions and passes the pieces to formatDate and
 * formatTime. formatTime reads the stored trigger, so the field must be assigned before it is
 * called.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeSet;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.controller.TimeRangeRule;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

public class TimeDurationTriggerItemView extends LinearLayout implements ItemStateListener, Releasable {
    private final String TAG = "bagon " + getClass().getSimpleName();

    private final float titleTextSize = 40f;
    private final float durationTextSize = 40f;
    private final float durationPaddingEnd = 27f;
    private final float rowWidth = 640f;
    private final float rowHeight = 130f;
    private final int dividerHeight = 1;
    /**
     * Every size below is in design pixels and is multiplied by scale at construction; for example
     * rowHeight 130 at scale 2 gives a 260 px tall row.
     */
    private final int dividerColor = Color.parseColor("#555555");
    private final float actionWidth = 80f;
    /**
     * actionWidth plus dividerEndWidth is 80 + 560 = 640, equal to rowWidth, so each border's two
     * segments together span the row.
     */
    private final float dividerEndWidth = 560f;
    private final float iconWidth = 50f;
    private final float iconHeight = 50f;
    private final float actionIconWidth = 48f;
    private final float actionIconHeight = 48f;
    private final float deleteIconWidth = 45f;
    private final float deleteIconHeight = 45f;
    /**
     * The same width is used for the slider, the right-aligned action box and the distance both
     * animations translate.
     */
    private final float slideWidth = 140f;
    private final float spareTextSize = 40f;

    private final float detailTextSize = 30f;
    /**
     * A negative margin, e.g. (int)(-10 * 1.5) = -15 px, lets the next sibling overlap the bottom
     * of the detail area slightly.
     */
    private final float detailBottomMargin = -10f;

    private float scale;
    private Context context;
    private Typeface typeface;
    private LayoutInflater inflater;
    private TextView titleText;
    private TextView durationText;
    private TextView detailText;

    private LinearLayout topLeftLine;
    private LinearLayout topRightLine;
    private LinearLayout bottomLeftLine;
    private LinearLayout bottomRightLine;

    private LinearLayout normalLayout;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;

    /**
     * formatTime calls isAllDay() on this field, so it must be non-null whenever setTrigger
     * formats times.
     */
    TimeRangeRule trigger;
    NotificationActionListener callback;
    /**
     * A single instance animates both the content and the slider, so they move together and share
     * one listener callback.
     */
    Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * Indicate whether any running animation flag
     */
    boolean animating;

    /**
     * Used to store pending animation that will be run until current running animation complete
     */
    boolean pendingReset;

    /**
     * Item expand state
     */
    boolean expanded;

    /**
     * Starts the slide out animation unless another animation is running.
     */
    static void startSlideOut(TimeDurationTriggerItemView view) {
        // If an animation is already running the request is dropped rather than queued, and the
        // action box's visibility is not changed here.
        if (!view.animating) {
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.layout_content)).startAnimation(view.slideOutAnimation);
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.layout_slider)).startAnimation(view.slideOutAnimation);
        }
    }

    /**
     * Clears the pending flag and always returns false.
     */
    static boolean clearPendingReset(TimeDurationTriggerItemView view) {
        view.pendingReset = false;
        return false;
    }

    public TimeDurationTriggerItemView(Context context) {
        super(context);
        initViews(context);
    }

    public TimeDurationTriggerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Shared by both constructors so sizing and wiring are the same whichever one the framework
     * calls.
     */
    private void initViews(Context context) {
        this.context = context;
        this.scale = DisplayUtil.getScale(context);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.inflater = LayoutInflater.from(this.context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (this.rowWidth * this.scale),
                (int) (this.rowHeight * this.scale)
        );
        // Replaces any layout params given by the parent or XML with the scaled fixed row size.
        this.setLayoutParams(lp);

        // Inflating with this view as root attaches the children directly; every findViewById
        // below depends on it.
        inflater.inflate(ResourceIds.LayoutIds.time_duration_trigger_item, this);

        this.setOnClickListener(new TimeDurationItemSelectListener(this));

        // top left, top right, bottom left, bottom right lines
        FrameLayout.LayoutParams borderLp = new FrameLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), 1
        );
        // Border lines stay 1 px tall at any scale; only their widths are scaled.
        borderLp.gravity = Gravity.LEFT | Gravity.TOP;
        FrameLayout.LayoutParams borderLp2 = new FrameLayout.LayoutParams(
                (int) (this.dividerEndWidth * this.scale), 1
        );
        borderLp2.gravity = Gravity.RIGHT | Gravity.TOP;
        FrameLayout.LayoutParams borderLp3 = new FrameLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), 1
        );
        borderLp3.gravity = Gravity.LEFT | Gravity.BOTTOM;
        FrameLayout.LayoutParams borderLp4 = new FrameLayout.LayoutParams(
                (int) (this.dividerEndWidth * this.scale), 1
        );
        borderLp4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        topLeftLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_top_left);
        topRightLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_top_right);
        bottomLeftLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_bottom_left);
        bottomRightLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_bottom_right);
        topLeftLine.setLayoutParams(borderLp);
        topRightLine.setLayoutParams(borderLp2);
        bottomLeftLine.setLayoutParams(borderLp3);
        bottomRightLine.setLayoutParams(borderLp4);
        topLeftLine.setBackgroundColor(this.dividerColor);
        topRightLine.setBackgroundColor(this.dividerColor);
        bottomLeftLine.setBackgroundColor(this.dividerColor);
        bottomRightLine.setBackgroundColor(this.dividerColor);

        final LinearLayout.LayoutParams colorNormalLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        normalLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_normal);
        normalLayout.setGravity(Gravity.CENTER);
        normalLayout.setLayoutParams(colorNormalLp);

        LinearLayout.LayoutParams checkedLp = new LinearLayout.LayoutParams(
                (int) (this.iconWidth * this.scale), (int) (this.iconHeight * this.scale)
        );
        ((ImageView) findViewById(ResourceIds.IdRes.image_normal)).setLayoutParams(checkedLp);

        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        editLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_edit);
        editLayout.setLayoutParams(editLp);
        // Only the normal box stays visible after construction, matching what exitEditMode()
        // produces.
        editLayout.setVisibility(GONE);

        LinearLayout.LayoutParams editImageLp = new LinearLayout.LayoutParams(
                (int) (this.deleteIconWidth * this.scale), (int) (this.deleteIconWidth * this.scale)
        );
        ((ImageView) findViewById(ResourceIds.IdRes.image_edit)).setLayoutParams(editImageLp);

        LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        deleteLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_delete);
        deleteLayout.setLayoutParams(deleteLp);
        deleteLayout.setVisibility(GONE);
        // Taps on the delete box go to their own listener, separate from the row-wide click
        // listener.
        deleteLayout.setOnClickListener(new TimeDurationItemTapListener(this));

        LinearLayout.LayoutParams trashLp = new LinearLayout.LayoutParams(
                (int) (this.actionIconWidth * this.scale), (int) (this.actionIconHeight * this.scale)
        );
        ImageView trash = (ImageView) findViewById(ResourceIds.IdRes.image_delete);
        trash.setLayoutParams(trashLp);
        trash.setImageResource(ResourceIds.DrawableIds.icon_trash);

        LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The margin is cast after scaling, so fractional pixels are truncated toward zero.
        detailLp.bottomMargin = (int) (this.detailBottomMargin * this.scale);
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_detail)).setLayoutParams(detailLp);

        // Title text
        titleText = (TextView) findViewById(ResourceIds.IdRes.text_title);
        titleText.setTypeface(typeface);
        // Pixel units keep text growing with the same scale factor as the layout, not with the
        // system font-size setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);

        // Duration text
        durationText = (TextView) findViewById(ResourceIds.IdRes.text_duration);
        durationText.setTypeface(typeface);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationTextSize * scale);
        durationText.setPadding(0, 0, (int) (durationPaddingEnd * scale), 0);

        // Detail text
        detailText = (TextView) findViewById(ResourceIds.IdRes.text_detail);
        detailText.setTypeface(typeface);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * scale);


        /**
         * Slide in, slide out configuration section
         */
        LinearLayout.LayoutParams slideLp = new LinearLayout.LayoutParams(
                (int) (this.slideWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        LinearLayout slider = (LinearLayout) findViewById(ResourceIds.IdRes.layout_slider);
        slider.setLayoutParams(slideLp);

        FrameLayout.LayoutParams action = new FrameLayout.LayoutParams(
                (int) (this.slideWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The action box sits at the right edge and starts hidden; collapse() hides it again.
        action.gravity = Gravity.RIGHT;
        LinearLayout editBox = (LinearLayout) findViewById(ResourceIds.IdRes.layout_action);
        editBox.setLayoutParams(action);
        editBox.setOnClickListener(new TimeDurationItemEditListener(this));
        editBox.setVisibility(GONE);

        TextView tv = (TextView) findViewById(ResourceIds.IdRes.text_action);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, spareTextSize * scale);
        tv.setTypeface(typeface);

        // Moves from 0 to minus slideWidth times scale on X only, e.g. 280 px left at scale 2, and
        // fillAfter holds the views at that offset afterwards.
        slideOutAnimation = new TranslateAnimation(
                0f, -1f * this.slideWidth * this.scale, 0, 0f
        );
        slideOutAnimation.setDuration(300);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new TimeDurationItemAnimationListener(this));
        // The exact reverse of the slide out, returning both views to offset 0 and holding them
        // there.
        slideInAnimation = new TranslateAnimation(
                -1f * this.slideWidth * this.scale, 0f,
                0, 0f
        );
        slideInAnimation.setDuration(300);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setAnimationListener(new TimeDurationItemCollapseListener(this));

        // Set last so the row starts still and collapsed with no queued collapse.
        animating = false;
        expanded = false;
        pendingReset = false;
    }

    /**
     * Used to animate item with slide in animation
     */
    @Override
    public final void collapse() {
        // If running any animation, then only set pending flag, instead of performing revert right
        // now.
        if (animating) {
            // The collapse request is recorded instead of run, so it isn't lost while the other
            // animation plays.
            pendingReset = true;
            return;
        }
        if (!expanded) {
            // If it is already in collapsed state, do nothing
            return;
        }
        // Run slide in animation
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_content)).startAnimation(slideInAnimation);
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_slider)).startAnimation(slideInAnimation);
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_action)).setVisibility(GONE);
        // The state flips as soon as the slide back starts, not when it ends.
        expanded = false;
    }

    /**
     * A null rule is stored but all three text views keep their previous content.
     */
    public final void setTrigger(final TimeRangeRule timeRangeRule) {
        trigger = timeRangeRule;
        if (trigger == null) {
            return;
        }

        titleText.setText(context.getResources().getString(ResourceIds.StringIds.time_duration));

        if (trigger.isDaily()) {
            // Daily trigger
            durationText.setText(getResources().getString(ResourceIds.StringIds.daily));

            // The range string is cut by position: chars 0-8 start date, 9-12 start time, char 13
            // skipped, 14-22 end date, 23 to the end the end time. A string shorter than 23
            // characters throws StringIndexOutOfBoundsException.
            String dailyDateRange = trigger.getDailyRange();
            String fromDate = dailyDateRange.substring(0, 9);
            String fromTime = dailyDateRange.substring(9, 13);
            String toDate = dailyDateRange.substring(14, 23);
            String toTime = dailyDateRange.substring(23);

            // formatDate ends with a space and formatTime is empty for all-day rules, so an
            // all-day daily rule shows two dates with no times.
            detailText.setText(formatDate(fromDate) + formatTime(fromTime) + " - " + formatDate(toDate) + formatTime(toTime));
        } else {
            // Weekly trigger
            durationText.setText(getResources().getString(ResourceIds.StringIds.weekly));
            String detail = formatDays(trigger.getRepeat());

            // All-day weekly rules show only the day list; others add a second line with the time
            // window.
            if (!trigger.isAllDay()) {
                String weekDateRange = trigger.getWeeklyRange();
                // Chars 0-3 are the start time, char 4 is skipped and chars 5-8 are the end time,
                // e.g. starting "0830" and "1730" gives "AM 08:30 - PM 05:30".
                String time_from = weekDateRange.substring(0, 4);
                String time_to = weekDateRange.substring(5, 9);

                detail += "\n" + formatTime(time_from) + " - " + formatTime(time_to);
            }

            detailText.setText(detail);
        }
        invalidate();
    }

    public final void setCallback(final NotificationActionListener callback) {
        this.callback = callback;
    }

    @Override
    public final void exitEditMode() {
        this.normalLayout.setVisibility(VISIBLE);
        this.editLayout.setVisibility(GONE);
        this.deleteLayout.setVisibility(GONE);
    }

    @Override
    public final void enterLinkMode() {
        this.normalLayout.setVisibility(GONE);
        this.editLayout.setVisibility(VISIBLE);
        this.deleteLayout.setVisibility(GONE);
    }

    @Override
    public final void enterDeleteMode() {
        this.normalLayout.setVisibility(GONE);
        this.editLayout.setVisibility(GONE);
        this.deleteLayout.setVisibility(VISIBLE);
    }

    /**
     * Each day name is appended in the set's iteration order with a trailing space, so an empty
     * set yields "" and a non-Weekday element throws ClassCastException at the cast.
     */
    private String formatDays(TreeSet dayset) {
        String ret = "";

        Iterator iterator = dayset.iterator();
        while (iterator.hasNext()) {
            Weekday weekday = (Weekday) iterator.next();

            switch (weekday) {
                case SUN:
                    ret = ret + getResources().getString(ResourceIds.StringIds.sunday) + " ";
                    break;
                case MON:
                    ret = ret + getResources().getString(ResourceIds.StringIds.monday) + " ";
                    break;
                case TUE:
                    ret = ret + getResources().getString(ResourceIds.StringIds.tuesday) + " ";
                    break;
                case WED:
                    ret = ret + getResources().getString(ResourceIds.StringIds.wednesday) + " ";
                    break;
                case THU:
                    ret = ret + getResources().getString(ResourceIds.StringIds.thursday) + " ";
                    break;
                case FRI:
                    ret = ret + getResources().getString(ResourceIds.StringIds.friday) + " ";
                    break;
                case SAT:
                    ret = ret + getResources().getString(ResourceIds.StringIds.saturday) + " ";
                    break;
                default:
                    break;
            }

        }

        return ret;
    }

    /**
     * Only the first eight characters are read, as four-digit year, two-digit month and two-digit
     * day; non-digit text makes parseInt throw NumberFormatException.
     */
    private static String formatDate(String strDate) {
        String ret = "";

        String year = strDate.substring(0, 4);
        String month = strDate.substring(4, 6);
        String day = strDate.substring(6, 8);

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; the default lenient calendar rolls
        // out-of-range values such as month 13 into the next year instead of failing.
        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

        String dayOfWeek = "";

        // The weekday names here are fixed English abbreviations, not string resources like the
        // day names in formatDays.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfWeek = "Sun";
                break;
            case Calendar.MONDAY:
                dayOfWeek = "Mon";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "Tue";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "Wed";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "Thu";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "Fri";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "Sat";
                break;
        }

        // The month and day keep their two-digit text, e.g. month "03" and day "07" give "03.07("
        // plus the weekday and ") " with a trailing space.
        ret = month + "." + day + "(" + dayOfWeek + ") ";
        return ret;
    }

    /**
     * Returns "" for all-day rules before reading its input; otherwise the first two characters
     * are the hour and everything after them is the minute text, used unchanged.
     */
    private String formatTime(String strTime) {
        String ret = "";

        if (trigger.isAllDay()) {
            return ret;
        }
        String hours = strTime.substring(0, 2);
        String mins = strTime.substring(2);

        int hh = Integer.parseInt(hours);
        // Hours 12-23 are marked PM. Hour 12 prints as "PM 12" and hour 00 as "AM 00". For
        // example, 1430 gives "PM 02:30".
        if (hh >= 12) {
            ret += "PM ";
            if (hh > 12) {
                hh -= 12;
            }
            // Hours converted from the 24-hour clock are padded back to two digits, e.g. 21
            // becomes 9 and prints "PM 09:…".
            if (hh < 10) {
                ret += "0" + String.valueOf(hh) + ":" + mins;
            } else {
                ret += String.valueOf(hh) + ":" + mins;
            }
        } else {
            // Morning hours reuse the original two-character text, e.g. "0905" gives "AM 09:05".
            ret += "AM " + hours + ":" + mins;
        }

        return ret;
    }

    /**
     * Only the rule reference is dropped; the callback, views and displayed texts are left
     * unchanged.
     */
    @Override
    public final void release() {
        if (trigger != null) {
            trigger = null;
        }
    }

}
