/*
 * Lists alarm notifications from the last 48 hours, loaded from device after the inherited update
 * step completes. showUpdateComplete clears the list, works out the GMT time of the end of the
 * current local day as a yyyyMMddHHmmss.SSSZ string, and asks device for logs with that time. It
 * also writes "0" to unchecked.txt. showLogs is static and receives the activity. It adds a
 * divider and an item view for each recent "alarm" entry, records the last recent entry time, and
 * on a first load with no alarms shows the empty layout. The scroll handler and the database
 * callback get this activity, and firstLoad is shared state between them.
 */
package com.dorlelia.bagon;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.activity.arm.AutoAddScrollView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.service.ActivityLogItem;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsActivity extends CloudClientActivity {

	private static final MenuCategory titleStyle = MenuCategory.SETTING;

	private View rootView;
	AutoAddScrollView scrollView;
	private TitlebarLayout titlebar;
	LinearLayout loadingLayout;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	/**
	 * Set by showLogs to the time of each entry inside the 48-hour window, so it ends as the last
	 * such entry in array order, alarm or not.
	 */
	String lastLogTime;
	/**
	 * True after onCreate and each showUpdateComplete. While true, a result with no logs or no
	 * alarms shows the empty layout instead of the list.
	 */
	boolean firstLoad;
	
	static final int textColorDark =  Color.parseColor("#333333");
	private static final int accentColor = Color.parseColor("#74e0bc");
	private static final int whiteColor = Color.parseColor("#ffffff");

	/**
	 * Always returns false. After this call, an empty result no longer switches to the empty
	 * layout.
	 */
	static boolean clearFirstLoad(NotificationsActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	/**
	 * Pads only single-digit values: 7 gives "07", 12 stays "12", and a four-digit year is
	 * unchanged.
	 */
	private static String padTwoDigits(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = LayoutInflater.from(this) ;
		firstLoad = true;
		
		rootView = inflater.inflate(LayoutIds.activity_notifications, null);
		
		titlebar = attachContent(rootView, titleStyle, false);
		titlebar.setTitle(StringIds.notifications_title);
		
		// LoadingView
		loadingLayout = getOverlayLayout();
		loadingLayout.bringToFront();
		loadingLayout.setClickable(true);
		
		//AutoAddScroll 
	  //getting the data to fill the UI
		NotificationsHandler scrollViewHandler = new NotificationsHandler(this);
		scrollView = (AutoAddScrollView) findViewById(IdRes.scroll_view);
		scrollView.setScrollHandler(scrollViewHandler);
		
		//listLayout
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		listLayout = (LinearLayout) findViewById(IdRes.list_layout);
		listLayout.setLayoutParams(listParams);
		
		//Empty layout
		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		emptyLayout = (LinearLayout) findViewById(IdRes.empty_layout);
		emptyLayout.setLayoutParams(emptyParams);
		
		//Empty Line1
		LinearLayout.LayoutParams emptyLineParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView emptyView1 = (TextView) findViewById(IdRes.empty_line1);
    	emptyView1.setTypeface(regularFont);
    	emptyView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65.0f*density);
    	emptyView1.setTextColor(accentColor);
        emptyView1.setLayoutParams(emptyLineParams);
        emptyView1.setText(StringIds.notifications_empty_line1);
        
        //Empty Line2
        TextView emptyView2 = (TextView) findViewById(IdRes.empty_line2);
    	emptyView2.setTypeface(regularFont);
    	emptyView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65.0f*density);
    	emptyView2.setTextColor(whiteColor);
        emptyView2.setLayoutParams(emptyLineParams);
        emptyView2.setText(StringIds.notifications_empty_line2);
        	

	}
		  
	/**
	 * Hides the whole scroll view, not just the list, so the empty text takes its place.
	 */
	final void showEmptyState(){
		scrollView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the loading overlay, then hides it again right away if time is null or empty.
	 */
	final void loadLogsSince(String time) {
		loadingLayout.setVisibility(View.VISIBLE);
		if (time == null || time.isEmpty() == true) {
			Log.e(logTag, "Request Log Time String Error");
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		
		// The fetch is asynchronous, and the result goes to the callback, which gets this activity
		// and serviceConnector.
		device.getAlarmLog(time, new NotificationsDbCallback(this, serviceConnector));
	}
	
	
	@Override
	public final void showUpdateComplete(){
		super.showUpdateComplete();
		loadingLayout.bringToFront();
		loadingLayout.setVisibility(View.VISIBLE);
		listLayout.removeAllViews();
		// The list was just cleared, so the next result counts as a first load again.
		firstLoad = true;
		
		
		//current time
	    Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Gets the current GMT wall-clock fields as two-digit strings. The month is 0-based in
		// Calendar, so 1 is added.
		String Y =  padTwoDigits(dateTime.get(Calendar.YEAR));
		String M = padTwoDigits(dateTime.get(Calendar.MONTH)+1);
		String D = padTwoDigits(dateTime.get(Calendar.DAY_OF_MONTH));
		String h = padTwoDigits(dateTime.get(Calendar.HOUR_OF_DAY));
		String m = padTwoDigits(dateTime.get(Calendar.MINUTE));
		String s = padTwoDigits(dateTime.get(Calendar.SECOND));

		String mark = ".000Z";
		// current has the form yyyyMMddHHmmss.000Z, so the substrings at 0–4, 4–6, and so on below
		// are year, month, day, hour, minute, second.
		String current = Y + M + D + h + m + s +mark;	
		
		/* Convert GMT time to local time */
		GregorianCalendar c = new GregorianCalendar(Integer.parseInt(current.substring(0, 4)), Integer.parseInt(current.substring(4, 6)) - 1,
				Integer.parseInt(current.substring(6, 8)), Integer.parseInt(current.substring(8, 10)), 
				Integer.parseInt(current.substring(10, 12)),Integer.parseInt(current.substring(12, 14)));
		long gmt = c.getTimeInMillis();
		// The GMT fields were read as local time, so adding the local offset gives the real
		// current instant. Formatting it in the default zone gives today's local date.
		long kst = gmt + TimeZone.getDefault().getOffset(gmt);
		Date dt = new Date(kst);
		
		Y =  new SimpleDateFormat("yyyy").format(dt);
		M = new SimpleDateFormat("MM").format(dt);
		D = new SimpleDateFormat("dd").format(dt);
		// The end of the local day is used: 23:59:59 with .999 milliseconds.
		h ="23";
		m = "59";
		s = "59";
		
		mark = ".999Z";	
		
		String startDate = Y + M + D + h+m+s+mark;
		
		/* Convert local time to GMT time */
		c = new GregorianCalendar(Integer.parseInt(startDate.substring(0, 4)), Integer.parseInt(startDate.substring(4, 6)) - 1,
				Integer.parseInt(startDate.substring(6, 8)), Integer.parseInt(startDate.substring(8, 10)), 
				Integer.parseInt(startDate.substring(10, 12)),Integer.parseInt(startDate.substring(12, 14)));
		gmt = c.getTimeInMillis();
		// Reading that local end of day as local time and subtracting the offset turns it into GMT
		// fields. At UTC+9, local 23:59:59 becomes 14:59:59 GMT.
		kst = gmt - TimeZone.getDefault().getOffset(gmt);
		dt = new Date(kst);
		
		Y =  new SimpleDateFormat("yyyy").format(dt);
		M = new SimpleDateFormat("MM").format(dt);
		D = new SimpleDateFormat("dd").format(dt);
		h = new SimpleDateFormat("HH").format(dt);
		m = new SimpleDateFormat("mm").format(dt);
		s = new SimpleDateFormat("ss").format(dt);
		
		mark = ".999Z";
		startDate = Y + M + D + h + m + s + mark;	
		
		// The request passes the GMT time of the end of today's local day.
		loadLogsSince(startDate);
		
		try{ 
			// Overwrites unchecked.txt in the app files directory with "0". Any exception during
			// the write is caught and has no effect on the screen.
			String path = this.getFilesDir().getAbsolutePath() + "/unchecked.txt";
			FileOutputStream fos = new FileOutputStream(path);	
			fos.write("0".getBytes());
			fos.close();
		} catch (Exception e1) {
			new StringBuilder("File Out Exception : ").append(e1);
		}

	}

	/**
	 * The first 14 characters of each entry's "time" must be digits in yyyyMMddHHmmss form,
	 * because they are parsed by fixed positions.
	 */
	static void showLogs(NotificationsActivity activity, JSONObject result) {
		JSONArray logs = result.optJSONArray("logs");
		// On a first load an empty array shows the empty layout. On later loads nothing is added.
		if (activity.firstLoad && logs.length() <= 0) {
			activity.showEmptyState();
		} else {
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			int alarmCount = 0;
			for (int i = 0; i < logs.length(); i++) {
				JSONObject entry = logs.optJSONObject(i);
				String type = entry.optString("type");
				String name = entry.optString("name");
				String time = entry.optString("time");
				JSONObject aparams = entry.optJSONObject("aparams");
				if (type != null) {
					Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					Calendar logTime = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
					logTime.clear();
					// clear() resets the calendar first, so milliseconds are zero and only the
					// parsed GMT fields count.
					logTime.set(Integer.parseInt(time.substring(0, 4)),
							Integer.parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time.substring(6, 8)),
							Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(10, 12)),
							Integer.parseInt(time.substring(12, 14)));
					// only logs of the last 48 hours
					if (now.getTimeInMillis() - logTime.getTimeInMillis() < 172800000L) {
						// 172800000 ms is 48 × 3600 × 1000, so only entries less than 48 hours old
						// pass. Among those, only "alarm" entries are drawn.
						if (type.equals("alarm")) {
							alarmCount++;
							// A 1 px divider in the dark text colour goes above each alarm item.
							LinearLayout divider = new LinearLayout(activity.getApplicationContext());
							divider.setBackgroundColor(textColorDark);
							divider.setLayoutParams(dividerParams);
							activity.listLayout.addView(divider);
							ActivityLogItem item = new ActivityLogItem("alarm", name, time, entry.optBoolean("armed"), aparams);
							NotificationItemView itemView = new NotificationItemView(activity.getApplicationContext(), item);
							activity.listLayout.addView(itemView);
						}
						activity.lastLogTime = time;
					}
				}
			}
			// Recent entries that are not alarms count as none here, so a first load holding only
			// such entries still shows the empty layout.
			if (activity.firstLoad && alarmCount <= 0) {
				activity.showEmptyState();
			} else {
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				// A closing divider goes under each batch that is shown, so every item ends up
				// with a line above and below it.
				LinearLayout divider = new LinearLayout(activity.getApplicationContext());
				divider.setBackgroundColor(textColorDark);
				divider.setLayoutParams(dividerParams);
				activity.listLayout.addView(divider);
			}
		}
	}

	
}
