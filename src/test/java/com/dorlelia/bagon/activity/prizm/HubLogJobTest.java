package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hub's logs as the cloud stand-in keeps them, shown by the app's log screens: the hub's going
 * online is listed as connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class HubLogJobTest extends HubWithNodes.JobTest {
	@Test
	public void connectionLogListsTheHubConnected() throws Exception {
		hub = new HubWithNodes("HUB-0096");
		// opened from the hub list's row for the hub
		ConnectionLogActivity screen = Robolectric.buildActivity(ConnectionLogActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ConnectionLogActivity.class).putExtra("sn", "HUB-0096")).setup().get();
		List<PrizmItemView> rows = new ArrayList<PrizmItemView>();
		assertTrue("no connection entry", HubWithNodes.waitFor(
				() -> !find(screen.getWindow().getDecorView(), PrizmItemView.class, rows).isEmpty(), 10000));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connected),
				((TextView) rows.get(0).findViewById(R.id.status_text)).getText().toString());
	}

	private static <T> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}
}
