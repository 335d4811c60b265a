/*
 * Builds one row of the notification list from an ActivityLogItem. The constructor inflates the
 * row layout, sizes each child by the density multiplier, fills icon, title, message and time for
 * three log types, and checks whether the message is wider than its view. formatTime turns the
 * item's timestamp into NOW, a bare HH:mm, or HH:mm with MM/dd. It does this by comparing the
 * timestamp with the current GMT clock through parseCalendar, padTwo and formatDate. The
 * non-private views and the expanded and truncated flags are shared with
 * NotificationItemToggleListener, which the constructor attaches last.
 */
package com.dorlelia.bagon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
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
import java.util.TimeZone;

import org.json.JSONObject;

public final class NotificationItemView extends LinearLayout implements Releasable {
    
    private static final int textColorWhite = Color.parseColor("#ffffff");
    private static final int textColorGray = Color.parseColor("#cccccc");
    private static final int textColorLightGray = Color.parseColor("#acacac");
    
    private String tag = "bagon " + getClass().getSimpleName();
    
    /**
     * These package-private views are resized by NotificationItemToggleListener, so the
     * constructor must assign them before attaching that listener.
     */
    LinearLayout iconContainer;
    ImageView iconView;
    LinearLayout bottomContainer;
    TextView messageView;
    
    TextView expandedMessageView;
    
    /**
     * expanded starts false to match the hidden full-text view. truncated becomes true only when
     * the message is wider than 430 * density, and the toggle listener ignores clicks while it is
     * false.
     */
    boolean expanded = false;
    boolean truncated = false;
    
    private ImageView typeIcon;
    private TextView titleView;
    private TextView timeView;
    
    private LayoutInflater inflater;
    private Context context;
    /**
     * Multiplier from DisplayUtil.getScale, applied to every hard-coded size here and in the
     * toggle listener; with 2.0, a size of 30 becomes 60 pixels.
     */
    float density;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    
    /**
     * Expects "yyyyMMddTHHmmss" with the letter at index 8; 20240105T093000 gives year 2024, month
     * index 0, day 5, 09:30:00. Shorter strings give the unavailable text.
     */
    private String formatTime(String timeStr) {
        String timeString = "";
        Calendar mydate;
        // Any parse failure, including a null or too short string or non-digit fields, returns the
        // unavailable text before any formatting.
        try {
            int year = Integer.parseInt(timeStr.substring(0, 4));
            // GregorianCalendar months count from zero, so 01 becomes 0.
            int month = Integer.parseInt(timeStr.substring(4, 6)) - 1;
            int day = Integer.parseInt(timeStr.substring(6, 8));
            int hour = Integer.parseInt(timeStr.substring(9, 11));
            int min = Integer.parseInt(timeStr.substring(11, 13));
            int sec = Integer.parseInt(timeStr.substring(13, 15));
            mydate = new GregorianCalendar(year, month, day, hour, min, sec);
        } catch (Exception e) {
            return getResources().getString(StringIds.time_unavailable);
        }
        // get my timezone and convert it to millis
        long mymillis = mydate.getTimeInMillis();
        TimeZone tz = TimeZone.getDefault();
        // you have to add it because getTimeInMillis subtract the timezone offset
        mymillis += tz.getOffset(mymillis);
        // convert to date
        Date myDate = new Date(mymillis);
        // final format
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        
        Calendar currentCal = null;
        try {
            // currentCal holds the event's own time. parseCalendar reads it again and uses its
            // second layout when index 8 is not T.
            currentCal = NotificationItemView.parseCalendar(timeStr);
            Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // Writes the current GMT clock fields as yyyyMMddHHmmss plus a suffix. This is a
            // 14-digit form with a digit at index 8, so parseCalendar takes its second branch and
            // ignores the suffix, and mydate then holds the clock time.
            String formattedNowString = NotificationItemView.padTwo(gmtCal.get(Calendar.YEAR)) 
                    + NotificationItemView.padTwo(gmtCal.get(Calendar.MONTH) + 1) 
                    + NotificationItemView.padTwo(gmtCal.get(Calendar.DATE)) 
                    + NotificationItemView.padTwo(gmtCal.get(Calendar.HOUR_OF_DAY)) + NotificationItemView.padTwo(gmtCal.get(Calendar.MINUTE)) 
                    + NotificationItemView.padTwo(gmtCal.get(Calendar.SECOND)) + ".000Z";
            mydate = parseCalendar(formattedNowString);
        } catch (Exception e) {
            return getResources().getString(StringIds.time_unavailable);
        }
        // Both calendars were built from field values in the default zone, so their formatted
        // strings can be compared directly. An event at 09:30:00 and a clock at 09:30:45 on the
        // same day give the same yyyyMMddHHmm string, so the result is NOW.
        String nowDate = NotificationItemView.formatDate(currentCal, TimeFormat.MINUTE_FORMAT);
        boolean isNow = false;
        if (nowDate.equals(NotificationItemView.formatDate(mydate, TimeFormat.MINUTE_FORMAT))) {
            isNow = true;
        }
        // With the clock at 09:31:05 instead, the minute strings differ but the yyyyMMdd strings
        // still match, so the result is the event's HH:mm alone.
        String nowDayOnly = NotificationItemView.formatDate(currentCal, TimeFormat.DAY_FORMAT);
        boolean isToday = false;
        if (nowDayOnly.equals(NotificationItemView.formatDate(mydate, TimeFormat.DAY_FORMAT))) {
            isToday = true;
        }
        
        if (isNow) {
            timeString = "NOW";
        }  else if (isToday) {
            timeString = timeFormat.format(myDate);
        } else {
            Date oDate;
            oDate = new Date(mymillis);
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM/dd");

            timeString = timeFormat.format(myDate) + ", " + oldDateFormat.format(oDate); 
        }
        return timeString;
    }

