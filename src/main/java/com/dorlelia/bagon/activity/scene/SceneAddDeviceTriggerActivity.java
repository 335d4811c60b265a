/*
 * Lets the user pick a device as a scene trigger, using a Gallery of device type names together
 * with a list of device rows. onCreate raises a clickable loading overlay, reads the "scene_id"
 * and "group_id" extras, and sizes the gallery. showUpdateComplete, onCoordinatorUpdated and
 * onRefresh refill the gallery from the current components, and onRefresh also hides the overlay.
 * The static showDeviceTriggers fills the row list from a given component list, keeping only items
 * whose type name equals filterName. refreshTask is removed from the Handler in onPause.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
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
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class SceneAddDeviceTriggerActivity extends CloudClientActivity
{

	/**
	 * Rows built by showDeviceTriggers go here; each call empties it first.
	 */
	LinearLayout triggerListLayout;
	private Gallery triggerGallery;
	/**
	 * Sizes are in density-independent units scaled by density, so at density 2.0 the row height
	 * of 130 becomes 260 px.
	 */
	private final float itemHeight = 130;
	/**
	 * Negative: the info panel's bottom margin becomes -30 px at density 2.0.
	 */
	private final float itemBottomMargin = -15;
	private final float detailTextSize = 55;
	private final float nameTextSize = 38;
	private final float iconPaddingRight = 34;
	private final float iconWidth = 18, iconHeight = 32;
	private final float itemLeftMargin = 20;
	/**
	 * A compile-time constant, because it is a final field with a constant initializer, so
	 * onActivityResult can use it as a case label.
	 */
	private final int requestCodeSelect = 1000;
	private final float detailWidth = 400f;
	private final float nameMaxWidth = 300f;

	private Intent intent;
	private View rootView;
	private LinearLayout loadingOverlay;
	String sceneId = "";
	/**
	 * Holds the "group_id" extra, or -1 when the extra is absent.
	 */
	int groupId = -1;
	private SceneManager sceneItem;
	ArrayList itemViews;
	/**
	 * Bottom margin of the gallery's container: 40 units, which is 80 px at density 2.0.
	 */
	private final float galleryBottomMargin = 40;
	/**
	 * Gap between gallery entries: 100 units, which is 200 px at density 2.0.
	 */
	private final float galleryItemSpacing = 100;
	private final float galleryPaddingLeft = 100;
	private final float galleryPaddingRight = 40;
	/**
	 * Created in onCreate before the intent is read, so it already exists for onPause even when
	 * onCreate returns early.
	 */
	Handler handler;
	/**
	 * Compared by exact, case-sensitive equality with each component's type name in
	 * showDeviceTriggers; it starts as "All".
	 */
	String filterName = "All";

	// Lists the trigger-capable devices whose type name matches the current filter.
	static void showDeviceTriggers(SceneAddDeviceTriggerActivity activity, ArrayList list)
	{
		// A new list on each call, so itemViews holds only the rows for the latest filter.
		activity.itemViews = new ArrayList();

		activity.triggerListLayout.removeAllViews();

		// Unchecked cast: every element has to be a Component, or the loop throws
		// ClassCastException.
		for (Component item : (ArrayList<Component>) list)
		{
			// All three conditions are required: a non-empty serial, a type name equal to
			// filterName, and a controller ComponentFactory instance. Unlike the action screen, no
			// matches leaves an empty list with no toast and no finish.
			if (!item.getSerial().isEmpty()
					&& activity.filterName.equals(DeviceStrings.getDeviceTypeName(activity, item.getTargetClass()))
					&& item instanceof ComponentFactory)
			{
				View triggerItemLayout = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.scene_add_device_item, null);
				// At density 1.5 the row is (int)(130 * 1.5) = 195 px high with a left margin of
				// 30 px.
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(activity.itemHeight * activity.density));
				llp.leftMargin = (int)(activity.itemLeftMargin * activity.density);
				LinearLayout itemMain = (LinearLayout)triggerItemLayout.findViewById(ResourceIds.IdRes.item_main);
				itemMain.setLayoutParams(llp);

				LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				infoParams.bottomMargin = (int)(activity.itemBottomMargin * activity.density);
				LinearLayout infoPanel = (LinearLayout)triggerItemLayout.findViewById(ResourceIds.IdRes.info_panel);
				infoPanel.setLayoutParams(infoParams);

				TextView deviceText = (TextView)triggerItemLayout.findViewById(ResourceIds.IdRes.device_text);
				deviceText.setTypeface(activity.regularFont);
				// Text size is in raw pixels, 38 times the text scale, and does not depend on
				// density.
				deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.nameTextSize * DisplayUtil.getTextScale(activity.getApplicationContext()));

				TextView actionText = (TextView)triggerItemLayout.findViewById(ResourceIds.IdRes.action_text);
				actionText.setTypeface(activity.lightFont);
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.nameTextSize * DisplayUtil.getTextScale(activity.getApplicationContext()));
				// The description is capped at 300 units wide, which is 600 px at density 2.0.
				actionText.setMaxWidth((int)(activity.nameMaxWidth * activity.density));

				deviceText.setText(DeviceStrings.getDeviceTypeName(activity, item.getTargetClass()) + ". ");
				actionText.setText(item.getDescription());

				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams((int)(activity.detailWidth * activity.density), LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView deviceLabel = (TextView)triggerItemLayout.findViewById(ResourceIds.IdRes.device_label);
				// The serial label uses 55 times the text scale and a fixed width of 400 units.
				deviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.detailTextSize * DisplayUtil.getTextScale(activity.getApplicationContext()));
				deviceLabel.setTypeface(activity.regularFont);
				deviceLabel.setLayoutParams(llparams);
				deviceLabel.setText(item.getSerial());

				LinearLayout arrowIndicator = (LinearLayout)triggerItemLayout.findViewById(ResourceIds.IdRes.arrow_indicator);
				arrowIndicator.setPadding(0, 0, (int)(activity.iconPaddingRight * activity.density), 0);

				LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int)(activity.iconWidth * activity.density), (int)(activity.iconHeight * activity.density));
				ImageView arrowImage = (ImageView)triggerItemLayout.findViewById(ResourceIds.IdRes.arrow_image);
				arrowImage.setLayoutParams(arrowParams);
				// Each arrow gets the activity's shared slideInAnimation.
				arrowImage.setAnimation(activity.slideInAnimation);

				triggerItemLayout.setOnTouchListener(new TriggerTouchListener(activity));
				// The Component is kept as the row's tag; both listeners receive only the
				// activity.
				triggerItemLayout.setTag(item);
				triggerItemLayout.setOnClickListener(new TriggerItemClickListener(activity));

				activity.itemViews.add(triggerItemLayout);
				activity.triggerListLayout.addView(triggerItemLayout);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_add_device_trigger, null);
		attachContent(rootView, MenuCategory.SCENE, false).setTitle(ResourceIds.StringIds.add_device_trigger);
		adjustContentPadding(0f);

		loadingOverlay = getOverlayLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);
		handler = new Handler();
		// If reading the intent throws NullPointerException, the screen falls back to
		// launchPrizmList and the gallery setup below is skipped.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			groupId = intent.getIntExtra("group_id", -1);
		}
		catch (NullPointerException e)
		{
			launchPrizmList();
			return;
		}

		// The gallery container spans the full width, gets the scaled bottom margin and centers
		// its children vertically.
		LinearLayout.LayoutParams gallerylp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gallerylp.bottomMargin = (int)(galleryBottomMargin * density);
		LinearLayout galleryLayout = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.gallery_layout);
		galleryLayout.setGravity(Gravity.CENTER_VERTICAL);
		galleryLayout.setLayoutParams(gallerylp);

		triggerGallery = (Gallery)rootView.findViewById(ResourceIds.IdRes.gallery);
		triggerGallery.setSpacing((int) (galleryItemSpacing * density));

		triggerListLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.item_list);
	}
	public void onBackPressed()
	{
		super.onBackPressed();

	}
	public void onResume()
	{
		super.onResume();
	}
	public void onPause()
	{
		super.onPause();
		// Without this, a pending refreshTask would still run while the activity is paused.
		handler.removeCallbacks(refreshTask);
	}
	private void rebuildTypeGallery()
	{
		ArrayList<Component> devices = device.getComponents();
		// Both an empty component list and a gallery with no entries end the same way: a toast and
		// finish().
		if (!devices.isEmpty())
		{
			DeviceNameAdapter devicenameAdapter = new DeviceNameAdapter(this, this, devices);
			triggerGallery.setAdapter(devicenameAdapter);

			// The count is read from the gallery after the adapter is set, so it reflects the
			// adapter's entries rather than the number of components.
			if (triggerGallery.getCount() <= 0)
			{
				Toast.makeText(getApplicationContext(), "no device trigger available", Toast.LENGTH_SHORT).show();
				finish();

			}
			else
			{
				// A new selection listener is attached only when there are entries; each rebuild
				// replaces both the adapter and the listener.
				triggerGallery.setOnItemSelectedListener(new TriggerItemSelectedListener(this));
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "no device trigger available", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * Posted through handler; it has to be the same instance here that onPause removes.
	 */
	final Runnable refreshTask = new TriggerRefreshRunnable(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode)
		{
		// Only request code 1000 together with RESULT_OK reloads; any other result is ignored.
		case requestCodeSelect:
			if (resultCode == RESULT_OK)
			{
				showUpdateComplete();
			}
			break;
		default:
			break;
		}

	}
	@Override
	public final void showUpdateComplete()
	{
		super.showUpdateComplete();

		// Unlike the action screen, no scene is looked up here; only the gallery is rebuilt.
		sceneItem = device.getSceneService();

		rebuildTypeGallery();
	}
	@Override
	public final void onCoordinatorUpdated(HubService service, DeviceManager logic)
	{
		// The arguments are not used; the gallery is rebuilt from the current components.
		rebuildTypeGallery();
	}
	@Override
	public final void onRefresh()
	{
		// The overlay is hidden only after the gallery is rebuilt.
		rebuildTypeGallery();
		loadingOverlay.setVisibility(View.GONE);
	}
}
