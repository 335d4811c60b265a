/*
 * A fixed-height list row that shows one ActivityLogItem as a connection event: a connected or
 * disconnected icon and label, an optional badge, and a two-line timestamp. All of the work
 * happens in the constructor, which inflates connection_log_item into the row and then sizes and
 * styles its children. Sizes are stored as base values, multiplied by a scale from DisplayUtil,
 * and applied in pixels. The item's time string is shifted into the default time zone and shown as
 * the today string plus a clock time, or as a locale-ordered date plus a clock time.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class PrizmItemView extends LinearLayout implements Releasable
{
    private String logTag;
    private float defaultTitleSize;
    private float timeTextSize;
    private float iconWidth;
    private float iconHeight;
    private float titleTextSize;
    private int timeTextColor;
    private int accentColor;
    private float horizontalPadding;
    private float titleLeftPadding;
    private float badgeWidth;
    private float badgeHeight;
    private float itemHeight;
    private ActivityLogItem item;
    private LayoutInflater inflater;
    private Typeface lightFont;
    private Typeface regularFont;
    private float density;
    
    public PrizmItemView(final Context context, final ActivityLogItem item) {
        super(context);
        this.logTag = "bagon " + this.getClass().getSimpleName();
        // The base sizes below are scaled when applied: most are multiplied by density, while the
        // title size is multiplied by the text scale.
        this.defaultTitleSize = 45.0f;
        this.timeTextSize = 28.0f;
        this.iconWidth = 36.0f;
        this.iconHeight = 35.0f;
        this.titleTextSize = this.defaultTitleSize;
        // -1 is the ARGB int for opaque white.
        this.timeTextColor = -1;
        this.accentColor = Color.parseColor("#e66494");
        this.horizontalPadding = 32.0f;
        this.titleLeftPadding = 10.0f;
        this.badgeWidth = 28.0f;
        this.badgeHeight = 32.0f;
        this.itemHeight = 130.0f;
        this.item = item;
        this.density = DisplayUtil.getScale(context);
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.inflater = LayoutInflater.from(context);
        // The row height is itemHeight times density; for example, 130 times a scale of 2.0 gives
        // 260 px.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.itemHeight * this.density)));
        this.setPadding((int)(this.horizontalPadding * this.density), 0, (int)(this.horizontalPadding * this.density), 0);
        // Inflating with this row as root attaches the layout's views to it, so every findViewById
        // call below must come after this line.
        this.inflater.inflate(LayoutIds.connection_log_item, this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(this.iconWidth * this.density), (int)(this.iconHeight * this.density));
        final ImageView imageView = (ImageView)this.findViewById(IdRes.status_icon);
        imageView.setLayoutParams(layoutParams);
        final TextView textView = (TextView)this.findViewById(IdRes.status_text);
        textView.setTypeface(this.regularFont);
        // The title uses the text scale, not density, so its pixel size is 45 times that scale.
        this.titleTextSize *= DisplayUtil.getTextScale(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        textView.setPadding((int)(this.titleLeftPadding * this.density), 0, 0, 0);
        final LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams((int)(this.badgeWidth * this.density), (int)(this.badgeHeight * this.density));
        final ImageView badgeIcon = (ImageView)this.findViewById(IdRes.badge_icon);
        badgeIcon.setLayoutParams(badgeParams);
        final TextView timeText = (TextView)this.findViewById(IdRes.time_text);
        timeText.setTypeface(this.lightFont);
        // timeTextSize is multiplied in place, so after construction the field holds the pixel
        // size rather than the base value.
        this.timeTextSize *= this.density;
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.timeTextSize);
        timeText.setTextColor(this.timeTextColor);
        // Only the type "c" counts as connected; any other type shows the disconnected icon and
        // label.
        if (this.item.getType().equals("c")) {
            imageView.setImageResource(DrawableIds.ic_connected);
            textView.setText(this.getResources().getString(StringIds.connected));
        }
        else {
            imageView.setImageResource(DrawableIds.ic_disconnected);
            textView.setText(this.getResources().getString(StringIds.disconnected));
        }
        // timestamp is "yyyyMMddHHmmss..." in GMT; shift it to the local time zone
        final String time = this.item.getTime();
        // Characters 0 to 13 are read as year, month, day, hour, minute and second. A shorter
        // string throws StringIndexOutOfBoundsException, and a non-digit throws
        // NumberFormatException. The calendar reads these fields in the default zone, and adding
        // that zone's offset gives the instant they name in GMT. For example, in a zone at +9
        // hours with hour 12: the fields read as 12:00 local (03:00 GMT), adding 9 hours gives
        // 12:00 GMT, and h:mm a then prints 9:00 PM.
        final long timeInMillis = new GregorianCalendar(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time.substring(6, 8)), Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(10, 12)), Integer.parseInt(time.substring(12, 14))).getTimeInMillis();
        final long localMillis = timeInMillis + TimeZone.getDefault().getOffset(timeInMillis);
        final Date date = new Date(localMillis);
        // This SimpleDateFormat uses the default zone and locale, so the adjusted instant prints
        // as local clock time.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
        final String formatDateKey = formatDateKey(time);
        // The current time is taken in GMT and rebuilt into the same string layout. formatDateKey
        // then applies the same shift, so both keys are local days in yyyyMMdd form.
        final Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The Calendar field indices are 1 year, 2 zero-based month (hence the + 1), 5 day of
        // month, 11 hour of day, 12 minute and 13 second. A four-digit year passes through
        // padTwoDigits unchanged.
        final String padTwoDigits = padTwoDigits(instance.get(1));
        final int month = instance.get(2);
        final String nowDateKey = formatDateKey(padTwoDigits + padTwoDigits(month + 1) + padTwoDigits(instance.get(5)) + padTwoDigits(instance.get(11)) + padTwoDigits(instance.get(12)) + padTwoDigits(instance.get(13)) + ".000Z");
        String text;
        // Equal keys mean the item falls on the current local day, so the row shows the today
        // string in the regular typeface instead of a date.
        if (formatDateKey.equals(nowDateKey)) {
            ((TextView)this.findViewById(IdRes.time_text)).setTypeface(this.regularFont);
            text = this.getResources().getString(StringIds.today) + "\n" + simpleDateFormat.format(date);
        }
        else if (Locale.getDefault().toString().contains("zh") || Locale.getDefault().toString().contains("ko")) {
            final Date date2 = new Date(localMillis);
            text = new SimpleDateFormat("yyyy/MM/dd").format(date2) + "\n" + simpleDateFormat.format(date);
        }
        else {
            final Date date3 = new Date(localMillis);
            text = new SimpleDateFormat("dd/MM/yyyy").format(date3) + "\n" + simpleDateFormat.format(date);
        }
        timeText.setText(text);
        // GONE, unlike INVISIBLE, also removes the badge's space from the row.
        if (this.item.isBadgeVisible()) {
            badgeIcon.setVisibility(View.VISIBLE);
        }
        else {
            badgeIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * Turns a timestamp string into its local yyyyMMdd day with the same parse-and-offset steps as
     * the constructor. Only the first 14 characters are read, so a suffix such as ".000Z" is
     * ignored.
     */
    private static String formatDateKey(final String s) {
        final long timeInMillis = new GregorianCalendar(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1, Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(8, 10)), Integer.parseInt(s.substring(10, 12)), Integer.parseInt(s.substring(12, 14))).getTimeInMillis();
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeInMillis + TimeZone.getDefault().getOffset(timeInMillis)));
    }
    
    /**
     * Adds one leading zero to values below 10, so 7 becomes "07" and 12 stays "12".
     */
    private static String padTwoDigits(final int n) {
        if (n < 10) {
            return "0" + n;
        }
        return String.valueOf(n);
    }
    
    /**
     * The body is empty, so release has no effect on this row.
     */
    @Override
    public final void release() {
    }
}
