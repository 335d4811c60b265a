/*
 * Shows the device actions that can still be added to a scene, as a list of tappable rows. A row
 * is made for each component that has a non-empty serial, is a ComponentFactory, and is not
 * already used by any action of the scene. onCreate builds the screen, raises a clickable loading
 * overlay and reads the scene id from the intent. showUpdateComplete looks up the Scene for that
 * id and rebuilds the rows, and onRefresh rebuilds them again and hides the overlay. A RESULT_OK
 * return under request code 1000 repeats the lookup and rebuild, and an empty result shows a toast
 * and closes the screen.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorlelia.bagon.g.component.BaseComponent;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.scene.Action;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class SceneAddDeviceActionActivity extends CloudClientActivity
{

	/**
	 * Parent of the rows; every rebuild empties it before adding rows again.
	 */
	private LinearLayout actionListLayout;
	/**
	 * Sizes here are in density-independent units and are multiplied by density when applied, so
	 * at density 2.0 the row height of 130 becomes 260 px.
	 */
	private final float itemHeight = 130;
	/**
	 * Negative, so the info panel gets a bottom margin of (int)(-15 * 2.0) = -30 px at density 2.0
	 * and overlaps the space below it.
	 */
	private final float itemBottomMargin = -15;
	private final float detailTextSize = 55;
	private final float nameTextSize = 38;
	private final float iconPaddingRight = 34;
	private final float iconWidth = 18, iconHeight = 32;
	private final float itemLeftMargin = 20;
	/**
	 * Compared in onActivityResult; as a final field with a constant initializer it is a
	 * compile-time constant and can serve as a case label.
	 */
	private final int requestCodeSelect = 1000;
	private final float detailWidth = 400f;
	private final float nameMaxWidth = 300f;

	private Intent intent;
	private View rootView;
	private LinearLayout loadingOverlay;
	/**
	 * Holds the intent's "scene_id" extra once onCreate runs, and is null when the extra is
	 * absent.
	 */
	String sceneId = "";
	/**
	 * Scene whose actions are checked for components already in use; assigned only in
	 * showUpdateComplete.
	 */
	private Scene deviceGroup;
	private SceneManager sceneItem;
	/**
	 * Row views from the last rebuild; an empty list after a rebuild closes the screen.
	 */
	private ArrayList itemViews;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_add_device_action, null);
		attachContent(rootView, MenuCategory.SCENE, false).setTitle(ResourceIds.StringIds.add_device_action);

		// The overlay is raised above the content and made clickable so it takes touches until
		// onRefresh hides it.
		loadingOverlay = getOverlayLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);

		// If reading the intent throws NullPointerException, the screen falls back to
		// launchPrizmList and onCreate stops before actionListLayout is looked up.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
		}
		catch (NullPointerException e)
		{
			launchPrizmList();
			return;
		}

		actionListLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.item_list);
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
	private void rebuildActionList()
	{
		// A fresh list and an emptied layout mean repeated calls from showUpdateComplete,
		// onCoordinatorUpdated and onRefresh never leave duplicate rows.
		itemViews = new ArrayList();

		actionListLayout.removeAllViews();

		ArrayList<Component> devices = device.getComponents();

		// deviceGroup is set by showUpdateComplete, so that scene lookup has to run before this
		// list is built.
		ArrayList<Action> actions = deviceGroup.getActions();

		for (Component item : devices)
		{
			// Components with an empty serial never get a row.
			if (!item.getSerial().isEmpty())
			{
				boolean exist = false;
				Action tempAction;
				// The scan ends at the first action that is a BaseComponent whose component id
				// equals this component's label; such a component counts as already used.
				for (Object actionItem : actions)
				{
					tempAction = (Action)actionItem;
					if (tempAction instanceof BaseComponent
							&& ((BaseComponent)tempAction).getComponentId().equals(item.getLabel()))
					{
						exist = true;
						break;
					}
				}
				// A row needs both conditions: no matching action and a ComponentFactory instance.
				if (!exist && item instanceof ComponentFactory)
				{
					View addDeviceActionItemLayout = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_add_device_item, null);
					// At density 1.5 the row is (int)(130 * 1.5) = 195 px high and sits (int)(20 *
					// 1.5) = 30 px from the left.
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(itemHeight * density));
					llp.leftMargin = (int)(itemLeftMargin * density);
					LinearLayout itemMain = (LinearLayout)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.item_main);
					itemMain.setLayoutParams(llp);

					LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					infoParams.bottomMargin = (int)(itemBottomMargin * density);
					LinearLayout infoPanel = (LinearLayout)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.info_panel);
					infoPanel.setLayoutParams(infoParams);

					TextView deviceText = (TextView)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.device_text);
					deviceText.setTypeface(regularFont);
					// Text size is in raw pixels: 38 times the text scale, so a scale of 1.0 gives
					// 38 px at any density.
					deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(getApplicationContext()));

					TextView actionText = (TextView)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.action_text);
					actionText.setTypeface(lightFont);
					actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(getApplicationContext()));
					// Caps the description width at 300 units, which is 600 px at density 2.0.
					actionText.setMaxWidth((int)(nameMaxWidth * density));

					// The type name is followed by ". " and then the component's description in a
					// separate view.
					deviceText.setText(DeviceStrings.getDeviceTypeName(this, item.getTargetClass()) + ". ");
					actionText.setText(item.getDescription());

					LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams((int)(detailWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
					TextView deviceLabel = (TextView)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.device_label);
					// The serial label uses 55 times the text scale and a fixed width of 400
					// units.
					deviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * DisplayUtil.getTextScale(getApplicationContext()));
					deviceLabel.setTypeface(regularFont);
					deviceLabel.setLayoutParams(llparams);
					deviceLabel.setText(item.getSerial());

					LinearLayout arrowIndicator = (LinearLayout)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.arrow_indicator);
					arrowIndicator.setPadding(0, 0, (int)(iconPaddingRight * density), 0);

					LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int)(iconWidth * density), (int)(iconHeight * density));
					ImageView arrowImage = (ImageView)addDeviceActionItemLayout.findViewById(ResourceIds.IdRes.arrow_image);
					arrowImage.setLayoutParams(arrowParams);
					arrowImage.setAnimation(slideInAnimation);

					// The Component is stored as the view's tag, the only per-row data attached;
					// both listeners receive just this activity.
					addDeviceActionItemLayout.setOnTouchListener(new ActionTouchListener(this));
					addDeviceActionItemLayout.setTag(item);
					addDeviceActionItemLayout.setOnClickListener(new ActionItemClickListener(this));

					itemViews.add(addDeviceActionItemLayout);
					actionListLayout.addView(addDeviceActionItemLayout);
				}
			}
		}
		// No row was built, either because no component qualified or because all were already
		// used, so a toast is shown and the activity finishes.
		if (itemViews.size() <= 0)
		{
			Toast.makeText(getApplicationContext(), "no device action available", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 1000 together with RESULT_OK reloads; a cancelled result or any other
		// code changes nothing.
		switch (requestCode)
		{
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

		// The scene is looked up again by sceneId each time, so changes to it are picked up before
		// the rows are rebuilt.
		sceneItem = device.getSceneService();
		deviceGroup = device.getSceneService().findScene(sceneId);

		rebuildActionList();
	}
	@Override
	public final void onCoordinatorUpdated(HubService service, DeviceManager logic)
	{
		// Rebuilds with the Scene from the last showUpdateComplete; the arguments are not used.
		rebuildActionList();
	}
	@Override
	public final void onRefresh()
	{
		// The overlay is hidden only after the rebuild, so it covers the screen until the rows
		// exist.
		rebuildActionList();
		loadingOverlay.setVisibility(View.GONE);
	}
}
