package com.dorlelia.bagon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorlelia.bagon.service.CloudService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test-side wiring: Robolectric does not run a bound service by itself, so the screens' bindService
 * calls are answered with the binder of a CloudService the test creates.
 */
final class CloudServiceBinding {
	static CloudService start() {
		Application app = RuntimeEnvironment.getApplication();
		CloudService service = Robolectric.setupService(CloudService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		return service;
	}
}
