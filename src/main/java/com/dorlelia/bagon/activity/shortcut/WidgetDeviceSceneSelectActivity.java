/*
 * Lets the user pick a component or a scene to bind to a home-screen widget shortcut, then passes
 * that choice to WidgetDeviceSceneSettingActivity. onCreate reads the widget number from the
 * launching intent and sizes the tab bar, tab icons and labels by the screen density, but it
 * builds no lists. The lists are filled by buildContent once the cloud update completes, and again
 * on each onRefresh. The showingComponents flag chooses between a gallery of the device's
 * components and a scroll view of scenes, while the static tab helpers only swap colours and
 * visibility. The scroll views report picks back through onSelected, which reads the picked view's
 * tag to tell a scene from a component.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetDeviceSceneSelectActivity extends CloudClientActivity implements SelectionListener {

	/**
	 * Menu section passed to attachContent when the layout is attached in onCreate.
	 */
	private static final MenuCategory section = MenuCategory.SETTING;

	private View rootView;
	private TitlebarLayout titlebar;

	private Intent intent;
	/**
	 * Widget number from the launching intent, forwarded unchanged with every selection; if the
	 * extra is absent it becomes null.
	 */
	private String widgetNo = "";

	LinearLayout componentContainer;
	LinearLayout sceneContainer;

	LinearLayout tabContainer;
	LinearLayout tabBar;

	private LinearLayout componentTab;
	private LinearLayout sceneTab;
	TextView componentTabLabel;
	TextView sceneTabLabel;

	ImageView componentTabIcon;
	ImageView sceneTabIcon;

	/**
	 * Chooses the branch buildContent takes: true fills the gallery with components, false builds
	 * the scene list. The two tab helpers below never change it.
	 */
	boolean showingComponents;

	private Gallery galleryView;
	ShortcutScrollView componentScrollView;
	private ShortcutScrollView sceneScrollView;
	Handler handler;

	/**
	 * Device type name that showComponentList compares against each component's type name with an
	 * exact equals, so the initial "All" is compared literally like any other name.
	 */
	String filterName = "All";

	/**
	 * Refresh task created together with the instance and holding a reference to this activity.
	 */
	final Runnable refreshRunnable = new WidgetDeviceSceneSelectRefreshTask(this);

	// Lists the widget-capable components whose type name matches the current filter.
	static void showComponentList(WidgetDeviceSceneSelectActivity activity, ArrayList list) {
		// The scroll view is reused across calls: an existing one is released before being filled
		// again, and a new one is created only on first use.
		if (activity.componentScrollView != null) {
			activity.componentScrollView.release();
		} else {
			activity.componentScrollView = new ShortcutScrollView(activity);
		}

		// Clearing the container first keeps the reused scroll view from being added to it a
		// second time on a later call.
		activity.componentContainer.removeAllViews();

		StringBuffer stringBuffer = new StringBuffer();

		// A component is listed only if its type name equals filterName, its serial is non-empty
		// and it implements WidgetSource. Each match appends "c=<label>,", so labels A and B give
		// "c=A,c=B,", and no matches give an empty string.
		for (Component component : (ArrayList<Component>) list) {
			if (activity.filterName.equals(DeviceStrings.getDeviceTypeName(activity, component.getTargetClass()))
					&& !component.getSerial().isEmpty()
					&& component instanceof WidgetSource) {
				stringBuffer.append("c=" + component.getLabel() + ",");
			}
		}

		// The view is set up again in this order on each rebuild: the widget item is removed, this
		// activity becomes the selection listener, the view is reset, made read-only and emptied,
		// then given the device and the built string.
		activity.componentScrollView.removeItem("widget");
		activity.componentScrollView.setListener(activity);
		activity.componentScrollView.reset();
		activity.componentScrollView.setEditable(false);
		activity.componentScrollView.clearItems();
		activity.componentScrollView.setService(activity.device);
		activity.componentScrollView.setPageTitle(stringBuffer.toString());

		activity.componentContainer.addView(activity.componentScrollView);
	}

	/**
	 * Marks the component tab as selected: its icon switches on and its label gets #ffffff, the
	 * scene side switches off with #6d6d6d, and the header and component list show while the scene
	 * list hides. Does nothing while device is null.
	 */
	static void selectComponentTab(WidgetDeviceSceneSelectActivity activity) {
		if (activity.device != null) {
			activity.tabBar.setBackgroundResource(DrawableIds.tab_bar_component_selected);
			activity.componentTabIcon.setImageResource(DrawableIds.tab_component_icon_on);
			activity.componentTabLabel.setTextColor(Color.parseColor("#ffffff"));
			activity.sceneTabIcon.setImageResource(DrawableIds.tab_scene_icon_off);
			activity.sceneTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
			activity.tabContainer.setVisibility(View.VISIBLE);
			activity.componentContainer.setVisibility(View.VISIBLE);
			activity.sceneContainer.setVisibility(View.GONE);
			activity.componentContainer.invalidate();
		}
	}

	/**
	 * Mirror of selectComponentTab for scenes, except that the header held in tabContainer is
	 * hidden as well, so only the scene list shows. Also does nothing until device is set.
	 */
	static void selectSceneTab(WidgetDeviceSceneSelectActivity activity) {
		if (activity.device != null) {
			activity.tabBar.setBackgroundResource(DrawableIds.tab_bar_scene_selected);
			activity.componentTabIcon.setImageResource(DrawableIds.tab_component_icon_off);
			activity.componentTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
			activity.sceneTabIcon.setImageResource(DrawableIds.tab_scene_icon_on);
			activity.sceneTabLabel.setTextColor(Color.parseColor("#ffffff"));
			activity.tabContainer.setVisibility(View.GONE);
			activity.componentContainer.setVisibility(View.GONE);
			activity.sceneContainer.setVisibility(View.VISIBLE);
			activity.sceneContainer.invalidate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.widget_device_scene_select, null);
		// attachContent places the inflated root under the title bar for this menu section and
		// returns that title bar.
		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(StringIds.widget_shortcut_title);

		intent = getIntent();
		// If reading the extra throws, the user is sent to the list screen and the rest of setup
		// is skipped, so the views below stay unassigned.
		try {
			widgetNo = this.intent.getStringExtra("widget_no");
		} catch(NullPointerException e) {
			launchPrizmList();

			return;
		}

		// Created on the thread running onCreate, so anything posted to it runs on the UI thread.
		handler = new Handler();

		LinearLayout overlayLayout = getOverlayLayout();
		// The overlay is raised above the content and made clickable, so it takes the touches
		// aimed at the views beneath it.
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);

		// widget_select_header is looked up again later as headerLayout, so both names refer to
		// the same view.
		tabContainer = (LinearLayout)rootView.findViewById(IdRes.widget_select_header);

		// Sizes are density-independent values times density; at density 2.0 the tab bar is 1280
		// by 180 pixels.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (640.0F * density), (int) (90.0F * density));
		tabBar = (LinearLayout)rootView.findViewById(IdRes.widget_select_tab_bar);
		tabBar.setLayoutParams(layout);
		tabBar.setBackgroundResource(DrawableIds.tab_bar_component_selected);

		componentTab = (LinearLayout)rootView.findViewById(IdRes.widget_select_component_tab);
		WidgetDeviceSceneSelectEnableListener componentTabListener = new WidgetDeviceSceneSelectEnableListener(
				this);
		componentTab.setOnClickListener(componentTabListener);

		sceneTab = (LinearLayout)rootView.findViewById(IdRes.widget_select_scene_tab);
		WidgetDeviceSceneSelectDisableListener sceneTabListener =
				new WidgetDeviceSceneSelectDisableListener(this);
		sceneTab.setOnClickListener(sceneTabListener);

		LinearLayout.LayoutParams componentTabIconParams = new LinearLayout.LayoutParams(
				(int) (40.0F * density), (int) (45.0F * density));
		componentTabIconParams.rightMargin = ((int) (15.0F * density));
		// The negative left margin moves the component icon left by 30 × density pixels, for
		// example 45 px at density 1.5.
		componentTabIconParams.leftMargin  = ((int) (-30.0F * density));
		componentTabIconParams.topMargin   = ((int) (5.0F * density));
		componentTabIcon = (ImageView)rootView.findViewById(IdRes.widget_select_component_icon);
		componentTabIcon.setLayoutParams(componentTabIconParams);
		componentTabIcon.setImageResource(DrawableIds.tab_component_icon_on);

		LinearLayout.LayoutParams sceneTabIconParams = new LinearLayout.LayoutParams(
				(int) (40 * density), (int) (45 * density));
		sceneTabIconParams.rightMargin = ((int) (15.0F * density));
		sceneTabIconParams.topMargin = ((int) (5.0F * density));
		sceneTabIcon = (ImageView)rootView.findViewById(IdRes.widget_select_scene_icon);
		sceneTabIcon.setLayoutParams(sceneTabIconParams);
		sceneTabIcon.setImageResource(DrawableIds.tab_scene_icon_off);

		LinearLayout.LayoutParams tabLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tabLabelParams.topMargin = ((int) (5.0F * density));
		componentTabLabel = (TextView)rootView.findViewById(IdRes.widget_select_component_label);
		componentTabLabel.setLayoutParams(tabLabelParams);
		// The size is given in raw pixels already scaled by density, so 45 at density 1.5 becomes
		// 67.5 px.
		componentTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				density * 45.0F);
		componentTabLabel.setTypeface(regularFont);
		componentTabLabel.setTextColor(Color.parseColor("#ffffff"));

		sceneTabLabel = (TextView)rootView.findViewById(IdRes.widget_select_scene_label);
		sceneTabLabel.setLayoutParams(tabLabelParams);
		sceneTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 45.0F);
		sceneTabLabel.setTypeface(regularFont);
		sceneTabLabel.setTextColor(Color.parseColor("#6d6d6d"));

		// This matches the initial tab look set above, with the component tab selected, so
		// buildContent fills the gallery first.
		showingComponents = true;

		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerParams.bottomMargin = ((int) (40.0F * density));
		LinearLayout headerLayout = (LinearLayout)rootView
				.findViewById(IdRes.widget_select_header);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setLayoutParams(headerParams);

		galleryView = (Gallery)rootView.findViewById(IdRes.widget_select_gallery);
		// Gap between gallery items, 100 × density pixels.
		galleryView.setSpacing((int) (100.0F * density));

		// The list containers are used by buildContent and the tab helpers; they stay null if
		// onCreate returned early.
		componentContainer = (LinearLayout)rootView.findViewById(IdRes.widget_select_component_list);
		sceneContainer = (LinearLayout)rootView.findViewById(IdRes.widget_select_scene_list);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Both scroll views are released and dropped before super.onDestroy; either may still be
		// null if its list was never built.
		if (componentScrollView != null) {
			componentScrollView.release();
			componentScrollView = null;
		}

		if (this.sceneScrollView != null) {
			this.sceneScrollView.release();
			this.sceneScrollView = null;
		}

		super.onDestroy();
	}

	/**
	 * The lists are built only after the cloud update completes, because buildContent reads device and
	 * would fail before then.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		buildContent();
	}

	/**
	 * Rebuilds the list picked by showingComponents from device; it runs from showUpdateComplete
	 * and onRefresh.
	 */
	final void buildContent() {
		if (showingComponents) {
			// Unlike showComponentList, this hands every component of the device to the gallery
			// adapter without the type filter, and it builds a new item-selected listener on each
			// rebuild.
			galleryView
					.setAdapter(new WidgetDeviceSceneSelectAdapter(this, this,
							device.getComponents()));
			galleryView
					.setOnItemSelectedListener(new WidgetDeviceSceneSelectItemSelectedListener(this));
		} else {
			// Scenes are read again from the device's scene service on each rebuild.
			ArrayList<Scene> arrayList = device.getSceneService().getScenes();

			// Same reuse rule as showComponentList: release the existing scroll view, or create it
			// once.
			if (sceneScrollView != null) {
				sceneScrollView.release();
			} else {
				sceneScrollView = new ShortcutScrollView(this);
			}

			sceneContainer.removeAllViews();

			StringBuffer stringBuffer = new StringBuffer();

			Iterator<Scene> iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				Scene scene = iterator.next();

				// Scenes whose serial is exactly "Arm Stay" or "Arm Away", and any scene that has
				// a scene type, are skipped; each remaining scene appends "s=<label>,".
				if ((scene.getSerial().equals("Arm Stay")) || (scene.getSerial().equals("Arm Away")) || (scene.hasSceneType()))
					continue;

				stringBuffer.append("s=" + scene.getLabel() + ",");
			}

			sceneScrollView.removeItem("widget");
			sceneScrollView.setListener(this);
			sceneScrollView.reset();
			sceneScrollView.setEditable(false);
			sceneScrollView.clearItems();
			sceneScrollView.setService(device);
			sceneScrollView.setPageTitle(stringBuffer.toString());

			sceneContainer.addView(sceneScrollView);
		}
	}

	@Override
	public final void onSelected(Object item) {
		// The setting screen is started only for a Scene or Component tag; any other tag leaves
		// this intent unused and nothing happens.
		Intent intent = new Intent(this,
				WidgetDeviceSceneSettingActivity.class);

		// item must be a View, and its tag holds the model object the row was built from.
		Object tag = ((View) item).getTag();
		if ((tag instanceof Scene)) {
			Scene scene = (Scene) tag;

			intent.putExtra("widget_no", widgetNo);
			intent.putExtra("type", "scene");
			// The label, not the serial, is sent as the id, and the setting screen looks the
			// target up by this value.
			intent.putExtra("id", scene.getLabel());

			startActivity(intent);
		} else if ((tag instanceof Component)) {
			Component component = (Component) tag;

			intent.putExtra("widget_no", widgetNo);
			intent.putExtra("type", "comp");
			intent.putExtra("id", component.getLabel());

			startActivity(intent);
		}
	}

	@Override
	public final void onCleared(Object object) {
	}

	@Override
	public final void onRefresh() {
		buildContent();
	}
}
