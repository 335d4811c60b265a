/*
 * Startup screen that stops if another listed edition is installed; otherwise it lays out logo and
 * text scaled by density, deletes old logs and starts a background update check. checkUsbDevices
 * either opens the USB screen when a listed vendor and product pair is attached, or schedules a
 * CloudServiceConnection task plus a delayed message 100. onResume reschedules that pair when the
 * intent has no "action" extra and finishes on "exit". onPause and onDestroy cancel message 100,
 * and onDestroy also unbinds the service held by the task. A static reference to the current
 * instance lets finishSplash close it.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.portable.UsbAttachedActivity;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.ModelUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SplashActivity extends Activity {
	final String title = "bagon " + getClass().getSimpleName();
	/**
	 * timeoutMs delays message 100; pollIntervalMs delays the first message 102 sent from
	 * onCreate.
	 */
	private final int timeoutMs = 15000;
	private final int pollIntervalMs = 1000;
    
	/**
	 * Set in onCreate and cleared by finishSplash; holds the most recently created instance.
	 */
	private static Activity currentActivity;

	/*Splash screen information*/
	private ImageView logo;
	TextView versionText;
	
	/*Request helper stuffs*/
	Handler handler;	
	TaskManager requestHelper;
	
	/*Connected cloud services*/
	CloudService cloudService;
	CloudServiceConnection timeoutTask;
	HubService cloudDevice;
	final ArrayList pendingTasks = new ArrayList();
	
	/*Miscellaneous vars*/
	boolean finishing = false;
	boolean usbChecked = false;
	
	/*Scaling related vars*/
	protected float density;
	private final float logTextSize = 18, logMargin = 10;

	/*USB device information*/
	UsbManager usbManager;
	/**
	 * Each row is a {vendorId, productId} pair matched against attached USB devices.
	 */
	static final int[][] usbDeviceIds = new int[][]{
		{1659, 8963},
		{1624, 512},
		{10899, 770},
		{10899, 785}
	};

	/*Latest intent delivered through onNewIntent*/
	private Intent pendingIntent;

	final Runnable timeoutRunnable = new PrizmListLaunchRunnable(this);
	final Runnable pollRunnable = new HomeRouteRunnable(this);

	static void ignoreEvent() {
	}

	/**
	 * Opens the market details URI for this package; if no activity handles it the exception is
	 * swallowed, and the activity finishes either way.
	 */
	static void openMarketPage(SplashActivity activity) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// No app on this device handles market links.
		}
		activity.finish();
	}

	static void checkUsbDevices(SplashActivity activity) {
		boolean attached = false;
		/*Look for a known USB device*/
		if(!ModelUtil.isModel(3)) {
			activity.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
			// The labeled break leaves both loops at the first matching device.
			search:
			for(UsbDevice device : activity.usbManager.getDeviceList().values()) {
				for(int index = 0; index < usbDeviceIds.length; index++) {
					if(device.getVendorId() == usbDeviceIds[index][0] && device.getProductId() == usbDeviceIds[index][1]) {
						attached = true;
						break search;
					}
				}
			}
		}
		
		if(attached) {
			activity.startActivity(new Intent(activity, UsbAttachedActivity.class));
			activity.finish();
		} else {
			// Stored so onResume can reschedule it and onDestroy can unbind through it; the task
			// runs after 300 ms and message 100 follows after timeoutMs.
			activity.timeoutTask = new CloudServiceConnection(activity);
			activity.handler.sendEmptyMessageDelayed(100, activity.timeoutMs);
			activity.handler.postDelayed(activity.timeoutTask, 300);
		}
	}

	static boolean setUsbChecked(SplashActivity activity) {
		activity.usbChecked = true;
		// Always returns true.
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySplash);
        
        currentActivity = this;
        
        /*Check if another edition of the app is installed*/
        boolean confirmed = false;
        PackageManager pm = getPackageManager();
        String myPackage = getPackageName();
        
        String[] appPackages = new String[]{
        		"com.dorlelia.bagon", "com.dorlelia.bagon.app.amazon", "com.dorlelia.bagon.app.shangdong",
        		"com.dorlelia.bagon.app.cocoon", "com.dorlelia.bagon.app.konka", "com.dorlelia.bagon.remote",
        		"com.dorlelia.ha", "com.dorlelia.ha.app.cocoon", "com.dorlelia.ha.app.shangdong",
        		"com.dorlelia.ha.app.konka", "com.dorlelia.ha.app.commax"
        		};
        
        // The own package is skipped; the loop stops at the first other listed package that has a
        // launch intent.
        for(String appPackage : appPackages) {
        	if(!appPackage.equals(myPackage) && (pm.getLaunchIntentForPackage(appPackage) != null)) {
        		confirmed = true;
        		break;
        	}
        }

        if(confirmed) {
        	Intent intent = new Intent(this, MessagePopupActivity.class);
        	intent.putExtra("msg", getResources().getString(StringIds.otherAppInstalled));
        	
        	startActivity(intent);
			this.finish();
			
			// Returning here leaves handler null, which is why onDestroy checks it.
			return;
        }
        
        handler = new SplashHandler(this);
        requestHelper = new TaskManager(handler);
    
        density = DisplayUtil.getScale(getApplicationContext());
        
        /*Hide the background */
        ImageView bg = (ImageView) findViewById(IdRes.splashBackground);
        bg.setVisibility(View.GONE);
        
        ImageView logoOverlay = (ImageView) findViewById(IdRes.logoOverlay);
        logoOverlay.setVisibility(View.GONE);
        
        /*Set the splash screen ImageView*/
        FrameLayout.LayoutParams iconLayout = new FrameLayout.LayoutParams((int)(292 * density), 
        		(int)(380 * density));
        iconLayout.gravity = Gravity.CENTER;
        iconLayout.bottomMargin = (int)(100 * density);
        logo = (ImageView) findViewById(IdRes.splashLogo);
        logo.setLayoutParams(iconLayout);
        
        /*Set text fonts*/
		Typeface myriadLight = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		
        /*Set the bottomText field*/
		FrameLayout.LayoutParams bottomTextLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomTextLayout.bottomMargin = (int)(logMargin * density);
		bottomTextLayout.gravity = Gravity.BOTTOM;
		
		TextView bottomText = (TextView) findViewById(IdRes.bottomText);
		bottomText.setTypeface(myriadLight);
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, logTextSize * density);
		bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomText.setLayoutParams(bottomTextLayout);
		
		/*Set the version text field*/
		FrameLayout.LayoutParams versionTextLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		versionTextLayout.bottomMargin = (int)(logMargin * density);
		versionTextLayout.gravity = Gravity.BOTTOM;
		
		versionText = (TextView) findViewById(IdRes.versionText);
		versionText.setTypeface(myriadLight);
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, logTextSize * density);
		versionText.setGravity(Gravity.RIGHT);
		versionText.setLayoutParams(versionTextLayout);
		
		// Old logs are removed before any message or task is scheduled.
		deleteExpiredLogs();

        handler.sendEmptyMessageDelayed(102, pollIntervalMs);
		
		UpdateChecker checker = new UpdateChecker(getApplicationContext());
		UpdateCheckCallback callback = new UpdateCheckCallback(this, requestHelper, checker);
		// The update check runs on its own thread; its callback reports through requestHelper.
		new Thread(new UpdateCheckTask(checker, callback)).start();
	}


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so the next onResume reads this intent instead of getIntent.
		pendingIntent = intent;
	}
	
	protected void onResume() {
		if(pendingIntent == null) {
			pendingIntent = getIntent();
		}

		finishing = false;
		String action = pendingIntent.getStringExtra("action");
		// With no action, the pair is rescheduled only if checkUsbDevices already created
		// timeoutTask; "exit" finishes, and other values do nothing.
		if(action == null) {
			if(timeoutTask != null) {
				handler.sendEmptyMessageDelayed(100, timeoutMs);
	        	handler.postDelayed(timeoutTask, 300);
			}
		} else if(action.equals("exit")) {
			finish();
		}
		super.onResume();
	}
	
	protected void onPause() {
		// Stops message 100 while paused; onResume posts it again.
		handler.removeMessages(100);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if(handler != null) {
			handler.removeMessages(100);	
			handler.removeCallbacks(timeoutTask);
		}
		
		finishing = true;		
		if(timeoutTask != null) {
			CloudServiceConnection connection = timeoutTask;
			// Unbinds through the connection object only while its service field is set, then
			// clears it.
			if(connection.activity.cloudService != null) {
				connection.activity.unbindService(connection);
				connection.activity.cloudService = null;
			}
			timeoutTask = null;
		}
		if(requestHelper != null) requestHelper.cancelAll();
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finishing = true;
		
		super.onBackPressed();
	}
	
	/**
	 * Lists the app files directory and deletes every file whose name isLogExpired accepts.
	 */
	private void deleteExpiredLogs() {
		File filesDir = new File(getFilesDir().getAbsolutePath());
		File[] filelist = filesDir.listFiles();
		
		for(File log : filelist) {
			if(isLogExpired(log.getName())) {
				log.delete();
				new StringBuilder().append("log file expired ").append(log.getName());				
			}
		}
	}
	
	/**
	 * Names must start with a 14-digit yyyyMMddHHmmss timestamp. A non-numeric prefix counts as
	 * not expired. A name shorter than 14 characters also counts as not expired.
	 */
	private static boolean isLogExpired(String fileName) {
		boolean expired = false;
		if(fileName.length() < 14) {
			return expired;
		}
		
		try {
			int year = Integer.parseInt(fileName.substring(0, 4));
			// GregorianCalendar months are zero-based, so the two month digits are reduced by one.
			int month = Integer.parseInt(fileName.substring(4, 6)) - 1;
			int day = Integer.parseInt(fileName.substring(6, 8));
			int hour = Integer.parseInt(fileName.substring(8, 10));
			int minute = Integer.parseInt(fileName.substring(10, 12));
			int second = Integer.parseInt(fileName.substring(12, 14));
			
			long fileTime = new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
			TimeZone timeZone = TimeZone.getDefault();
			// Adds the default zone's offset at that instant to the millis built from the name's
			// fields.
			fileTime += timeZone.getOffset(fileTime);
			
			Date logDate = new Date(fileTime);
			Date nowDate = new Date();
			// 1209600000 ms is 14 days (14 x 24 x 3600 x 1000), so only logs older than two weeks
			// count as expired.
			expired = nowDate.getTime() - logDate.getTime() > 1209600000L ? true : false;
		} catch(NumberFormatException e) {			
		}
		
		return expired;
	}

	public static void finishSplash() {
		// Finishes and clears the stored instance; later calls do nothing until onCreate sets it
		// again.
		if(currentActivity != null) {
			currentActivity.finish();
			currentActivity = null;
		}
	}
}
