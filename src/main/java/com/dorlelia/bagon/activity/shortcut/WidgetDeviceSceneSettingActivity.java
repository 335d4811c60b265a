/*
 * Configures the widget shortcut for one component or scene, named by the intent extras widget_no,
 * type ("comp" or "scene") and id. onCreate reads those extras, returns to the list screen when
 * type is missing, and lays out the texts and eight icon options with sizes scaled for the screen,
 * without touching device data. Once the cloud update completes, showUpdateComplete resolves the
 * target from the device, fills the description texts, attaches the icon listeners and draws the
 * current icon choice. The package-visible fields widgetNo, target, nameInput, selectedIconIndex
 * and iconName hold the state that listeners built around this activity can reach, and
 * updateIconSelection keeps iconName in step with selectedIconIndex.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

public class WidgetDeviceSceneSettingActivity extends CloudClientActivity {

	/**
	 * Menu section passed to attachContent in onCreate.
	 */
	private static final MenuCategory section = MenuCategory.SETTING;
	private View rootView;
	private TitlebarLayout titlebar;

	private Intent intent;
	/**
	 * Widget number from the intent, or null if that extra is absent.
	 */
	String widgetNo = "";
	/**
	 * Expected to be "comp" or "scene"; any other value leaves target unresolved in
	 * showUpdateComplete.
	 */
	private String targetType = "";
	/**
	 * Label of the target as sent by the select screen, used as the lookup key for the component
	 * or scene.
	 */
	private String targetId = "";
	/**
	 * Resolved Component or Scene; null until showUpdateComplete runs, and it stays null for an
	 * unknown type.
	 */
	Object target;

	private TextView titleText;
	private TextView typeText;
	private TextView nameText;
	EditText nameInput;

	private LinearLayout iconOptionLight;
	private LinearLayout iconOptionStand;
	private LinearLayout iconOptionPower;
	private LinearLayout iconOptionFan;
	private LinearLayout iconOptionTv;
	private LinearLayout iconOptionSprinkler;
	private LinearLayout iconOptionDoor;
	private LinearLayout iconOptionEtc;

	private ImageView lightIconView;
	private ImageView standIconView;
	private ImageView powerIconView;
	private ImageView fanIconView;
	private ImageView tvIconView;
	private ImageView sprinklerIconView;
	private ImageView doorIconView;
	private ImageView etcIconView;

	/**
	 * Index of the chosen icon: 0 and 1 both mean Light, 2 to 8 map to Stand through Etc, and a
	 * value outside 0 to 8 selects nothing.
	 */
	int selectedIconIndex = 0;
	/**
	 * Name of the selected icon, set only by updateIconSelection; null until that method first
	 * runs with an index from 0 to 8.
	 */
	String iconName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.widget_device_scene_setting, null);

		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(StringIds.widget_shortcut_title);
		adjustContentPadding(60.0F);
		// The OK button's listener is built around this activity, so it can read the fields set
		// here and in showUpdateComplete.
		titlebar.setRightButton(ActionButton.OK, new WidgetDeviceSceneSettingSaveListener(this));

		intent = getIntent();
		// Missing extras come back as null and do not throw. showUpdateComplete calls
		// targetType.equals, so a null type is checked for after reading the extras.
		try {
			widgetNo = intent.getStringExtra("widget_no");
			targetType = intent.getStringExtra("type");
			targetId = intent.getStringExtra("id");
		} catch (NullPointerException e) {
			launchPrizmList();

			return;
		}
		// Only type is checked here; widgetNo and targetId may still be null after this point.
		if (targetType == null) {
			launchPrizmList();

			return;
		}

		ScrollView scrollView = (ScrollView)rootView.findViewById(IdRes.widget_setting_scroll);
		LinearLayout.LayoutParams layout0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(layout0);

		LinearLayout infoLayout = (LinearLayout)rootView.findViewById(IdRes.widget_setting_target_layout);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (170.0F * density));
		layout.leftMargin = (int)(density * 28);
		infoLayout.setLayoutParams(layout);

		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				(int) (550.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative bottom margin pulls the next view up by 10 × density pixels.
		layout2.bottomMargin = ((int) (-10.0F * density));
		LinearLayout titleLayout = (LinearLayout)rootView.findViewById(IdRes.widget_setting_title_layout);
		titleLayout.setLayoutParams(layout2);

		titleText = (TextView)rootView.findViewById(IdRes.widget_setting_type_title);
		typeText = (TextView)rootView.findViewById(IdRes.widget_setting_description);
		nameText = (TextView)rootView.findViewById(IdRes.widget_setting_name);

		// These three sizes scale by DisplayUtil.getScale rather than density, unlike the other
		// text here; at a scale of 1.5 the name text is 82.5 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38.0f * DisplayUtil.getScale(getApplicationContext()));
		typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38.0f * DisplayUtil.getScale(getApplicationContext()));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55.0f * DisplayUtil.getScale(getApplicationContext()));

		titleText.setTypeface(regularFont);
		typeText.setTypeface(regularFont);
		nameText.setTypeface(regularFont);

		LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams((int) (560.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout3.topMargin = ((int) (60.0F * density));
		layout3.bottomMargin = ((int) (10.0F * density));
		layout3.gravity = Gravity.CENTER;
		TextView nameHeader = (TextView)rootView.findViewById(IdRes.widget_setting_name_header);
		nameHeader.setTypeface(regularFont);
		nameHeader.setLayoutParams(layout3);
		nameHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 38.0F);
		// Both section headers use the categorySubId colour from the base activity.
		nameHeader.setTextColor(categorySubId);

		LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams((int) (560.0F * density),
				(int) (67.0F * density));
		layout4.gravity = Gravity.CENTER;
		nameInput = (EditText)rootView.findViewById(IdRes.widget_setting_name_input);
		nameInput.setTypeface(regularFont);
		nameInput.setLayoutParams(layout4);
		// Left padding only, so typed text starts 15 × density pixels in from the edge.
		nameInput.setPadding((int) (15.0F * density), 0, 0, 0);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 45.0F);

		LinearLayout.LayoutParams layout5 = new LinearLayout.LayoutParams((int) (560.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout5.topMargin = ((int) (60.0F * density));
		layout5.bottomMargin = ((int) (10.0F * density));
		layout5.gravity = Gravity.CENTER;
		TextView iconHeader = (TextView)rootView.findViewById(IdRes.widget_setting_icon_header);
		iconHeader.setTypeface(regularFont);
		iconHeader.setLayoutParams(layout5);
		iconHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 38.0F);
		iconHeader.setTextColor(categorySubId);

		LinearLayout.LayoutParams layout6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (170.0F * density));
		layout6.leftMargin = (int)(density * 28);
		LinearLayout iconGridLayout = (LinearLayout)rootView.findViewById(IdRes.widget_setting_icon_grid);
		iconGridLayout.setLayoutParams(layout6);

		iconOptionLight     = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_light);
		iconOptionStand     = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_stand);
		iconOptionPower     = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_power);
		iconOptionFan       = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_fan);
		iconOptionTv        = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_tv);
		iconOptionSprinkler = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_sprinkler);
		iconOptionDoor      = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_door);
		iconOptionEtc       = (LinearLayout)rootView.findViewById(IdRes.widget_setting_option_etc);
		lightIconView       = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_light);
		standIconView       = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_stand);
		powerIconView       = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_power);
		fanIconView         = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_fan);
		tvIconView          = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_tv);
		sprinklerIconView   = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_sprinkler);
		doorIconView        = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_door);
		etcIconView         = (ImageView)rootView.findViewById(IdRes.widget_setting_icon_etc);

		// Six icons share this single 76 × 76 params object; power and door get a separate one
		// that adds a 20 × density top margin.
		LinearLayout.LayoutParams layout7 = new LinearLayout.LayoutParams(
				(int) (76.0F * density), (int) (76.0F * density));
		lightIconView.setLayoutParams(layout7);
		standIconView.setLayoutParams(layout7);
		fanIconView.setLayoutParams(layout7);
		tvIconView.setLayoutParams(layout7);
		sprinklerIconView.setLayoutParams(layout7);
		etcIconView.setLayoutParams(layout7);

		LinearLayout.LayoutParams layout8 = new LinearLayout.LayoutParams(
				(int) (76.0F * density), (int) (76.0F * density));
		layout8.topMargin = ((int) (20.0F * density));
		powerIconView.setLayoutParams(layout8);
		doorIconView.setLayoutParams(layout8);

		// All ten labels get the same font and a size of 20 × density pixels before their texts
		// are set.
		TextView iconLabel1 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_1);
		TextView iconLabel2 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_2);
		TextView iconLabel3 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_3);
		TextView iconLabel4 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_4);
		TextView iconLabel5 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_5);
		TextView iconLabel6 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_6);
		TextView iconLabel7 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_7);
		TextView iconLabel8 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_8);
		TextView iconLabel9 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_9);
		TextView iconLabel10 = (TextView)rootView.findViewById(IdRes.widget_setting_icon_label_10);
		iconLabel1.setTypeface(regularFont);
		iconLabel2.setTypeface(regularFont);
		iconLabel3.setTypeface(regularFont);
		iconLabel4.setTypeface(regularFont);
		iconLabel5.setTypeface(regularFont);
		iconLabel6.setTypeface(regularFont);
		iconLabel7.setTypeface(regularFont);
		iconLabel8.setTypeface(regularFont);
		iconLabel9.setTypeface(regularFont);
		iconLabel10.setTypeface(regularFont);

		iconLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel7.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel8.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel9.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);
		iconLabel10.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 20.0F);

		iconLabel1.setText(StringIds.widget_icon_label_1);
		iconLabel2.setText(StringIds.widget_icon_label_2);
		iconLabel3.setText(StringIds.widget_icon_label_3);
		iconLabel4.setText(StringIds.widget_icon_label_4);
		iconLabel5.setText(StringIds.widget_icon_label_5);
		iconLabel6.setText(StringIds.widget_icon_label_6);
		iconLabel7.setText(StringIds.widget_icon_label_7);
		iconLabel8.setText(StringIds.widget_icon_label_8);
		iconLabel9.setText(StringIds.widget_icon_label_9);
		iconLabel10.setText(StringIds.widget_icon_label_10);
	}

	/**
	 * Repaints all eight icons with their normal drawables from ShortcutWidgetProvider, then swaps
	 * in the selected drawable for the icon that selectedIconIndex picks and records its name.
	 * Resetting first is what clears the previous highlight; for example, index 4 leaves seven
	 * icons normal, shows the fan's selected drawable and sets iconName to "Fan".
	 */
	final void updateIconSelection() {
		lightIconView.setImageResource(ShortcutWidgetProvider.ICON_LIGHT);
		standIconView.setImageResource(ShortcutWidgetProvider.ICON_STAND);
		powerIconView.setImageResource(ShortcutWidgetProvider.ICON_POWER);
		fanIconView.setImageResource(ShortcutWidgetProvider.ICON_FAN);
		tvIconView.setImageResource(ShortcutWidgetProvider.ICON_TV);
		sprinklerIconView.setImageResource(ShortcutWidgetProvider.ICON_SPRINKLER);
		doorIconView.setImageResource(ShortcutWidgetProvider.ICON_DOOR);
		etcIconView.setImageResource(ShortcutWidgetProvider.ICON_ETC);

		// An index outside 0 to 8 matches no case, so every icon stays normal and iconName keeps
		// its earlier value.
		switch (selectedIconIndex)
		{
		// Index 0, the initial value, and index 1 both select Light.
		case 0:
		case 1:
			this.lightIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_light_selected);
			this.iconName = "Light";
			break;
		case 2:
			this.standIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_stand_selected);
			this.iconName = "Stand";
			break;
		case 3:
			this.powerIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_power_selected);
			this.iconName = "Power";
			break;
		case 4:
			this.fanIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_fan_selected);
			this.iconName = "Fan";
			break;
		case 5:
			this.tvIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_tv_selected);
			this.iconName = "Tv";
			break;
		case 6:
			this.sprinklerIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_sprinkler_selected);
			this.iconName = "Sprinkler";
			break;
		case 7:
			this.doorIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_door_selected);
			this.iconName = "Door";
			break;
		case 8:
			this.etcIconView.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_etc_selected);
			this.iconName = "Etc";
			break;
		}
	}

	/**
	 * Runs once the cloud data is available, so device can be read here; targetType is
	 * dereferenced directly, so onCreate must have passed its type check.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		if (targetType.equals("comp")) {
			// targetId is the component's label, and the result is used without a null check, so
			// the id must name an existing component.
			Component component = device.getComponent(targetId);
			target = component;

			// The title is the device type name followed by a period, so a type name X gives "X.".
			titleText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ".");
			typeText.setText(component.getDescription());
			nameText.setText(component.getSerial());
		} else if (targetType.equals("scene")) {
			// findScene gets the same label as its key, and its result is also used without a
			// check; the scene's serial is shown as the name.
			Scene scene = device.getSceneService().findScene(targetId);
			target = scene;

			titleText.setText("Scene.");

			// A true isEditable() shows "Predefined" and false shows "Custom".
			if (scene.isEditable()) {
				typeText.setText("Predefined");
			} else {
				typeText.setText("Custom");
			}

			nameText.setText(scene.getSerial());
		}

		// Icon listeners are attached only after the target is resolved, so picking an icon does
		// nothing before the data has loaded. Listeners 1 to 8 go to the options in the order
		// Light, Stand, Power, Fan, Tv, Sprinkler, Door, Etc.
		iconOptionLight.setOnClickListener(new WidgetDeviceSceneSettingOption1Listener(this));
		iconOptionStand.setOnClickListener(new WidgetDeviceSceneSettingOption2Listener(this));
		iconOptionPower.setOnClickListener(new WidgetDeviceSceneSettingOption3Listener(this));
		iconOptionFan.setOnClickListener(new WidgetDeviceSceneSettingOption4Listener(this));
		iconOptionTv.setOnClickListener(new WidgetDeviceSceneSettingOption5Listener(this));
		iconOptionSprinkler.setOnClickListener(new WidgetDeviceSceneSettingOption6Listener(this));
		iconOptionDoor.setOnClickListener(new WidgetDeviceSceneSettingOption7Listener(this));
		iconOptionEtc.setOnClickListener(new WidgetDeviceSceneSettingOption8Listener(this));

		// updateIconSelection is called last so that the default icon (Light) is selected and iconName is set
		// before the user can save.
		updateIconSelection();
	}
}
