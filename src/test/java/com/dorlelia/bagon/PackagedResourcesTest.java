package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids the code writes as numbers (haf DrawableIds, DimenIds) name the packaged resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackagedResourcesTest {
	@Test
	public void numericIdsResolveToPackagedResources() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		assertEquals("icon", resources.getResourceEntryName(0x7f02008b));
		assertNotNull(resources.getDrawable(0x7f02008b, null));
		assertEquals("paddingLarge", resources.getResourceEntryName(0x7f07028d));
		assertEquals(16 * resources.getDisplayMetrics().density, resources.getDimension(0x7f07028d), 0.01);
	}
}
