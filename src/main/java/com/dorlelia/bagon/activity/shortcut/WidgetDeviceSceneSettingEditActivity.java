/*
 * Builds a settings screen for one shortcut widget bound to either a component or a scene, where
 * the user edits the widget's tag text and picks one of eight icon categories. onCreate reads the
 * widget number, target type and target id from the launch intent, sizes and styles every view
 * against screen density, and wires the OK button to a save listener; it leaves through
 * launchPrizmList when the intent or type is missing. The screen only gets data once
 * showUpdateComplete runs: it looks the target up on device, fills the header, turns the stored
 * icon name into selectedIndex, loads the tag text and attaches the eight option listeners.
 * updateIconSelection then turns selectedIndex into one highlighted icon and the matching
 * selectedType string, and the package-private fields carry this edit state for other classes in
 * the package.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * 위젯 - 장치/씬 설정 編集 画面
 */
public class WidgetDeviceSceneSettingEditActivity extends CloudClientActivity {

    /**
     * Menu category handed to attachContent when the titlebar is built in onCreate.
     */
    private static final MenuCategory titlebarType = MenuCategory.SETTING;

    private View rootView;
    private TitlebarLayout titlebar;

    private TextView typeLabel, descriptionText, detailText;

    /**
     * Tag text field, filled from device.getWidgetTag in showUpdateComplete; package-private, so
     * other classes in this package can read what the user typed.
     */
    EditText valueInput;

    private LinearLayout lightOption, standOption, powerOption, fanOption,
            tvOption, sprinklerOption, doorOption, etcOption;

    private ImageView lightIcon, standIcon, powerIcon, fanIcon, tvIcon,
            sprinklerIcon, doorIcon, etcIcon;

    /**
     * The Component or Scene resolved from targetId in showUpdateComplete; it is not assigned when
     * targetType is neither "comp" nor "scene".
     */
    Object selectedItem;

    private Intent launchIntent;
    /**
     * Icon name written by updateIconSelection, from the same set of names ("Light" to "Etc") that
     * showUpdateComplete reads back from getWidgetResId.
     */
    String selectedType;
    /**
     * The "" default is overwritten by the intent extra, which is null when the "widget_no" key is
     * absent.
     */
    String widgetNo = "";
    /**
     * Chooses the lookup in showUpdateComplete: "comp" for a component, "scene" for a scene;
     * onCreate exits when the extra is null.
     */
    private String targetType = "";
    private String targetId = "";

    /**
     * Option index 1 to 8 in the order Light, Stand, Power, Fan, Tv, Sprinkler, Door, Etc;
     * updateIconSelection also treats 0 as Light.
     */
    int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");

