package com.dorlelia.bagon.portable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test set-up shared by the portable tests: the cloud stand-in with the hub provisioned, the hub's
 * identity in its files, the stand-in stick on USB, and PortableService created and handed to
 * whoever binds it.
 */
final class PortableHub {
	final CloudStandIn cloud;
	final StandInStick stick;
	final ServiceController<PortableService> controller;
	final PortableService service;

	PortableHub() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0001", "secret");
		cloud.pointProperties();
		stick = new StandInStick(0x0a0b0c0d);
		StickSetup.plugIn(stick);
		Application app = RuntimeEnvironment.getApplication();
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "datastore.json"));
		w.write("{\"sn\":\"HUB-0001\",\"password\":\"secret\"}");
		w.close();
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
		if (!waitFor(() -> service.getState() == ServiceState.STARTED, 60000))
			throw new AssertionError("the portable hub did not start: " + service.getState());
	}

	void stop() {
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

	/** Runs the main looper until the condition holds; false after timeoutMillis of real time. */
	static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return condition.call();
	}
}
