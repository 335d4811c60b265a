/*
 * Edits or creates the gas valve action of a scene. onCreate reads the scene, component and
 * optional action ids from the intent, sizes the component row, texts and valve check box, and
 * wires the OK button and click listeners. Everything that needs device data waits for
 * showUpdateComplete. There the component and scene are resolved and this activity registers as a
 * scene listener. The action is then either looked up by id or built from the component, and the
 * labels and notice are shown. The SceneListener callbacks react only to the current scene, and
 * onDestroy removes the listener.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.ValveComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Activity for adding a new scene which is related to "action" in Gas valve
 * 
 */
public class SceneGasTimerActionActivity extends CloudClientActivity
		implements SceneListener {

	/** height for getting layout params which is related to a checkbox */
	private final float layoutHeight = 130;
	/** leftMargin for getting layout params which is related to a checkbox */
	private final float leftMargin = 20;
	/** width for getting layout params which is related to title layout */
	private final float layoutWidth = 400;
	/** bottomMargin for getting layout params which is related to tag text */
	private final float bottomMargin = -14;
	/**
	 * maxTextWidth for getting layout params which is related to name of
	 * component
	 */
	private final float maxTextWidth = 470;

	/**
	 * Used for the serial text and scaled by DisplayUtil.getScale instead of density, like
	 * smallTextSize.
	 */
	private final float textSize = 55f;

	private final float smallTextSize = 38f;

	String sceneId = "";
	private String componentId = "";
	private String actionId = "";
	/**
	 * True when the intent carried an action_id extra; in showUpdateComplete it selects between
	 * looking up an existing action and building a new one.
	 */
	private boolean hasActionId;

	/** For action view UI elements */
	private TextView typeLabel;
	private TextView nameText;
	private TextView descriptionText;

	/** For changing open/close state */
	CheckBox enableCheckBox;

	/** Content layout on cloud view */
	LinearLayout contentLayout;
	private View rootView;

	private Intent intent;

	Scene scene;

	/**
	 * Stays null until showUpdateComplete. It also stays null there when no action id was given
	 * and the component is missing.
	 */
	ValveComponent action;
	private Component component;
	private SceneManager cloudManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated root is kept so every view below is found inside it rather than through the
		// activity.
		rootView = LayoutInflater.from(this).inflate(LayoutIds.scene_gas_timer_action, null);

		TitlebarLayout titleBar = attachContent(rootView, MenuCategory.SCENE,
				false);
		titleBar.setTitle(StringIds.gas_timer_action_title);
		titleBar.setRightButton(ActionButton.OK, new GasTimerSendClickListener(
				this));

		contentLayout = getOverlayLayout();
		// Raises the overlay above its siblings and makes it consume taps so they do not reach
		// views beneath.
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// A NullPointerException while reading the extras calls launchPrizmList and returns,
		// leaving every view field unset for later callbacks.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			actionId = intent.getStringExtra("action_id");

		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// if actionId is null, it is not constructed
		if (actionId == null)
			hasActionId = false;
		else
			hasActionId = true;

		// layout for adding ---------------------------------------------------
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (layoutHeight * density));
		// Scaled values truncate to int: a margin of 20 at density 1.5 gives 30 px, and the row
		// height of 130 gives 195 px.
		layoutParams.leftMargin = (int) (leftMargin * density);
		LinearLayout signalLayout = (LinearLayout) rootView
				.findViewById(IdRes.component_layout);
		signalLayout.setLayoutParams(layoutParams);

		// layout for including TextViews -------------------------------------
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative bottom margin pulls the next view upward; -14 at density 2.0 gives -28 px.
		textViewParams.bottomMargin = (int) (bottomMargin * density);

		LinearLayout prizmNameLayout = (LinearLayout) rootView
				.findViewById(IdRes.component_name_layout);
		prizmNameLayout.setLayoutParams(textViewParams);

		// text---------------------------------------------------------
		typeLabel = (TextView) rootView.findViewById(IdRes.component_type_text);
		typeLabel.setTypeface(regularFont);
		typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallTextSize * DisplayUtil.getScale(getApplicationContext()));

		nameText = (TextView) rootView.findViewById(IdRes.component_name_text);
		nameText.setTypeface(lightFont);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallTextSize * DisplayUtil.getScale(getApplicationContext()));
		// Caps the name width, e.g. 470 at density 2.0 allows at most 940 px.
		nameText.setMaxWidth((int) (maxTextWidth * density));

		// serial number text
		LinearLayout.LayoutParams serialTextParams = new LinearLayout.LayoutParams(
				(int) (layoutWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		descriptionText = (TextView) rootView.findViewById(IdRes.component_serial_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textSize * DisplayUtil.getScale(getApplicationContext()));
		descriptionText.setTypeface(regularFont);
		descriptionText.setLayoutParams(serialTextParams);

		// valve state layout---------------------------------------
		int paddingInPx = (int) (20 * density);

		LinearLayout selectionLayout = (LinearLayout) rootView
				.findViewById(IdRes.valve_state_layout);
		selectionLayout.setPadding(0, 0, paddingInPx, 0);
		// Both the whole row and the check box inside it get their own click listener.
		selectionLayout
				.setOnClickListener(new GasTimerActionToggleClickListener(this));

		// check box-----------------------------------------------------
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				(int) (tileWidth * density), (int) (tileHeight * density));

		enableCheckBox = (CheckBox) rootView.findViewById(IdRes.valve_state_checkbox);

		enableCheckBox.setLayoutParams(checkBoxParams);
		enableCheckBox
				.setOnClickListener(new GasTimerActionConfirmClickListener(
						this));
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
		if (cloudManager != null) {
			// Unregistering before clearing the field stops scene callbacks reaching this
			// destroyed activity.
			cloudManager.removeListener(this);
			cloudManager = null;
		}

		super.onDestroy();
	}

	/**
	 * Shows a notice and marks the valve check box as checked.
	 */
	final void showValveNotice() {
		Toast.makeText(getApplicationContext(),
				getApplicationContext().getResources().getString(StringIds.gas_timer_action_notice), Toast.LENGTH_LONG)
				.show();

		// The bounds are the intrinsic size times density. Only the background changes here; the
		// checked flag is set by the caller beforehand.
		Drawable checkOn = getResources().getDrawable(DrawableIds.valve_closed_check);
		checkOn.setBounds(new Rect(0, 0, (int) (checkOn.getIntrinsicWidth() * density),
				(int) (checkOn.getIntrinsicHeight() * density)));
		enableCheckBox.setBackgroundDrawable(checkOn);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// Both are looked up from the ids read in onCreate, so their values depend on the device
		// data at the time of this call.
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);

		cloudManager = device.getSceneService();
		// Registration comes before the finish checks below, so even a finishing activity relies
		// on onDestroy to unregister.
		cloudManager.addListener(this);

		// An existing action cannot be looked up without its scene, so an action id with no
		// matching scene ends the screen.
		if (hasActionId && scene == null) {
			finish();
			return;
		}
		if (hasActionId) {
			action = (ValveComponent) scene.findAction(actionId);
		} else if (component != null) {
			action = (ValveComponent) ((ComponentFactory) component)
					.createComponent(scene);
		}

		// This check follows the action choice and ends the screen when the component is missing,
		// whether or not an action id was given.
		if (component == null) {
			finish();

			return;
		}

		// The valve box is always checked here, whatever state an existing action holds, and
		// showValveNotice then gives it the closed image.
		enableCheckBox.setChecked(true);

		// The row reads as the device type name plus ". ", then the description, with the serial
		// below.
		typeLabel.setText(DeviceStrings.getDeviceTypeName(this,
				component.getTargetClass()) + ". ");
		nameText.setText(component.getDescription());
		descriptionText.setText(component.getSerial());

		showValveNotice();
	}

	// =========================================================================
	// SceneListener callback methods
	// =========================================================================
	@Override
	public final void onSceneAdded(Scene newScene) {
		// When the current scene is reported as added, the detail screen opens. CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance in the back stack and closes the activities above
		// it, including this one.
		if (scene.equals(newScene)) {
			Intent intent = new Intent(getApplicationContext(),
					SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene s) {
		// Closes this screen when its scene is removed.
		if (scene.equals(s)) {
			finish();
		}
	}
}
