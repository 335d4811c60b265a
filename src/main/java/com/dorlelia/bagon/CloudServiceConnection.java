/*
 * Binds the splash activity to CloudService and drives startup once the binder arrives. run
 * requests the bind. onServiceConnected stores the service and shows the version text, then picks
 * one path: post message 101 when there are no widgets, load coordinators when there is no default
 * widget, open a closed default device with AccountOpenCallback, or schedule the load directly.
 * The bound flag is shared with AccountOpenCallback so that only one failure path falls back to
 * loadCoordinators. Each coordinator request adds its HubService to pendingTasks, and
 * CoordinatorUpdateCallback removes it again.
 */
package com.dorlelia.bagon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorlelia.bagon.config.ResourceIdGroupB;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.HashMap;

final class CloudServiceConnection implements ServiceConnection, Runnable {
	final SplashActivity activity;
	boolean bound;

	CloudServiceConnection(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// BIND_AUTO_CREATE creates the service if it is not running yet. A false return is only
		// logged, and nothing else here starts the load.
		if (!this.activity.bindService(new Intent(this.activity,
				CloudService.class), this, Context.BIND_AUTO_CREATE)) {
			Log.e(this.activity.title, "failed to bind cloudService instance");
		}
	}

	public final void onServiceConnected(final ComponentName componentName,
			final IBinder binder) {
		final String title = this.activity.title;
		this.activity.cloudService = ((CloudBinder) binder).getService();
		if (this.activity.versionText != null) {
			this.activity.versionText.setText("ver. "
					+ this.activity.cloudService
							.getString(ResourceIdGroupB.appVersion) + " ");
		}
		// With no widgets, message 101 reaches the handler after 100 ms. SplashHandler answers it
		// by posting the timeout runnable 1 s later.
		if (this.activity.cloudService.getWidgets().size() == 0) {
			this.activity.handler.sendEmptyMessageDelayed(101, 100L);
		} else {
			this.activity.cloudDevice = this.activity.cloudService
					.getDefaultWidget();
			if (this.activity.cloudDevice == null) {
				this.loadCoordinators();
				return;
			} else {
				// An empty temp_scale setting is given the default "c" before update is called.
				// loadCoordinators applies the same default to each widget.
				if (this.activity.cloudDevice.getAppSetting("temp_scale").equals(
						"")) {
					this.activity.cloudDevice.putAppSetting("temp_scale", "c");
				}
				this.activity.cloudService.update();
			}
			if (this.activity.cloudDevice.isClosed()) {
				// Set before connectCoordinator so the failure callbacks know to fall back to updating
				// coordinators.
				this.bound = true;
				this.activity.cloudDevice.connectCoordinator(new AccountOpenCallback(this,
						this.activity.requestHelper), true);
			} else {
				this.scheduleLoad();
			}
		}
	}

	public final void onServiceDisconnected(final ComponentName componentName) {
		final String title = this.activity.title;
		new StringBuilder().append(this.getClass().getSimpleName())
				.append(":onServiceDisconnected");
	}

	/**
	 * Clears bound so that a later AccountOpenCallback failure does not also load coordinators. It
	 * then drops any pending message 100 and, unless usbChecked is set, posts pollRunnable after 1
	 * s.
	 */
	final void scheduleLoad() {
		this.bound = false;
		this.activity.handler.removeMessages(100);
		if (!this.activity.usbChecked) {
			SplashActivity.ignoreEvent();
			this.activity.handler
					.postDelayed(
							this.activity.pollRunnable,
							1000L);
		}
	}

	final void loadCoordinators() {
		// Does nothing once the activity is finishing. Each HubService joins pendingTasks before
		// its getCoordinator call, so its callback finds the entry to remove. With no widgets, no
		// request is made and pendingTasks gets no new entries.
		if (!this.activity.finishing) {
			HashMap map = new HashMap<>();
			for (HubService s : (ArrayList<HubService>) this.activity.cloudService.getWidgets()) {
				map.put(s.getSerial(), s);
				this.activity.pendingTasks.add(s);
				if (s.getAppSetting("temp_scale").equals("")) {
					s.putAppSetting("temp_scale", "c");
				}
				s.getCoordinator(new CoordinatorUpdateCallback(
						this, this.activity.requestHelper, s));
			}
		}
	}
}
