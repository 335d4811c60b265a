/*
 * Screen for creating or editing a scene action that sets a switch-type component on or off.
 * onCreate reads the scene, component and action ids from the intent, sets editing mode when an
 * action id is present, and sizes the views. When the base activity calls showUpdateComplete, the
 * component and scene are looked up, the screen registers as a scene listener, and the action is
 * loaded from the scene or created from the component before the text and enable checkbox are
 * filled. onDestroy removes the listener.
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
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneBinarySwitchActionActivity extends CloudClientActivity implements SceneListener {

	private View rootView;
	LinearLayout contentLayout;
	private Intent intent;
	
	Scene scene;
	/**
	 * Non-null only after showUpdateComplete registers this screen, so onDestroy unregisters only
	 * when a registration happened.
	 */
	private SceneManager listenerRegistry;
	private Component component;
	/**
	 * Assigned only in showUpdateComplete; it holds the action loaded by id or newly created from
	 * the component.
	 */
	AdminComponent action;

	private TextView titleText;
	private TextView subtitleText;
	private TextView descriptionText;

	private final float headerHeight = 130;
	private final float defaultPadding = 20;
	private final float contentWidth = 400;
	private final float maxTitleWidth = 470;
	private final float bottomOffset = -14;
	private final float textSizeLarge = 55;
	private final float textSizeSmall = 38;

	String sceneId = ""; 
	private String componentId = ""; 
	private String actionId = ""; 
	/**
	 * True when an action id was passed; decides between loading and creating the action and
	 * whether the checkbox is prefilled.
	 */
	private boolean isEditing;
	
	CheckBox enableCheckBox;


	/**
	 * Call after any change to isChecked; setEnableIcon picks the on or off drawable and scales
	 * its bounds by density.
	 */
	final void refreshEnableCheckBox() {
		if (enableCheckBox.isChecked()) {
			setEnableIcon(true);
		} else {
			setEnableIcon(false);
		}
	}
	

	private void setEnableIcon(boolean checked) {
		Drawable background;
		if (checked) {
			background = getResources().getDrawable(R.drawable.device_enable_on);
		} else {
			background = getResources().getDrawable(R.drawable.device_enable_off);
		}
		background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density),
				(int) (background.getIntrinsicHeight() * density)));
		enableCheckBox.setBackgroundDrawable(background);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.scene_binary_switch_action, null);
		
		TitlebarLayout titleBar = this.attachContent(rootView, MenuCategory.SCENE, false);
		titleBar.setTitle(R.string.s_switch_action);
		titleBar.setRightButton(ActionButton.OK, new BinarySwitchActionSaveListener(this));

		contentLayout = this.getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// A NullPointerException while reading the extras sends the user to the list screen and
		// skips the rest of setup.
		try {
			intent = this.getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			actionId = intent.getStringExtra("action_id");
		} catch (NullPointerException e) {
			this.launchPrizmList();
			return;
		}
		
		// An existing action is edited when an action id was passed
		if(actionId==null)
			isEditing = false;
		else {
			isEditing =true;
		}
			

		LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (headerHeight * density));
		lpHeader.leftMargin = (int) (defaultPadding * density);
		LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.titlebar);
		headerLayout.setLayoutParams(lpHeader);

		LinearLayout.LayoutParams lpTitleText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative margin pulls the following view up by 14 times density.
		lpTitleText.bottomMargin = (int) (bottomOffset * density);
		LinearLayout titleTextContainer = (LinearLayout) rootView.findViewById(R.id.title_text_container);
		titleTextContainer.setLayoutParams(lpTitleText);

		titleText = (TextView) rootView.findViewById(R.id.title_text_4);
		titleText.setTypeface(regularFont);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall * DisplayUtil.getScale(getApplicationContext()));

		subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
		subtitleText.setTypeface(lightFont);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall * DisplayUtil.getScale(getApplicationContext()));
		subtitleText.setMaxWidth((int) (maxTitleWidth * density));


		LinearLayout.LayoutParams lpEditText = new LinearLayout.LayoutParams((int) (contentWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionText = (TextView) rootView.findViewById(R.id.description_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge * DisplayUtil.getScale(getApplicationContext()));
		descriptionText.setTypeface(regularFont);
		descriptionText.setLayoutParams(lpEditText);
		
		

		LinearLayout checkLayout;
		LinearLayout.LayoutParams lpCheckBox;

		checkLayout = (LinearLayout) rootView.findViewById(R.id.enable_checkbox_container);
		checkLayout.setPadding(0, 0, (int) (defaultPadding * density), 0);
		// The container and the checkbox itself each get a click handler built with this activity.
		checkLayout.setOnClickListener(new BinarySwitchActionToggleListener(this));

		lpCheckBox = new LinearLayout.LayoutParams((int) (tileWidth * density), (int) (tileHeight * density));
		enableCheckBox = (CheckBox) rootView.findViewById(R.id.enable_checkbox);
		enableCheckBox.setLayoutParams(lpCheckBox);
		enableCheckBox.setOnClickListener(new BinarySwitchActionRefreshListener(this));
		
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
		// Clearing the reference after removal makes a repeated onDestroy do nothing.
		if (listenerRegistry != null) {
			listenerRegistry.removeListener(this);
			listenerRegistry = null;
		}
		super.onDestroy();
	}




	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);
		listenerRegistry = device.getSceneService();
		listenerRegistry.addListener(this);
		
		// When editing, a missing scene leaves no action to load, so the screen closes before
		// scene is used.
		if (isEditing && scene == null) {
			finish();
			return;
		}
		if (isEditing) {
			action= (AdminComponent) scene.findAction(actionId);
		} else if (component != null) {
			// A new action is built by casting the component to the g.component ComponentFactory
			// and calling createComponent with the scene.
			action = (AdminComponent) ((com.dorlelia.bagon.g.component.ComponentFactory) component).createComponent(scene);
		}
		
		
		// Without a component the screen closes and no text or checkbox is filled.
		if (null == component) {
			this.finish();
		} else {
			
			if(isEditing) {
				// The checkbox state comes from the boolean result of isAdmin on the action.
				if (action.isAdmin()) {
					enableCheckBox.setChecked(true);
				} else {
					enableCheckBox.setChecked(false);
				}
			}
			
			titleText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass())+". ");
			subtitleText.setText(component.getDescription());
			descriptionText.setText(component.getSerial());
			
			// Runs after any setChecked so the icon matches the loaded state; a new action keeps
			// the layout's initial checkbox state.
			refreshEnableCheckBox();
		}
	}



	@Override
	public final void onSceneAdded(Scene scene) {
		if (this.scene.equals(scene)) {
			Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing detail activity in the task and
			// finishes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	public final void onSceneRemoved(Scene scene) {
		// Closes this screen when the scene it edits is removed; other scenes are ignored.
		if (this.scene.equals(scene)) {
			finish();
		}
	}

}
