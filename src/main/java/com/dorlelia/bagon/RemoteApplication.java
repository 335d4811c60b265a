/*
 * Initializes the Fabric framework with the Crashlytics kit when the application process starts.
 */
package com.dorlelia.bagon;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class RemoteApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		Fabric.with(this, new Crashlytics());
		
	}
}
