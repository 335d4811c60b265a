/*
 * A dialog-like activity that asks for USB permission for attached devices whose vendor and
 * product ids match its table, then binds PortableService once no request is pending. On
 * connection it starts the service if no controller runs yet, sends an availability broadcast, and
 * posts LaunchDeviceMgmtRunnable to run 2000 ms later. UsbPermissionReceiver receives the
 * permission replies. On releases newer than 3, requestUsbPermissions returns at once, so this
 * activity neither requests permission nor binds there.
 */
package com.dorlelia.bagon.portable;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.util.DeviceCapabilities;
import com.dorlelia.haf.view.ViewScaleHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UsbAttachedActivity extends Activity implements ServiceConnection {

	/**
	 * Holds each device that a permission request was sent for; binding from requestUsbPermissions
	 * only happens while this is empty.
	 */
	final List requestedDevices = new ArrayList();

	UsbManager usbManager;
	PendingIntent permissionIntent;
	private BroadcastReceiver usbReceiver;
	PortableService service;
	private Handler handler;

	private float scale;

	/**
	 * Brings TopActivity forward with the activities above it cleared, passing the extra action
	 * "exit".
	 */
	void exitToTop() {
		Intent intent = new Intent(getApplicationContext(), TopActivity.class);
		intent.putExtra("action", "exit");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(LayoutIds.activity_usb_attached);
		
		handler = new Handler();

		scale = ViewScaleHelper.getScale(getApplicationContext());

		// The container has a fixed size in unscaled units; for example, scale 0.5 gives 241 × 513
		// px.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (483 * scale), (int) (1026 * scale));

		final LinearLayout container = (LinearLayout) findViewById(IdRes.usb_container);
		container.setLayoutParams(params);

		requestUsbPermissions();
	}

	@Override
	public void onDestroy() {
		if (service != null) {
			unbindService(this);
			service = null;
		}

		if (handler != null) {
			// Drops the pending retryTask so it cannot run after the activity is gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
			unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iservice) {
		ServiceBinder binder = (ServiceBinder) iservice;
		service = binder.service;

		if (!service.isStarted()) {
			// Starting the service runs onStartCommand, which starts the controller; both branches
			// then post the same delayed task.
			startService(new Intent(this, PortableService.class));
			Intent intent = new Intent("com.dorlelia.haf.service.available");
			intent.addCategory("com.dorlelia.ha");
			sendBroadcast(intent);
			handler.postDelayed(retryTask, 2000);
		} 
		else {
			handler.postDelayed(retryTask, 2000);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	final void bindHafService() {
		if(!bindService(new Intent(this, PortableService.class), this,
				Context.BIND_AUTO_CREATE))
			Log.e("haf","failed to bind HAF service");

	}

	/**
	 * A single instance, so removeCallbacksAndMessages in onDestroy also removes it.
	 */
	private final Runnable retryTask = new LaunchDeviceMgmtRunnable(this);

	/**
	 * Each row is a vendor id and product id pair; a device matches only when both equal the same
	 * row.
	 */
	private static final int[][] vendorProductIds = {
		{ 0x067b, 0x2303 },
		{ 0x0658, 0x0200 },
		{ 0x2A93, 0x0302 },
		{ 0x2A93, 0x0311 }
    };
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void requestUsbPermissions() {
		
		if (DeviceCapabilities.isReleaseNewerThan(3)) {
			return;
		}
		
		// The broadcast action matches the filter registered below, so permission replies reach
		// UsbPermissionReceiver.
		permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);

		usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		usbReceiver = new UsbPermissionReceiver(this);
		IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
		registerReceiver(usbReceiver, filter);

		for (Iterator i = usbManager.getDeviceList().values().iterator(); i.hasNext();) {
			UsbDevice usbDev = (UsbDevice) i.next();
			if (!usbManager.hasPermission(usbDev)) {
				for (int j = 0; j < vendorProductIds.length; j++) {
					if (usbDev.getVendorId() == vendorProductIds[j][0] &&
					  	usbDev.getProductId() == vendorProductIds[j][1]) {
						new StringBuilder("Requesting permission for device ").append(usbDev);
						requestedDevices.add(usbDev);
						usbManager.requestPermission(usbDev, permissionIntent);
						// Stops at the first matching row, so each device is requested only once.
						break;
						
					}
				}
			}
		}

		// No permission request is pending, so the service can be bound right away.
		if (requestedDevices.isEmpty() && service == null) {
			bindHafService();
		}
	}
}