    /**
     * Formats the date with the given format (TimeFormat.DAY_FORMAT or TimeFormat.MINUTE_FORMAT)
     */
    private static String formatDate(Calendar calendar, int format) {
        // Adds the default zone's offset at that instant before formatting in the default zone,
        // the same shift formatTime applies to the time it displays.
        long mymillis = calendar.getTimeInMillis();
        TimeZone timeZone = TimeZone.getDefault();
        mymillis += timeZone.getOffset(mymillis);
        Date date = new Date(mymillis);
        SimpleDateFormat dateFormat;
        if (format == TimeFormat.DAY_FORMAT) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        } else if (format == TimeFormat.MINUTE_FORMAT) {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        } else {
            return "";
        }
        return dateFormat.format(date);
    }

    /**
     * Picks one of two layouts by the character at index 8: with T the time digits start at index
     * 9, otherwise at index 8. Null, too short or non-digit input throws, and formatTime catches
     * it.
     */
    private static Calendar parseCalendar(final String timeStr) {
        Calendar cal = null;
        if (timeStr.substring(8, 9).equals("T")) {
            int year = Integer.parseInt(timeStr.substring(0, 4));
            int month = Integer.parseInt(timeStr.substring(4, 6)) - 1;
            int day = Integer.parseInt(timeStr.substring(6, 8));
            int hour = Integer.parseInt(timeStr.substring(9, 11));
            int min = Integer.parseInt(timeStr.substring(11, 13));
            int sec = Integer.parseInt(timeStr.substring(13, 15));
            cal = new GregorianCalendar(year, month, day, hour, min, sec);
        } else {
            int year = Integer.parseInt(timeStr.substring(0, 4));
            int month = Integer.parseInt(timeStr.substring(4, 6)) - 1;
            int day = Integer.parseInt(timeStr.substring(6, 8));
            int hour = Integer.parseInt(timeStr.substring(8, 10));
            int min = Integer.parseInt(timeStr.substring(10, 12));
            int sec = Integer.parseInt(timeStr.substring(12, 14));
            cal = new GregorianCalendar(year, month, day, hour, min, sec);
        }
        return cal;
    }

    /**
     * Values below 10 get one leading zero, so 5 gives 05 and 12 stays 12; a four-digit year
     * passes through unchanged.
     */
    private static String padTwo(int i) {
        String time = String.valueOf(i);
        if (i < 10) {
            time = "0" + i;
        }
        return time;
    }

    public NotificationItemView(Context context, ActivityLogItem logItem) {
        super(context);
        
        this.context = context;
        this.density = DisplayUtil.getScale(context);
        
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/MyriadPro-Light_0.otf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/MyriadPro-Regular.otf");
        
        this.inflater = LayoutInflater.from(this.context);
        // The inflate must come first, since every findViewById below looks up children of this
        // layout.
        this.inflater.inflate(LayoutIds.notification_item, this);
        
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setPadding((int)(density * 32f), (int)(density * 15f), (int)(density * 32f), 0);
        
        // These arrow container sizes are the collapsed values that the toggle listener restores.
        params = new LayoutParams((int)(density * 30f), (int)(density * 32f));
        params.topMargin = (int)(density * 40f);
        params.rightMargin = (int)(density * 15f);
        this.iconContainer = (LinearLayout) findViewById(IdRes.arrow_layout);
        this.iconContainer.setLayoutParams(params);
        
        params = new LayoutParams((int)(density * 18f), (int)(density * 32f));
        this.iconView = (ImageView) findViewById(IdRes.arrow_image);
        this.iconView.setLayoutParams(params);
        // The row starts with the no-arrow image; it switches to the expand arrow only if the
        // message is found too wide.
        this.iconView.setImageResource(DrawableIds.noti_arrow_none);  
        
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout contentContainer = (LinearLayout) findViewById(IdRes.content_layout);
        contentContainer.setLayoutParams(params);
        
        params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(density * 65f));
        params.bottomMargin = (int)(density * 10f);
        LinearLayout textContainer = (LinearLayout) findViewById(IdRes.title_layout);
        textContainer.setLayoutParams(params);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        params = new LayoutParams((int)(density * 34f), (int)(density * 40f));
        params.rightMargin = (int)(density * 15f);
        this.typeIcon = (ImageView) findViewById(IdRes.type_icon);
        this.typeIcon.setLayoutParams(params);
        
        params = new LayoutParams((int)(350 * density), LayoutParams.MATCH_PARENT);
        this.titleView = (TextView) findViewById(IdRes.title_text);
        this.titleView.setTypeface(this.regularTypeface);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * this.density);
        this.titleView.setTextColor(NotificationItemView.textColorWhite);
        this.titleView.setLayoutParams(params);
        
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = (int)(density * 15f);
        this.timeView = (TextView) findViewById(IdRes.time_text);
        this.timeView.setTypeface(this.regularTypeface);
        this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23f * this.density);
        this.timeView.setTextColor(NotificationItemView.textColorLightGray);
        this.timeView.setLayoutParams(params);
        
        params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(density * 65f));
        this.bottomContainer = (LinearLayout) findViewById(IdRes.message_layout);
        this.bottomContainer.setLayoutParams(params);
        
        params = new LayoutParams((int)(430 * this.density), LayoutParams.WRAP_CONTENT);
        this.messageView = (TextView) findViewById(IdRes.message_text);
        this.messageView.setTypeface(lightTypeface);
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * this.density);
        this.messageView.setTextColor(NotificationItemView.textColorGray);
        this.messageView.setLayoutParams(params);
        
        params = new LayoutParams((int)(430 * this.density), LayoutParams.WRAP_CONTENT);
        this.expandedMessageView = (TextView) findViewById(IdRes.message_full_text);
        this.expandedMessageView.setTypeface(lightTypeface);
        this.expandedMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * this.density);
        this.expandedMessageView.setTextColor(NotificationItemView.textColorGray);
        this.expandedMessageView.setLayoutParams(params);
        // The full-text view starts hidden, matching expanded being false.
        this.expandedMessageView.setVisibility(View.GONE);
        
        JSONObject payload = logItem.getPayload();
        // Without a payload, or for a type not handled below, the constructor returns early. No
        // text is set and no click listener is attached, so the row never toggles.
        if (payload == null) {
            this.release();
            return;
        }
        
        // Each handled type sets its own icon, title and message; a missing key yields an empty
        // string from optString.
        if (logItem.getType().equals("codi_state_changed")) {
            String scene_name = payload.optString("name");
            payload.optString("state");
            String time = payload.optString("time");
            
            this.typeIcon.setImageResource(DrawableIds.noti_icon_codi);
            this.titleView.setText(scene_name);
            // Joins two string resources around the scene name, with a line break before the
            // suffix.
            String msg = this.context.getResources().getString(StringIds.codi_state_prefix) + scene_name + '\n'
                + this.context.getResources().getString(StringIds.codi_state_suffix);
            this.messageView.setText(msg);
            this.timeView.setText(this.formatTime(time));
        } else if (logItem.getType().equals("scene_notification")) {
            String scene_name = payload.optString("sname");
            String msg = payload.optString("msg");
            String time = payload.optString("time");
            
            this.typeIcon.setImageResource(DrawableIds.noti_icon_scene);
            this.titleView.setText(scene_name);
            this.messageView.setText(msg);
            this.timeView.setText(this.formatTime(time));
        } else if (logItem.getType().equals("batlow")) {
            String d_name = payload.optString("dname");
            String time = payload.optString("time");
            
            this.typeIcon.setImageResource(DrawableIds.noti_icon_battery);
            this.titleView.setText(d_name);
            this.messageView.setText(this.context.getResources().getString(StringIds.battery_low_message));
            this.timeView.setText(this.formatTime(time));
        } else {
            this.release();
            return;
        }
        
        this.messageView.getTextScaleX();
        String text = messageView.getText().toString();
        Paint paint = messageView.getPaint();
        // The limit equals the 430 * density width given to both message views.
        int totalLenght = (int)(430 * this.density);
        
        // measureText gives the single-line width of the whole text in this view's paint; with
        // density 2.0 the limit is 860 pixels. A wider message is copied into the full view and
        // gets the expand arrow.
        if(paint.measureText(text) > totalLenght){
            this.truncated = true;
            this.expandedMessageView.setText(messageView.getText());
            
            this.iconView.setImageResource(DrawableIds.noti_arrow_expand);
        }
        
        // Attached for every handled type; the listener itself ignores clicks unless truncated is
        // true.
        this.setOnClickListener(new NotificationItemToggleListener(this));
    }

    /* (non-Javadoc)
     * @see com.dorlelia.bagon.customview.Releasable#release()
     */
    @Override
    public final void release() {
    }
}
