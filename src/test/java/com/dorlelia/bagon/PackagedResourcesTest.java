package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import com.dorlelia.haf.DimenIds;
import com.dorlelia.haf.DrawableIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ids the code writes as numbers (haf DrawableIds, DimenIds) name the packaged resources, and
 * the generated holders name the same ids as R.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagedResourcesTest {
	@Test
	public void numericIdsResolveToPackagedResources() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		assertEquals("icon", resources.getResourceEntryName(DrawableIds.icon));
		assertNotNull(resources.getDrawable(DrawableIds.icon, null));
		assertEquals("paddingLarge", resources.getResourceEntryName(DimenIds.paddingLarge));
		assertEquals(16 * resources.getDisplayMetrics().density, resources.getDimension(DimenIds.paddingLarge), 0.01);
		assertEquals(R.string.app_name, ResourceIds.StringIds.app_name);
		assertEquals(R.layout.activity_splash, ResourceIds.LayoutIds.activitySplash);
	}
}
