package com.dorlelia.bagon.portable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInStick;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test set-up shared by the portable tests: the cloud stand-in with the hub provisioned, the hub's
 * identity in its files, the stand-in stick on USB, and PortableService created and handed to
 * whoever binds it; a test rule, stopped after each test.
 */
final class PortableHub extends ExternalResource {
	CloudStandIn cloud;
	StandInStick stick;
	ServiceController<PortableService> controller;
	PortableService service;

	@Override
	protected void before() throws Exception {
		stick = new StandInStick(0x0a0b0c0d);
		cloud = StickSetup.provisionHub("HUB-0001", "secret", stick);
		Application app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(PortableService.class).create();
		service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, PortableService.class), service.onBind(null));
	}

	/** Runs the service's start-up (what startService does) until every step has run. */
	void start() throws Exception {
		controller.startCommand(0, 1);
		awaitStarted();
	}

	void awaitStarted() throws Exception {
		if (!StickSetup.waitFor(() -> service.getState() == ServiceState.STARTED, 60000))
			throw new AssertionError("the portable hub did not start: " + service.getState());
	}

	@Override
	protected void after() {
		try {
			service.stopController();
		} catch (IllegalStateException e) {
			// NestManager.disconnect's Firebase unauth refuses a custom (stand-in) Firebase host
			// that has no authentication server; reported to the Nest part.
		} finally {
			StickSetup.stopControllers();
			cloud.stop();
		}
	}
}
