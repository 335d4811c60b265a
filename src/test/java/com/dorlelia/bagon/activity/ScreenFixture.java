package com.dorlelia.bagon.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorlelia.bagon.service.CloudService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test-side wiring for the control and settings screens: their bindService calls are answered with
 * the binder of a CloudService the test creates, whose default hub is the one given.
 */
public final class ScreenFixture {
	private ScreenFixture() {
	}

	public static CloudService startWithHub(String serial) {
		Application app = RuntimeEnvironment.getApplication();
		CloudService service = Robolectric.setupService(CloudService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		service.setDefaultWidget(service.createHub(serial, false));
		return service;
	}
}
