/*
 * Lets the user choose whether a switch component is on or off as a scene action. onCreate reads
 * the scene, component and action ids and sizes the views. showUpdateComplete looks up the
 * component and scene, takes the existing SwitchComponent action (edit) or has the component
 * create one (add), then fills in the labels and the checkbox. The OK button, the value row and
 * the checkbox each get their own listener that is given this activity. The scene listener
 * registered in showUpdateComplete is removed in onDestroy.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.SwitchComponent;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneSirenActionActivity extends CloudClientActivity implements SceneListener {
	LinearLayout contentLayout;
	private View rootView;
	private Intent intent;
	private TextView titleText;
	private TextView subtitleText;
	private TextView detailText;
	CheckBox switchCheckBox;
	/**
	 * Layout sizes here are unscaled units, each multiplied by density where it is used; for
	 * example, 130 at density 2.0 gives a 260 px top area.
	 */
	private final float layoutHeight = 130F;
	private final float horizontalMargin = 20F;
	private final float valueWidth = 400F;
	private final float maxTextWidth = 470F;
	/**
	 * Negative, so at density 1.5 it becomes a -21 px bottom margin that pulls the content below
	 * upward.
	 */
	private final float bottomMargin = -14F;
	/**
	 * Text sizes are set in raw pixels times DisplayUtil.getTextScale, not times density.
	 */
	private final float largeTextSize = 55F;
	private final float smallTextSize = 38F;
	/**
	 * True when an action id was passed, meaning an existing action is edited rather than a new
	 * one created.
	 */
	private boolean editing;
	String sceneId = "";
	private String componentId = "";
	private String actionId = "";
	Scene scene;
	private Component component;
	private SceneManager sceneManager;
	/**
	 * The action being edited or created; it stays null until showUpdateComplete assigns it.
	 */
	SwitchComponent action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(R.layout.scene_siren_action, null);
		TitlebarLayout titlebarLayout = attachContent(this.rootView, MenuCategory.SCENE, false);
		titlebarLayout.setTitle(R.string.scene_device_action_title);
		titlebarLayout.setRightButton(ActionButton.OK, new SirenActionSaveListener(this));

		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// If reading the extras throws, the list screen is launched and onCreate stops before any
		// view is set up.
		try {
			intent = this.getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			actionId = intent.getStringExtra("action_id");
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}
		// A missing action_id means add mode; any non-null value, even an empty one, means edit
		// mode.
		if (actionId == null) {
			editing = false;
		} else {
			editing = true;
		}

		// top null view
		LinearLayout topLayout = (LinearLayout) rootView
				.findViewById(R.id.top_layout);
		LinearLayout.LayoutParams topLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (layoutHeight * density));
		topLayoutParam.leftMargin = (int) (horizontalMargin * density);
		topLayout.setLayoutParams(topLayoutParam);

		// bottom null view
		LinearLayout bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.bottom_layout);
		LinearLayout.LayoutParams bottomLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomLayoutParam.bottomMargin = (int) (bottomMargin * density);
		bottomLayout.setLayoutParams(bottomLayoutParam);

		titleText = (TextView) rootView.findViewById(R.id.device_type_text);
		titleText.setTypeface(regularFont);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
				* DisplayUtil.getTextScale(this.getApplicationContext()));

		subtitleText = (TextView) rootView.findViewById(R.id.description_text);
		subtitleText.setTypeface(lightFont);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
				* DisplayUtil.getTextScale(this.getApplicationContext()));
		subtitleText.setMaxWidth((int) (maxTextWidth * density));

		// fixed width
		LinearLayout.LayoutParams detailTextLayoutParam = new LinearLayout.LayoutParams(
				(int) (valueWidth * density),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		detailText = (TextView) rootView.findViewById(R.id.serial_text);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize
				* DisplayUtil.getTextScale(this.getApplicationContext()));
		detailText.setTypeface(regularFont);
		detailText.setLayoutParams(detailTextLayoutParam);

		LinearLayout valueLayout = (LinearLayout) rootView
				.findViewById(R.id.value_layout);
		valueLayout.setPadding(0, 0, (int) (horizontalMargin * density), 0);
		// A tap anywhere in the value row goes to the toggle listener, while a tap on the checkbox
		// itself goes to the apply listener below.
		valueLayout.setOnClickListener(new SirenActionToggleListener(this));

		LinearLayout.LayoutParams checkBoxLayoutParam = new LinearLayout.LayoutParams(
				(int) (tileWidth * density), (int) (tileHeight * density));
		switchCheckBox = (CheckBox) rootView.findViewById(R.id.switch_checkbox);
		switchCheckBox.setLayoutParams(checkBoxLayoutParam);
		switchCheckBox.setOnClickListener(new SirenActionApplyListener(this));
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
		// sceneManager is set only in showUpdateComplete, so this unregisters only if that method
		// ran.
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	final void syncSwitchIcon() {
		// Picks the on or off icon from the checkbox's current state; showUpdateComplete calls it
		// after setting that state.
		if( switchCheckBox.isChecked()) setIconEnabled(true);
		else                            setIconEnabled(false);
	}

	private void setIconEnabled(boolean enabled) {
        Drawable resizedIcon = null; 
        
        if (enabled) {
            //switchCheckBox = checked
        	resizedIcon = getResources().getDrawable(R.drawable.checkbox_on);
        } 
        else {
            //switchCheckBox not checked
        	resizedIcon = getResources().getDrawable(R.drawable.checkbox_off);
        }

        // Bounds are the intrinsic size times density; for example, a 24 x 24 icon at density 1.5
        // gets 36 x 36 bounds.
        resizedIcon.setBounds(new Rect(0,0, (int)(resizedIcon.getIntrinsicWidth()*density), (int)(resizedIcon.getIntrinsicHeight()*density)));
        switchCheckBox.setBackgroundDrawable(resizedIcon);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// Both lookups use the ids read in onCreate, and either may return null; the checks below
		// handle each case.
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);

		sceneManager = device.getSceneService();
		// Registered before any early finish, so onDestroy still unregisters on those paths.
		sceneManager.addListener(this);
		
		// Edit mode needs the scene to find the stored action in, so without it the screen closes.
		if (editing && scene == null) {
			finish();
			return;
		}
		if(editing)	{
			action = (SwitchComponent) scene.findAction(actionId);
		} else if (component != null) {
			// In add mode the component itself builds the new action for the scene, through its
			// ComponentFactory cast.
			action = (SwitchComponent) ((ComponentFactory)component).createComponent(scene); 
		}

		// Without the component there is nothing to describe, so the screen closes in either mode.
		if (component == null) {
			finish();
		} else {
			// Only edit mode sets the checkbox, from the action's isOn; in add mode the checkbox
			// keeps its inflated state, and the icon is drawn from that.
			if(editing)	{
				if(action.isOn()) switchCheckBox.setChecked(true);	
				else switchCheckBox.setChecked(false);
			}
			// The title is the device type name followed by ". ".
			titleText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
			subtitleText.setText(component.getDescription());
			detailText.setText(component.getSerial());
			syncSwitchIcon();
		}
	}

	@Override
	public final void onSceneAdded(Scene scene) {
		// When this screen's scene is added, goes to the scene detail screen; CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance of it and closes the screens above that instance.
		if (this.scene.equals(scene)) {
			Intent intent = new Intent(this.getApplicationContext(), SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		// Closes this screen when its scene is removed.
		if (this.scene.equals(scene)) {
			finish();
		}
	}

}
