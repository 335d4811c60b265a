package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget: a widget bound to a hub shows that hub's shortcut labels. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutWidgetTest {
	@Test
	public void boundWidgetShowsTheHubsShortcuts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(ShortcutWidgetProvider.class, ResourceIds.LayoutIds.shortcut_widget);
		CloudService service = Robolectric.setupService(CloudService.class);
		HubService hub = service.createHub("HUB-0005", true);
		hub.restoreState(new JSONObject().put("serial", "HUB-0005").put("manager", "M-5")
				.put("widgets", new JSONArray().put(widgetId))
				.put("widget_actions", new JSONArray().put(new JSONObject().put("action", "1")
						.put("id", "scene-1").put("type", "scene").put("tag", "Good night").put("res_id", ""))));
		service.addHub(hub);

		new ShortcutWidgetProvider().onUpdate(app, manager, new int[] { widgetId });

		View widget = shadowOf(manager).getViewFor(widgetId);
		assertNotNull("widget not drawn", widget);
		assertEquals("Good night", ((TextView) widget.findViewById(ResourceIds.IdRes.widget_label1)).getText().toString());
	}
}
