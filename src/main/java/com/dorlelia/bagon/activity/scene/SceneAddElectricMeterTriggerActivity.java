/*
 * Lists the electric meter components that can be added as a scene trigger. onCreate raises a
 * clickable loading overlay and reads "scene_id" and "group_id" from the intent.
 * showUpdateComplete, onCoordinatorUpdated and onRefresh all rebuild the list, and onRefresh then
 * hides the overlay. The rebuild passes the components through DeviceHelper.filterAdItems and
 * makes a row for each result that has a non-empty serial and is a MeterHolder, storing the
 * Component as the row's tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorlelia.bagon.controller.MeterHolder;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class SceneAddElectricMeterTriggerActivity extends CloudClientActivity
{

	/**
	 * Parent of the meter rows; it is emptied at the start of each rebuild.
	 */
	private LinearLayout triggerListLayout;
	/**
	 * Sizes are in density-independent units scaled by density, so at density 2.0 the row height
	 * of 130 becomes 260 px.
	 */
	private final float itemHeight = 130;
	private final float itemBottomMargin = -15;
	private final float detailTextSize = 55;
	private final float nameTextSize = 38;
	private final float iconPaddingRight = 34;
	private final float iconWidth = 18, iconHeight = 32;
	private final float itemLeftMargin = 20;
	/**
	 * A compile-time constant, so onActivityResult can use it as a case label.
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
	private ArrayList itemViews;
	private Handler handler;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_add_electric_meter_trigger, null);
		attachContent(rootView, MenuCategory.SCENE, false).setTitle(ResourceIds.StringIds.add_electric_meter_trigger);
		adjustContentPadding(0f);

		loadingOverlay = getOverlayLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);
		handler = new Handler();
		// If reading the intent throws NullPointerException, the screen falls back to
		// launchPrizmList and the list layout is never looked up.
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
	}
	private void rebuildTriggerList()
	{
		// Rows are rebuilt from scratch, so repeated refreshes never duplicate them.
		itemViews = new ArrayList();

		triggerListLayout.removeAllViews();

		// The filtered list, not the full component list, decides both which items are considered
		// and whether the screen closes.
		ArrayList<Component> devices = DeviceHelper.filterAdItems(device.getComponents());

		// Only an empty filtered list closes the screen; if it has items but none qualifies, the
		// list just stays empty with no toast.
		if (!devices.isEmpty())
		{
			for (Component item : devices)
			{
				if (!item.getSerial().isEmpty())
				{
					// Only MeterHolder instances get a row; no check against the scene's existing
					// triggers is made here.
					if (item instanceof MeterHolder)
					{
						View electricMeterItemLayout = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_add_device_item, null);
						// At density 1.5 the row is 195 px high with a left margin of 30 px.
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(itemHeight * density));
						llp.leftMargin = (int)(itemLeftMargin * density);
						LinearLayout itemMain = (LinearLayout)electricMeterItemLayout.findViewById(ResourceIds.IdRes.item_main);
						itemMain.setLayoutParams(llp);

						LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// The negative margin becomes -30 px at density 2.0.
						infoParams.bottomMargin = (int)(itemBottomMargin * density);
						LinearLayout infoPanel = (LinearLayout)electricMeterItemLayout.findViewById(ResourceIds.IdRes.info_panel);
						infoPanel.setLayoutParams(infoParams);

						TextView deviceText = (TextView)electricMeterItemLayout.findViewById(ResourceIds.IdRes.device_text);
						deviceText.setTypeface(regularFont);
						deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(getApplicationContext()));

						TextView actionText = (TextView)electricMeterItemLayout.findViewById(ResourceIds.IdRes.action_text);
						actionText.setTypeface(lightFont);
						// Text size is in raw pixels, 38 times the text scale.
						actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(getApplicationContext()));
						actionText.setMaxWidth((int)(nameMaxWidth * density));

						deviceText.setText(DeviceStrings.getDeviceTypeName(this, item.getTargetClass()) + ". ");
						actionText.setText(item.getDescription());

						LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams((int)(detailWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
						TextView deviceLabel = (TextView)electricMeterItemLayout.findViewById(ResourceIds.IdRes.device_label);
						// The serial label uses 55 times the text scale and a width of 400 units.
						deviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * DisplayUtil.getTextScale(getApplicationContext()));
						deviceLabel.setTypeface(regularFont);
						deviceLabel.setLayoutParams(llparams);
						deviceLabel.setText(item.getSerial());

						LinearLayout arrowIndicator = (LinearLayout)electricMeterItemLayout.findViewById(ResourceIds.IdRes.arrow_indicator);
						arrowIndicator.setPadding(0, 0, (int)(iconPaddingRight * density), 0);

						LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int)(iconWidth * density), (int)(iconHeight * density));
						ImageView arrowImage = (ImageView)electricMeterItemLayout.findViewById(ResourceIds.IdRes.arrow_image);
						arrowImage.setLayoutParams(arrowParams);
						arrowImage.setAnimation(slideInAnimation);

						// The Component is kept as the row's tag; both listeners receive only the
						// activity.
						electricMeterItemLayout.setOnTouchListener(new ElectricMeterTouchListener(this));
						electricMeterItemLayout.setTag(item);
						electricMeterItemLayout.setOnClickListener(new ElectricMeterClickListener(this));

						itemViews.add(electricMeterItemLayout);
						triggerListLayout.addView(electricMeterItemLayout);
					}

				}

			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "no energy trigger available", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode)
		{
		// Only request code 1000 together with RESULT_OK reloads.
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

		// No scene is looked up; the rebuild uses only the current component list.
		sceneItem = device.getSceneService();

		rebuildTriggerList();
	}
	@Override
	public final void onCoordinatorUpdated(HubService service, DeviceManager logic)
	{
		// The arguments are not used.
		rebuildTriggerList();
	}
	@Override
	public final void onRefresh()
	{
		// The overlay stays up until the list has been rebuilt.
		rebuildTriggerList();
		loadingOverlay.setVisibility(View.GONE);
	}
}
