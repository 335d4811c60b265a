/*
 * Shows one day of connection log entries for the device whose serial number arrives in the "sn"
 * intent extra. Nothing loads until the bound CloudService connects. Then onServiceConnected
 * fetches the HubService for that serial and calls refreshLog, which picks the current local day
 * and hands it to showDate. showDate redraws the date header when loadedDate is empty, then
 * requests the log through getConnectionLog with a callback built around this activity and
 * logSyncHandler; addLogs turns a response into rows in logContainer. A "date" extra returned for
 * request code 9903 sets needsReload and dateChanged, so refreshLog reloads that day instead of
 * today. selectedDate holds UTC fields as yyyyMMddHHmmss plus a millisecond and "Z" suffix, and
 * every date parser here reads only the first 14 characters.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.activity.arm.AutoAddScrollView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.BitmapUtil;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionLogActivity extends Activity implements ServiceConnection {
	
	String logTag = "bagon " + this.getClass().getSimpleName();
	private CloudService cloudService;
	private Intent intent;
	/**
	 * Sizes here are unscaled values that onCreate multiplies by density to get pixels, truncating
	 * to int for layout params; for example buttonHeight 107 at density 1.5 gives (int) 160.5 =
	 * 160 px.
	 */
	private final float textSize = 40.0f;
	private final float rowHeight = 107.0f;
	private final float topMargin = 115.0f;
	private final float bottomMargin = 25.0f;
	private final float dateBoxWidth = 530.0f;
	private final float dateBoxHeight = 75.0f;
	private final float paddingLeft = 20.0f;
	private final float arrowWidth = 90.0f;
	private final float buttonHeight = 107.0f;
	private final float iconWidth = 18.0f;
	private final float iconHeight = 32.0f;
	private final float calendarIconWidth = 38.0f;
	private final float calendarIconHeight = 43.0f;
	private final float dateRowWidth = 460.0f;
	
	/**
	 * Only a RESULT_OK result carrying this code changes the selected date in onActivityResult.
	 */
	private final int requestCode = 9903;
	private final int unusedCode = 9032;
	
	/**
	 * Scale factor from DisplayUtil.getScale, applied to every size constant above.
	 */
	private float density;
	
	/**
	 * Set in onServiceConnected; showDate calls getConnectionLog on it, so showDate must not run
	 * before the service has connected.
	 */
	private HubService logService;
	private Handler handler;
	/**
	 * Wraps the Handler created in onCreate and is passed to every ConnectionLogServiceCallback
	 * this activity creates.
	 */
	private TaskManager logSyncHandler;
	/**
	 * Receives the log rows from addLogs, which only appends; reloadLog and refreshLog clear it
	 * before a new day is loaded.
	 */
	LinearLayout logContainer;

	private Typeface lightTypeface;
	private Typeface regularTypeface;

	private TextView yearView;
	private TextView monthView;
	private TextView dayView;

	private TitlebarLayout titlebar;
	
	LinearLayout loadingView;	
	final int lineColor = Color.parseColor("#333333");
	/**
	 * Time of the last entry addLogs processed, whatever its type.
	 */
	String lastEventTime = "";
	/**
	 * Local day (yyyyMMdd) whose header is on screen; empty means showDate must redraw the header,
	 * and both reload paths reset it to empty.
	 */
	private String loadedDate = "";
	private String serialNumber = "";
	/**
	 * Starts true so the first refreshLog after the service connects loads today; refreshLog does
	 * nothing while it is false.
	 */
	private boolean needsReload = true;
	/**
	 * Chooses in refreshLog between loading selectedDate as set from the activity result (true)
	 * and resetting to today (false).
	 */
	private boolean dateChanged = false;
	/**
	 * UTC timestamp of the last second of the shown local day; in a +9 h zone that day's 23:59:59
	 * is stored as 14:59:59 with a ".999Z" suffix.
	 */
	String selectedDate = "";

	// Returns the selected date moved back by one day
	static String previousDay(ConnectionLogActivity activity) {
		// The fields are parsed and re-formatted in the same default time zone, so only the day
		// field moves, across month and year ends by Calendar rules (day 1 becomes the last day of
		// the previous month); the millisecond suffix always comes back as ".000Z".
		Calendar calendar = new GregorianCalendar(Integer.parseInt(activity.selectedDate.substring(0, 4)),
				Integer.parseInt(activity.selectedDate.substring(4, 6)) - 1, Integer.parseInt(activity.selectedDate.substring(6, 8)),
				Integer.parseInt(activity.selectedDate.substring(8, 10)), Integer.parseInt(activity.selectedDate.substring(10, 12)),
				Integer.parseInt(activity.selectedDate.substring(12, 14)));
		calendar.add(Calendar.DATE, -1);
		Date date = new Date(calendar.getTimeInMillis());
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".000Z";
	}

	// Appends one row per connection log entry, separated by divider lines
	static void addLogs(ConnectionLogActivity activity, JSONObject response) {
		// Rows are only appended, so a further response extends the list rather than replacing it.
		JSONArray logs = response.optJSONArray("logs");
		LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Every entry gets a 1 px divider above it, even one that produces no row, and one more
		// divider closes the list after the loop; an empty array therefore adds just that closing
		// divider.
		for (int i = 0; i < logs.length(); i++) {
			LinearLayout divider = new LinearLayout(activity.getApplicationContext());
			divider.setBackgroundColor(activity.lineColor);
			divider.setLayoutParams(dividerLp);
			activity.logContainer.addView(divider);
			new StringBuilder().append(logs.optJSONObject(i));
			JSONObject log = logs.optJSONObject(i);
			String type = log.optString("type");
			String time = log.optString("time");
			if (type != null) {
				// Only entries of type "connection" become a PrizmItemView, built from their time,
				// "armed" flag and "event" text; other types leave just their divider.
				if (type.equals("connection")) {
					ActivityLogItem entry = new ActivityLogItem("connection", time,
							log.optBoolean("armed"), log.optString("event"));
					PrizmItemView itemView = new PrizmItemView(activity.getApplicationContext(), entry);
					activity.logContainer.addView(itemView);
				}
				// Updated for every entry, so after the loop it holds the time of the last entry
				// in the array.
				activity.lastEventTime = log.optString("time");
			}
		}
		LinearLayout divider = new LinearLayout(activity.getApplicationContext());
		divider.setBackgroundColor(activity.lineColor);
		divider.setLayoutParams(dividerLp);
		activity.logContainer.addView(divider);
	}

	static void loadLogs(ConnectionLogActivity activity, String date) {
		// Unlike reloadLog, leaves loadedDate and existing rows as they are, so the header is
		// redrawn only if loadedDate is already empty.
		activity.showDate(date);
	}

	// True if the day after the selected date is not in the future
	static boolean canShowNextDay(ConnectionLogActivity activity) {
		// The string holds UTC fields but is parsed as local time, which shifts the instant by the
		// zone offset; adding getOffset back restores the UTC instant it names. For an end-of-day
		// value plus one second that is the next local midnight, so this returns true only once
		// the current time has reached it.
		Calendar calendar = new GregorianCalendar(Integer.parseInt(activity.selectedDate.substring(0, 4)),
				Integer.parseInt(activity.selectedDate.substring(4, 6)) - 1, Integer.parseInt(activity.selectedDate.substring(6, 8)),
				Integer.parseInt(activity.selectedDate.substring(8, 10)), Integer.parseInt(activity.selectedDate.substring(10, 12)),
				Integer.parseInt(activity.selectedDate.substring(12, 14)));
		calendar.add(Calendar.SECOND, 1);
		Date date = new Date(calendar.getTimeInMillis());
		Date now = new Date();
		return date.getTime() + TimeZone.getDefault().getOffset(date.getTime()) <= now.getTime();
	}

	// Returns the selected date moved forward by one day
	static String nextDay(ConnectionLogActivity activity) {
		Calendar calendar = new GregorianCalendar(Integer.parseInt(activity.selectedDate.substring(0, 4)),
				Integer.parseInt(activity.selectedDate.substring(4, 6)) - 1, Integer.parseInt(activity.selectedDate.substring(6, 8)),
				Integer.parseInt(activity.selectedDate.substring(8, 10)), Integer.parseInt(activity.selectedDate.substring(10, 12)),
				Integer.parseInt(activity.selectedDate.substring(12, 14)));
		// Same as previousDay but forward; the last day of a month rolls into day 1 of the next.
		calendar.add(Calendar.DATE, 1);
		Date date = new Date(calendar.getTimeInMillis());
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".000Z";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.connection_log);
		
		density = DisplayUtil.getScale(getApplicationContext());
		
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        
        // serialNumber is read only in onServiceConnected, where it selects the HubService; a
        // missing "sn" extra leaves it null rather than throwing.
        try{
        	intent = getIntent();
			serialNumber = intent.getStringExtra("sn");
		} catch(NullPointerException e){
			finish();
		}
		
		// Bind the cloud service so we can perform actions on it
		Intent serviceIntent = new Intent(this, CloudService.class);

		// Binds to the cloud service and automatically starts it, if needed
		if (!bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)) {
			// A failed bind is only logged; onServiceConnected then never runs, so the automatic
			// first load never happens.
			Log.e("bagon", "failed to bind cloudService instance");
		}
		
		// The overlay starts hidden; being in front and clickable lets it cover and absorb taps on
		// the views below whenever showDate or refreshLog shows it.
		loadingView = (LinearLayout) findViewById(IdRes.loading_layout);
		loadingView.bringToFront();
		loadingView.setClickable(true);
		loadingView.setVisibility(View.GONE);
		
		handler = new Handler();
		// Created once here and shared by every log request this activity makes.
		logSyncHandler = new TaskManager(handler);
		
		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);
		titlebar.setLeftVisible(true);
		titlebar.applyStyle(MenuCategory.DORLELIA_LIST);
		titlebar.setTitle(StringIds.connection_log_title);
		titlebar.bringToFront();
		titlebar.setLeftClickListener(new ConnectionLogBackListener(this));
		
		// The date bar is buttonHeight tall with scaled top and bottom margins; at density 2.0
		// that is 214 px high, 230 px from the top, with a 50 px bottom margin.
		LinearLayout.LayoutParams backButtonLp = new LinearLayout.LayoutParams (
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(buttonHeight * density));
		backButtonLp.topMargin = (int)(topMargin * density);
		backButtonLp.bottomMargin = (int)(bottomMargin * density);
		
		LinearLayout backButton = (LinearLayout) findViewById(IdRes.date_bar);
		backButton.setLayoutParams(backButtonLp);
		
		FrameLayout.LayoutParams dateBoxLp = new FrameLayout.LayoutParams (
				(int)(dateBoxWidth * density), (int)(dateBoxHeight * density));
		dateBoxLp.gravity = Gravity.CENTER;
		
		LinearLayout dateBox = (LinearLayout) findViewById(IdRes.date_box);
		dateBox.setLayoutParams(dateBoxLp);
		
		FrameLayout.LayoutParams leftButtonLp = new FrameLayout.LayoutParams(
				(int) (arrowWidth * density), (int) (buttonHeight * density));
		leftButtonLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		
		LinearLayout leftButton = (LinearLayout) findViewById(IdRes.left_button);
		leftButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftButton.setPadding((int) (paddingLeft * density), 0, 0, 0);
		leftButton.setLayoutParams(leftButtonLp);
		// Left arrow taps go to ConnectionLogRefreshListener and right arrow taps to
		// ConnectionLogRefreshClickListener; both receive this activity.
		leftButton.setOnClickListener(new ConnectionLogRefreshListener(this));
		
		FrameLayout.LayoutParams rightButtonLp = new FrameLayout.LayoutParams(
				(int) (arrowWidth * density), (int) (buttonHeight * density));
		rightButtonLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		leftButtonLp.rightMargin = (int) (paddingLeft * density);
        
		LinearLayout rightButton = (LinearLayout) findViewById(IdRes.right_button);
        rightButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightButton.setPadding(0, 0, (int) (paddingLeft * density), 0);
        rightButton.setLayoutParams(rightButtonLp);
		rightButton.setOnClickListener(new ConnectionLogRefreshClickListener(this));
        
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams (
				(int) (iconWidth * density), (int) (iconHeight * density));
        
        ImageView leftArrow = (ImageView) findViewById(IdRes.left_arrow);
        leftArrow.setLayoutParams(arrowLp);
        // The left arrow shows a rotated copy of the same drawable that the right arrow shows
        // unrotated.
        leftArrow.setImageBitmap(BitmapUtil.loadRotatedBitmap(getResources(), DrawableIds.arrow));
        
        ImageView rightArrow = (ImageView) findViewById(IdRes.right_arrow);
        rightArrow.setLayoutParams(arrowLp);
        rightArrow.setImageResource(DrawableIds.arrow);
        
        FrameLayout.LayoutParams dateButtonLp = new FrameLayout.LayoutParams(
				(int) (dateRowWidth * density), (int) (buttonHeight * density));
        dateButtonLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        
        LinearLayout dateButton = (LinearLayout) findViewById(IdRes.date_button);
        dateButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dateButton.setLayoutParams(dateButtonLp);
        // Taps on the date row go to ConnectionLogPickerClickListener.
        dateButton.setOnClickListener(new ConnectionLogPickerClickListener(this));
        
        LinearLayout.LayoutParams calendarLp = new LinearLayout.LayoutParams (
				(int) (calendarIconWidth * density), (int) (calendarIconHeight * density));
        
        ImageView calendarButton = (ImageView) findViewById(IdRes.calendar_icon);
        calendarButton.setLayoutParams(calendarLp);
        
        yearView = (TextView) findViewById(IdRes.year_text);
        monthView = (TextView) findViewById(IdRes.month_text);
        dayView = (TextView) findViewById(IdRes.day_text);
        
        // COMPLEX_UNIT_PX takes the size as raw pixels, so density * textSize is used as is; at
        // density 2.0 the text is 80 px.
        yearView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
		yearView.setTypeface(regularTypeface);
		
		monthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
		monthView.setTypeface(regularTypeface);
		
		dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
		dayView.setTypeface(regularTypeface);
		
		AutoAddScrollView logFeed = (AutoAddScrollView) findViewById(IdRes.log_scroll_view);
        // Scroll events of the log feed are handed to ConnectionLogHandler, which receives this
        // activity.
        logFeed.setScrollHandler(new ConnectionLogHandler(this));
        
        FrameLayout.LayoutParams logLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        logContainer = (LinearLayout) findViewById(IdRes.log_container);
        logContainer.setLayoutParams(logLp);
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
		
		// Unbind from the cloud service
		if (cloudService != null) {
			
			// Release the entity model object
			if (logService != null){
				logService = null;
			}
			
			unbindService(this);
			cloudService = null;
		}
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results and other request codes leave the shown day unchanged.
		if (resultCode == Activity.RESULT_OK) {
			
			if(requestCode == this.requestCode){
				needsReload = true;
				dateChanged = true;
				
				// toEndOfDayUtc treats the first 14 characters of the returned "date" as local
				// time and stores their UTC form; the two flags make refreshLog go through
				// reloadLog instead of resetting to today.
				selectedDate = toEndOfDayUtc(data.getStringExtra("date"));
				
				refreshLog();
			}
		}
	}
	
	/**
	 * Clears the flags, the rows and loadedDate so that showDate redraws the header before
	 * requesting selectedDate.
	 */
	final void reloadLog(){	

		needsReload = false;
		dateChanged = false;
		logContainer.removeAllViews();
		loadedDate = "";
		
		showDate(selectedDate);
	}

	
	private static String twoDigits(int n) {
		// Pads 0 to 9 with a leading zero, e.g. 7 gives "07" and 12 gives "12"; four-digit years
		// pass through unchanged.
		return (n<10) ? ("0"+n) : String.valueOf(n);
	}
	
	void showDate(String selectedDate){
		// The overlay is shown on every call, even when the header is left alone.
		loadingView.setVisibility(View.VISIBLE);
		
		// Only the first call after a reset draws the header; storing the local day here makes
		// later calls skip it.
		if(loadedDate.isEmpty()){
			
			loadedDate = toDayString(selectedDate);
			
			int year = Integer.parseInt(selectedDate.substring(0, 4));
			int month = Integer.parseInt(selectedDate.substring(4, 6)) - 1;
			int day = Integer.parseInt(selectedDate.substring(6, 8));
			int hour = Integer.parseInt(selectedDate.substring(8, 10));
			int minute = Integer.parseInt(selectedDate.substring(10, 12));
			int second = Integer.parseInt(selectedDate.substring(12, 14));
			
			// Reverses toEndOfDayUtc: the UTC fields are parsed as local time and the zone offset
			// is added, so calendar holds the local date of the stored instant.
			GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute, second);
			long printTime = gc.getTimeInMillis();
			printTime += TimeZone.getDefault().getOffset(printTime);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(printTime);
			
			// The locale is matched by substring of its string form, so for example "zh_CN",
			// "zh_TW" and "ko_KR" each pick their branch.
			if (Locale.getDefault().toString().contains("zh")) {
				yearView.setText(" "+calendar.get(Calendar.YEAR)+"\uf98e");
				monthView.setText(" "+(calendar.get(Calendar.MONTH)+1)+"月");
				dayView.setText(" "+calendar.get(Calendar.DAY_OF_MONTH)+"日");
			} else if (Locale.getDefault().toString().contains("ko")) {
				yearView.setText(" "+calendar.get(Calendar.YEAR)+"년");
				monthView.setText(" "+(calendar.get(Calendar.MONTH)+1)+"월");
				dayView.setText(" "+calendar.get(Calendar.DAY_OF_MONTH)+"일");
			} else {
				String day_of_week = "";
				switch (calendar.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.SUNDAY :
						day_of_week = " Sun";
						break;
			
					case Calendar.MONDAY :
						day_of_week = " Mon";
						break;
			
					case Calendar.TUESDAY :
						day_of_week = " Tue";
						break;
			
					case Calendar.WEDNESDAY :
						day_of_week = " Wed";
						break;
			
					case Calendar.THURSDAY :
						day_of_week = " Thu";
						break;
			
					case Calendar.FRIDAY :
						day_of_week = " Fri";
						break;
			
					case Calendar.SATURDAY :
						day_of_week = " Sat";
						break;
				}
				String monthName = "";
				switch(calendar.get(Calendar.MONTH)){
				case 0: monthName = " Jan"; break;
			    case 1: monthName = " Feb"; break;				      
			    case 2: monthName = " Mar"; break; 
			    case 3: monthName = " Apr"; break;
			    case 4: monthName = " May"; break;
			    case 5: monthName = " Jun"; break;
			    case 6: monthName = " Jul"; break;
			    case 7: monthName = " Aug"; break;
			    case 8: monthName = " Sep"; break;
			    case 9: monthName = " Oct"; break;
			    case 10: monthName = " Nov"; break;
			    case 11: monthName = " Dec"; break;
				}
				
				yearView.setText(" "+day_of_week+","+monthName+". ");
				monthView.setText(calendar.get(Calendar.DAY_OF_MONTH)+"");
				dayView.setText(", "+calendar.get(Calendar.YEAR));
			}		
		}

		// The request goes out on every call, whether or not the header was redrawn.
		logService.getConnectionLog(selectedDate, new ConnectionLogServiceCallback(this, logSyncHandler));

	}
	/**
	 * Converts a UTC timestamp string to the local calendar day yyyyMMdd by parsing its fields as
	 * local time and adding the zone offset; in a +9 h zone, 20:00:00 UTC on day 15 becomes 05:00
	 * local on day 16, giving day 16.
	 */
	private static String toDayString(String selectedDate) {
		
		int year = Integer.parseInt(selectedDate.substring(0, 4));
		int month = Integer.parseInt(selectedDate.substring(4, 6)) - 1;
		int day = Integer.parseInt(selectedDate.substring(6, 8));
		int hour = Integer.parseInt(selectedDate.substring(8, 10));
		int minute = Integer.parseInt(selectedDate.substring(10, 12));
		int second = Integer.parseInt(selectedDate.substring(12, 14));
		
		GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute, second);
		long printTime = gc.getTimeInMillis();
		printTime += TimeZone.getDefault().getOffset(printTime);
		
		Date printDate = new Date(printTime);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		
		return df.format(printDate);
	}
	/**
	 * Mirror of toDayString's shift: the first 14 characters are taken as local time and the zone
	 * offset is subtracted; in a +9 h zone local 23:59:59 becomes 14:59:59 UTC on the same day,
	 * then ".999Z" is appended.
	 */
	private static String toEndOfDayUtc(String selectedDate) {
		
		int year = Integer.parseInt(selectedDate.substring(0, 4));
		int month = Integer.parseInt(selectedDate.substring(4, 6)) - 1;
		int day = Integer.parseInt(selectedDate.substring(6, 8));
		int hour = Integer.parseInt(selectedDate.substring(8, 10));
		int minute = Integer.parseInt(selectedDate.substring(10, 12));
		int second = Integer.parseInt(selectedDate.substring(12, 14));
		
		GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute, second);
		long printTime = gc.getTimeInMillis();
		printTime -= TimeZone.getDefault().getOffset(printTime);
		
		Date printDate = new Date(printTime);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		
		return df.format(printDate) + ".999Z";
	}
	private void refreshLog() {
	
		// Without needsReload nothing happens, so a later reconnection of the service does not
		// reload the list.
		if(needsReload) {
			
			loadingView.bringToFront();
			loadingView.setVisibility(View.VISIBLE);

			// dateChanged, set by onActivityResult, keeps the chosen selectedDate; otherwise the
			// day is reset to today.
			if(dateChanged){
				
				reloadLog();
			}
			else{	
				needsReload = false;
				dateChanged = false;
				logContainer.removeAllViews();
				loadedDate = "";
				
				// The current UTC time is formatted as fields, turned into the local day and given
				// 235959 as its local time, which toEndOfDayUtc converts to UTC; in a +9 h zone at
				// 20:00 UTC on day 15 this picks day 16 and stores 14:59:59 UTC on day 16.
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				
				selectedDate = toDayString(twoDigits(cal.get(Calendar.YEAR)) 
					+ twoDigits(cal.get(Calendar.MONTH) + 1)
					+ twoDigits(cal.get(Calendar.DAY_OF_MONTH))
					+ twoDigits(cal.get(Calendar.HOUR_OF_DAY))
					+ twoDigits(cal.get(Calendar.MINUTE))
					+ twoDigits(cal.get(Calendar.SECOND)) + ".000Z");
				
				selectedDate = toEndOfDayUtc(selectedDate + "235959.999Z");
				showDate(selectedDate);			
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Also runs if the service reconnects, but refreshLog then reloads only if needsReload is
		// still set.
		cloudService = ((CloudBinder) service).getService();
		
		// The HubService for serialNumber becomes the target of every later getConnectionLog
		// request.
		logService = cloudService.findOrCreateWidget(serialNumber, false);
		refreshLog();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the service reference is cleared; logService stays set, and onDestroy then skips
		// unbindService.
		cloudService = null;
	}
}