        // Inflated with no parent; attachContent then places this view under the titlebar it
        // returns.
        rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_widget_device_scene_setting_edit, null);
        titlebar = attachContent(rootView, titlebarType, false);

        titlebar.setTitle(StringIds.widget_setting_title);
        adjustContentPadding(60F);

        // The listener is given this activity, whose package-private fields hold the edited tag
        // and icon choice at save time.
        titlebar.setRightButton(ActionButton.OK,
                new WidgetDeviceSceneSettingEditSaveListener(this));

        // read widget number, target type and target id from the intent
        launchIntent = getIntent();
        // getStringExtra returns null for a missing key rather than throwing, so this catch only
        // fires when getIntent() returned null; a missing type is checked for after it.
        try {
            widgetNo = launchIntent.getStringExtra("widget_no");
            targetType = launchIntent.getStringExtra("type");
            targetId = launchIntent.getStringExtra("id");
        } catch (NullPointerException e) {
            // Returning here means no view below is sized or styled when the intent is absent.
            launchPrizmList();
            return;
        }
        // A missing type takes the same exit; widgetNo and targetId can still be null past this
        // point.
        if (targetType == null) {
            launchPrizmList();
            return;
        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = (ScrollView) rootView.findViewById(IdRes.scroll_view);
        // The scroll view takes full width and only the height of its content.
        scrollView.setLayoutParams(param);

        /*
         * 장치/씬 리스트 상단 영역 = start.
         */

        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (170F * density));
        // Sizes here are design units times density; at density 2.0 the header is 340 px tall with
        // a 56 px left margin.
        param.leftMargin = (int) (28F * density);

        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(IdRes.header_layout);
        headerLayout.setLayoutParams(param);

        param = new LinearLayout.LayoutParams((int) (550F * density),
                LayoutParams.WRAP_CONTENT);
        // The negative bottom margin (-20 px at density 2.0) pulls the view below up into the
        // header text block.
        param.bottomMargin = (int) (-10F * density);

        LinearLayout headerTextLayout = (LinearLayout) rootView.findViewById(IdRes.header_text_layout);
        headerTextLayout.setLayoutParams(param);

        typeLabel = (TextView) rootView.findViewById(IdRes.type_label);
        descriptionText = (TextView) rootView.findViewById(IdRes.description_text);
        detailText = (TextView) rootView.findViewById(IdRes.detail_text);

        // Header text is scaled by DisplayUtil.getTextScale instead of density, so these three
        // sizes follow that scale while the labels further down follow density.
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                38F * DisplayUtil.getTextScale(getApplicationContext()));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                38F * DisplayUtil.getTextScale(getApplicationContext()));
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                55F * DisplayUtil.getTextScale(getApplicationContext()));

        // regularFont is not set in this class; it comes from CloudClientActivity.
        typeLabel.setTypeface(regularFont);
        descriptionText.setTypeface(regularFont);
        detailText.setTypeface(regularFont);

        /*
         * 상단 영역 = end.
         */

        /*
         * 이름 編集 = start.
         */

        param = new LinearLayout.LayoutParams((int) (560F * density),
                LayoutParams.WRAP_CONTENT);
        // The name title and the category title below use the same 560-unit width, margins and
        // centring, so the two sections line up.
        param.topMargin = (int) (60F * density);
        param.bottomMargin = (int) (10F * density);
        param.gravity = Gravity.CENTER;

        TextView nameTitle = (TextView) rootView.findViewById(IdRes.name_title);
        nameTitle.setTypeface(regularFont);
        nameTitle.setLayoutParams(param);
        nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38F * density);
        // categorySubId is used here as the colour value passed to setTextColor.
        nameTitle.setTextColor(categorySubId);

        param = new LinearLayout.LayoutParams((int) (560F * density),
                (int) (67F * density));
        param.gravity = Gravity.CENTER;

        // The input box is 560 by 67 units; at density 2.0 that is 1120 by 134 px, with a 30 px
        // left padding keeping the text off the edge.
        valueInput = (EditText) rootView.findViewById(IdRes.value_input);
        valueInput.setTypeface(regularFont);
        valueInput.setLayoutParams(param);
        valueInput.setPadding((int) (15F * density), 0, 0, 0);
        valueInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45F * density);

        /*
         * 이름 編集 = end.
         */

        /*
         * 카테고리 編集 = start.
         */

        param = new LinearLayout.LayoutParams((int) (560F * density),
                LayoutParams.WRAP_CONTENT);
        param.topMargin = (int) (60F * density);
        param.bottomMargin = (int) (10F * density);
        param.gravity = Gravity.CENTER;

        TextView categoryTitle = (TextView) rootView.findViewById(IdRes.category_title);
        categoryTitle.setTypeface(regularFont);
        categoryTitle.setLayoutParams(param);
        categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38F * density);
        categoryTitle.setTextColor(categorySubId);

        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (170F * density));
        param.leftMargin = (int) (28F * density);

        // The category row takes the same height and left margin as the header row.
        LinearLayout categoryLayout = (LinearLayout) rootView.findViewById(IdRes.category_layout);
        categoryLayout.setLayoutParams(param);

        lightOption = (LinearLayout) rootView.findViewById(IdRes.light_option);
        standOption = (LinearLayout) rootView.findViewById(IdRes.stand_option);
        powerOption = (LinearLayout) rootView.findViewById(IdRes.power_option);
        fanOption = (LinearLayout) rootView.findViewById(IdRes.fan_option);
        tvOption = (LinearLayout) rootView.findViewById(IdRes.tv_option);
        sprinklerOption = (LinearLayout) rootView.findViewById(IdRes.sprinkler_option);
        doorOption = (LinearLayout) rootView.findViewById(IdRes.door_option);
        etcOption = (LinearLayout) rootView.findViewById(IdRes.etc_option);

        lightIcon = (ImageView) rootView.findViewById(IdRes.light_icon);
        standIcon = (ImageView) rootView.findViewById(IdRes.stand_icon);
        powerIcon = (ImageView) rootView.findViewById(IdRes.power_icon);
        fanIcon = (ImageView) rootView.findViewById(IdRes.fan_icon);
        tvIcon = (ImageView) rootView.findViewById(IdRes.tv_icon);
        sprinklerIcon = (ImageView) rootView.findViewById(IdRes.sprinkler_icon);
        doorIcon = (ImageView) rootView.findViewById(IdRes.door_icon);
        etcIcon = (ImageView) rootView.findViewById(IdRes.etc_icon);

        // One LayoutParams instance is shared by the six icons set below; changing it later would
        // move all of them together.
        param = new LinearLayout.LayoutParams((int) (76 * density),
                (int) (76 * density));

        lightIcon.setLayoutParams(param);
        standIcon.setLayoutParams(param);
        fanIcon.setLayoutParams(param);
        tvIcon.setLayoutParams(param);
        sprinklerIcon.setLayoutParams(param);
        etcIcon.setLayoutParams(param);

        // Power and Door get separate params with a 20-unit top margin, so they sit lower than the
        // other six icons.
        param = new LinearLayout.LayoutParams((int) (76 * density),
                (int) (76 * density));
        param.topMargin = (int) (density * 20);

        powerIcon.setLayoutParams(param);
        doorIcon.setLayoutParams(param);

        TextView light = (TextView) rootView.findViewById(IdRes.light_label);
        TextView stand = (TextView) rootView.findViewById(IdRes.stand_label);
        TextView power = (TextView) rootView.findViewById(IdRes.power_label);
        TextView fan = (TextView) rootView.findViewById(IdRes.fan_label);
        TextView tv = (TextView) rootView.findViewById(IdRes.tv_label);
        TextView sprinkler = (TextView) rootView.findViewById(IdRes.sprinkler_label);
        TextView door = (TextView) rootView.findViewById(IdRes.door_label);
        TextView etc = (TextView) rootView.findViewById(IdRes.etc_label);

        // Two extra labels sit under the light and stand options and get the same font and 20-unit
        // size as the eight option labels.
        TextView lightTv = (TextView) rootView.findViewById(IdRes.light_tv_label);
        TextView standTv = (TextView) rootView.findViewById(IdRes.stand_tv_label);

        light.setTypeface(regularFont);
        stand.setTypeface(regularFont);
        power.setTypeface(regularFont);
        fan.setTypeface(regularFont);
        tv.setTypeface(regularFont);
        sprinkler.setTypeface(regularFont);
        door.setTypeface(regularFont);
        etc.setTypeface(regularFont);
        lightTv.setTypeface(regularFont);
        standTv.setTypeface(regularFont);

        light.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        stand.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        power.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        fan.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        sprinkler.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        door.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        etc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        lightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);
        standTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F * density);

        // Label text comes from string resources, so only the font and size above are set in code.
        light.setText(StringIds.label_light);
        stand.setText(StringIds.label_stand);
        power.setText(StringIds.label_power);
        fan.setText(StringIds.label_fan);
        tv.setText(StringIds.label_tv);
        sprinkler.setText(StringIds.label_sprinkler);
        door.setText(StringIds.label_door);
        etc.setText(StringIds.label_etc);
        lightTv.setText(StringIds.label_light_tv);
        standTv.setText(StringIds.label_stand_tv);

        /*
         * 카테고리 編集 = end.
         */
    }

    /**
     * Resets all eight icons to their plain drawables and then swaps in the selected drawable for
     * selectedIndex, recording its name in selectedType; the reset is what clears the previous
     * highlight. Indexes 0 and 1 both give Light, and any value outside 0 to 8 leaves every icon
     * plain and selectedType unchanged.
     */
    final void updateIconSelection() {

        lightIcon.setImageResource(ShortcutWidgetProvider.ICON_LIGHT);
        standIcon.setImageResource(ShortcutWidgetProvider.ICON_STAND);
        powerIcon.setImageResource(ShortcutWidgetProvider.ICON_POWER);
        fanIcon.setImageResource(ShortcutWidgetProvider.ICON_FAN);
        tvIcon.setImageResource(ShortcutWidgetProvider.ICON_TV);
        sprinklerIcon.setImageResource(ShortcutWidgetProvider.ICON_SPRINKLER);
        doorIcon.setImageResource(ShortcutWidgetProvider.ICON_DOOR);
        etcIcon.setImageResource(ShortcutWidgetProvider.ICON_ETC);


        // For example, selectedIndex 4 swaps in the selected fan drawable and sets selectedType to
        // "Fan".
        switch (selectedIndex) {
            case 0:
            case 1:
                lightIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_light_selected);
                selectedType = "Light";
                break;

            case 2:
                standIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_stand_selected);
                selectedType = "Stand";
                break;

            case 3:
                powerIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_power_selected);
                selectedType = "Power";
                break;

            case 4:
                fanIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_fan_selected);
                selectedType = "Fan";
                break;

            case 5:
                tvIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_tv_selected);
                selectedType = "Tv";
                break;

            case 6:
                sprinklerIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_sprinkler_selected);
                selectedType = "Sprinkler";
                break;

            case 7:
                doorIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_door_selected);
                selectedType = "Door";
                break;

            case 8:
                etcIcon.setImageResource(com.dorlelia.bagon.ResourceIds.DrawableIds.widget_icon_etc_selected);
                selectedType = "Etc";
                break;
        }
    }

    /**
     * Fills the screen once device data is ready, in this order: resolve the target, map the
     * stored icon name to selectedIndex, load the tag, attach option listeners, then call
     * updateIconSelection last so the highlight matches the index just chosen.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        String currentIcon;

        // equals is called on targetType, which onCreate has already checked for null before
        // building the screen.
        if (targetType.equals("comp")) {
            // The looked-up object is cast straight to Component, and the header shows its type
            // name with a trailing ".", its description and its serial.
            selectedItem = device.getComponent(targetId);
            Component value = (Component) selectedItem;
            typeLabel.setText(DeviceStrings.getDeviceTypeName(this, value.getTargetClass()) + ".");
            descriptionText.setText(value.getDescription());
            detailText.setText(value.getSerial());
        } else if (targetType.equals("scene")) {
            // The scene header shows the fixed text "Scene.", a Predefined or Custom label chosen
            // by isEditable, and the scene's serial.
            selectedItem = device.getSceneService().findScene(targetId);
            Scene value = (Scene) selectedItem;
            typeLabel.setText("Scene" + ".");
            if (value.isEditable()) {
                descriptionText.setText("Predefined");
            } else {
                descriptionText.setText("Custom");
            }
            detailText.setText(value.getSerial());
        }

        // Calls getWidgetResId twice; an empty result maps to "", which falls to the default index
        // below.
        if (device.getWidgetResId(widgetNo).isEmpty()) {
            currentIcon = "";
        } else {
            currentIcon = device.getWidgetResId(widgetNo);
        }

        // map the stored widget icon name to its option index
        if (currentIcon.equals("Light")) {
            // Light maps to 1, not 0, and the fallback below also picks 1, so a widget with no
            // stored icon opens on Light.
            selectedIndex = 1;
        } else if (currentIcon.equals("Stand")) {
            selectedIndex = 2;
        } else if (currentIcon.equals("Power")) {
            selectedIndex = 3;
        } else if (currentIcon.equals("Fan")) {
            selectedIndex = 4;
        } else if (currentIcon.equals("Tv")) {
            selectedIndex = 5;
        } else if (currentIcon.equals("Sprinkler")) {
            selectedIndex = 6;
        } else if (currentIcon.equals("Door")) {
            selectedIndex = 7;
        } else if (currentIcon.equals("Etc")) {
            selectedIndex = 8;
        } else {
            // Names outside the eight known ones also land on Light.
            selectedIndex = 1;
        }

        // The tag field is loaded from the device, so any text typed before this update is
        // replaced.
        valueInput.setText(device.getWidgetTag(widgetNo));

        // Listeners are attached here, not in onCreate, so the option rows do nothing until the
        // first update completes; each later call replaces them. The OptionN listener goes on the
        // Nth option in index order, from light as 1 to etc as 8.
        lightOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption1Listener(
                        this));
        standOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption2Listener(
                        this));
        powerOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption3Listener(
                        this));
        fanOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption4Listener(
                        this));
        tvOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption5Listener(
                        this));
        sprinklerOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption6Listener(
                        this));
        doorOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption7Listener(
                        this));
        etcOption
                .setOnClickListener(new WidgetDeviceSceneSettingEditOption8Listener(
                        this));

        // This call runs after selectedIndex has been set above, so the highlight matches the
        // stored icon.
        updateIconSelection();
    }
}
