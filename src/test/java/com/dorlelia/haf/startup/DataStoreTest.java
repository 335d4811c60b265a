package com.dorlelia.haf.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	private final List<String> log = new ArrayList<String>();

	private Callback callback() {
		return new Callback(new Handler(), "load", null) {
			@Override
			public void onSuccess() {
				log.add("loaded");
			}

			@Override
			public void onFailure(int code) {
				log.add("failed " + code);
			}
		};
	}

	@Test
	public void theIdentityIsReadFromTheGatewayDirectoryAndItsAbsenceIsError109() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hub");
		dir.mkdirs();
		new DataStore(dir).load(callback());
		FileWriter w = new FileWriter(new File(dir, "datastore.json"));
		w.write("{\"sn\":\"HUB0001\",\"model\":\"SS302-US\"}");
		w.close();
		DataStore store = new DataStore(dir);
		store.load(callback());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("failed 109", "loaded"), log);
		assertEquals("HUB0001", store.getSerialNumber());
		assertEquals("SS302-US", store.getModelName());
	}
}
