/*
 * A screen for setting up a color-light action inside a scene. onCreate builds the layout: a
 * header, an on/off switch and a row of five preset circles plus an add button, all sized from dp
 * constants times the inherited density. Once the device data arrives, showUpdateComplete looks up
 * the light component and the scene, then either loads the stored action (edit mode) or creates a
 * new one, and fills in the switch, texts and preset circles. Tapping a preset enlarges it and
 * lights the switch in its color; tapping the add button turns the switch off. The scene listener
 * registered in showUpdateComplete is removed in onDestroy.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.PointF;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.HueCircleBtnView;
import com.dorlelia.bagon.customview.HueOnOffSwitchView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.LightComponent;
import com.dorlelia.bagon.util.ColorUtil;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Collection;

public class SceneHueLightActionActivity extends CloudClientActivity implements SceneListener {
    private Intent intent;
    private final float headerHeight = 130;     // header row height
    private final float rowLeftMargin = 20;     // header left margin and switch right padding
    private final float statusWidth = 400;      // status text width
    private final float descriptionMaxWidth = 470; // description max width
    /**
     * A negative bottom margin, so the footer is pulled up by 14 dp times density rather than
     * pushed down.
     */
    private final float footerBottomMargin = -14;
    /**
     * This and the next size are applied as pixel sizes multiplied by DisplayUtil.getTextScale,
     * not by density.
     */
    private final float statusTextSize = 55;
    private final float titleTextSize = 38;

    /**
     * Replaced in onCreate by the "scene_id" extra, which can be null if the extra is absent.
     */
    String sceneId = "";
    private String componentId = "";
    private String actionId = "";
    private ColorLight component;
    Scene scene;
    private SceneManager sceneRegistry;
    LightComponent action;
    private TextView nameText;
    private TextView descriptionText;
    private TextView statusText;
    LinearLayout rootLayout;
    HueOnOffSwitchView switchView;
    /**
     * True when an action id was passed in, so showUpdateComplete loads an existing action instead
     * of creating one.
     */
    private boolean editMode;
    /**
     * The view tapped last, either a preset circle or the add button; set by selectPresetButton
     * and selectAddButton.
     */
    View selectedView;
    private View contentView;

    /**
     * Circle geometry in dp. circleSelectedRadius is exactly half of circleButtonSize, so a
     * selected circle fills its square box.
     */
    private final float circleContainerHeight = 160;
    private final float circleButtonSize = 95;
    private final float circleRadius = 40;
    private final float circleSelectedRadius = 47.5f;
    private final float circleStartMargin = 13;
    private final float circleStep = 80;
    private final float circleTopMargin = 7;
    private FrameLayout circleContainer;
    private HueCircleBtnView circleButton5;
    private HueCircleBtnView circleButton4;
    private HueCircleBtnView circleButton3;
    private HueCircleBtnView circleButton2;
    private HueCircleBtnView circleButton1;
    private TextView addButton;
    /**
     * The device model string that ColorUtil.toDisplayColor uses to turn a color position into a
     * display color; empty until showUpdateComplete sets it.
     */
    String settingsUnit = "";

    // Enlarges the tapped preset button and shows its color on the switch
    static void selectPresetButton(SceneHueLightActionActivity activity, View view) {
        // The marker was stored as the view's tag by showUpdateComplete; a view without one would
        // fail this cast or give null.
        MapMarker marker = (MapMarker) view.getTag();
        HueCircleBtnView button = (HueCircleBtnView) view;
        activity.resetPresetButtons();
        // The radius is truncated to whole pixels, the same way as the unselected radius in
        // resetPresetButtons, so both states stay aligned.
        button.setRadius((float) (int) (activity.circleSelectedRadius * activity.density));
        activity.selectedView = view;
        // The switch shows the preset's color and level; for example, a marker at level L draws
        // the switch in its converted color with level L.
        activity.switchView.setOn(true);
        activity.switchView.setOffStyle(ColorUtil.toDisplayColor(marker.getPosition(), activity.settingsUnit), marker.getLevel());
    }

    // Enlarges the tapped add button in its slot and turns the switch off
    static void selectAddButton(SceneHueLightActionActivity activity, View view) {
        activity.resetPresetButtons();
        FrameLayout.LayoutParams lp_selected = new FrameLayout.LayoutParams((int) (activity.density * activity.circleButtonSize),
                (int) (activity.density * activity.circleButtonSize));
        lp_selected.gravity = Gravity.TOP;
        lp_selected.topMargin = (int) (activity.density * activity.circleTopMargin);
        // With density 2, this gives 26 + 160*5 + 14*5 = 896 px left and 14 px top for a 190 px
        // box. The resting slot from placeAddButton is 910 px left and 28 px top at 160 px, so the
        // box grows toward the left and top.
        lp_selected.leftMargin = (int) (activity.circleStartMargin * activity.density) + (int) (activity.circleStep * activity.density) * 5
                + (int) (activity.density * activity.circleTopMargin) * 5;
        view.setLayoutParams(lp_selected);
        activity.selectedView = view;
        activity.switchView.setOn(false);
        // Forces a redraw of the switch after its state changes.
        activity.switchView.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent. attachContent then puts it under the title bar for the scene
        // menu category.
        contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_hue_light_action, null);
        TitlebarLayout titleBar = attachContent(contentView, MenuCategory.SCENE, false);
        titleBar.setTitle(ResourceIds.StringIds.scene_hue_light_action_title);
        titleBar.setRightButton(ActionButton.OK, new HueLightSaveClickListener(this));

        rootLayout = getOverlayLayout();
        rootLayout.bringToFront();
        // A clickable view consumes the touches that land on it, so views beneath the overlay
        // don't receive them while it is in front.
        rootLayout.setClickable(true);

        try {
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            actionId = intent.getStringExtra("action_id");
        } catch (NullPointerException e) {
            // Leaves for the list screen and returns, so none of the view setup below runs.
            launchPrizmList();
            return;
        }

        // an existing action is edited when an action id was passed
        if (actionId == null) {
            editMode = false;
        } else {
            editMode = true;
        }

        final LinearLayout headerLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.header_layout);
        final LinearLayout.LayoutParams lp_headerLayout =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (headerHeight * density));
        lp_headerLayout.leftMargin = (int) (rowLeftMargin * density);
        headerLayout.setLayoutParams(lp_headerLayout);

        final LinearLayout footerLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.footer_layout);
        final LinearLayout.LayoutParams lp_footer_linear =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_footer_linear.bottomMargin = (int) (footerBottomMargin * density);
        footerLayout.setLayoutParams(lp_footer_linear);

        // name text
        nameText = (TextView) contentView.findViewById(ResourceIds.IdRes.name_text);
        nameText.setTypeface(regularFont);
        // The title size is in pixels: 38 times the app's text scale, independent of density.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(getApplicationContext()));
        descriptionText = (TextView) contentView.findViewById(ResourceIds.IdRes.description_text);
        descriptionText.setTypeface(lightFont);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(getApplicationContext()));
        // Long descriptions wrap at 470 dp times density.
        descriptionText.setMaxWidth((int) (descriptionMaxWidth * density));

        // device status
        LinearLayout.LayoutParams lp_statusText = new LinearLayout.LayoutParams(
                (int) (statusWidth * density), LayoutParams.WRAP_CONTENT);
        statusText = (TextView) contentView.findViewById(ResourceIds.IdRes.status_text);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * DisplayUtil.getTextScale(getApplicationContext()));
        statusText.setTypeface(regularFont);
        statusText.setLayoutParams(lp_statusText);

        // custom switch view
        LinearLayout onOffSwitchLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.switch_layout);
        onOffSwitchLayout.setPadding(0, 0, (int) (rowLeftMargin * density), 0);
        // tileWidth and tileHeight are inherited, so the switch's size is set by the base
        // activity.
        LinearLayout.LayoutParams lp_switch = new LinearLayout.LayoutParams((int) (tileWidth * density),
                (int) (tileHeight * density));
        // These lookups go through the activity's window rather than contentView, so they rely on
        // attachContent having placed contentView in it.
        switchView = (HueOnOffSwitchView) findViewById(ResourceIds.IdRes.on_off_switch);
        switchView.setLayoutParams(lp_switch);

        LinearLayout.LayoutParams lp_circleContainer = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (circleContainerHeight * density));
        circleContainer = (FrameLayout) findViewById(ResourceIds.IdRes.circle_container);
        circleContainer.setLayoutParams(lp_circleContainer);
        circleButton1 = (HueCircleBtnView) findViewById(ResourceIds.IdRes.circle_button_1);
        circleButton2 = (HueCircleBtnView) findViewById(ResourceIds.IdRes.circle_button_2);
        circleButton3 = (HueCircleBtnView) findViewById(ResourceIds.IdRes.circle_button_3);
        circleButton4 = (HueCircleBtnView) findViewById(ResourceIds.IdRes.circle_button_4);
        circleButton5 = (HueCircleBtnView) findViewById(ResourceIds.IdRes.circle_button_5);
        addButton = (TextView) findViewById(ResourceIds.IdRes.add_button);
        // Each circle sits one step plus one top-margin gap to the right of the one before. With
        // density 2, the left margins are 26, 200, 374, 548 and 722 px, and each box is 190 px
        // square.
        final FrameLayout.LayoutParams lp_circle_1 = new FrameLayout.LayoutParams((int) (circleButtonSize * density), (int) (circleButtonSize * density));
        lp_circle_1.gravity = Gravity.TOP;
        lp_circle_1.topMargin = (int) (circleTopMargin * density);
        lp_circle_1.leftMargin = (int) (circleStartMargin * density);
        final FrameLayout.LayoutParams lp_circle_2 = new FrameLayout.LayoutParams((int) (circleButtonSize * density), (int) (circleButtonSize * density));
        lp_circle_2.gravity = Gravity.TOP;
        lp_circle_2.topMargin = (int) (circleTopMargin * density);
        // Each term is truncated to whole pixels on its own, so rounding stays the same for every
        // circle.
        lp_circle_2.leftMargin = (int) (circleStartMargin * density) + (int) (circleStep * density) + (int) (circleTopMargin * density);
        final FrameLayout.LayoutParams lp_circle_3 = new FrameLayout.LayoutParams((int) (circleButtonSize * density), (int) (circleButtonSize * density));
        lp_circle_3.gravity = Gravity.TOP;
        lp_circle_3.topMargin = (int) (circleTopMargin * density);
        lp_circle_3.leftMargin = (int) (circleStartMargin * density) + (int) (circleStep * density) * 2 + (int) (circleTopMargin * density) * 2;
        final FrameLayout.LayoutParams lp_circle_4 = new FrameLayout.LayoutParams((int) (circleButtonSize * density), (int) (circleButtonSize * density));
        lp_circle_4.gravity = Gravity.TOP;
        lp_circle_4.topMargin = (int) (circleTopMargin * density);
        lp_circle_4.leftMargin = (int) (circleStartMargin * density) + (int) (circleStep * density) * 3 + (int) (circleTopMargin * density) * 3;
        final FrameLayout.LayoutParams lp_circle_5 = new FrameLayout.LayoutParams((int) (circleButtonSize * density), (int) (circleButtonSize * density));
        lp_circle_5.gravity = Gravity.TOP;
        lp_circle_5.topMargin = (int) (circleTopMargin * density);
        lp_circle_5.leftMargin = (int) (circleStartMargin * density) + (int) (circleStep * density) * 4 + (int) (circleTopMargin * density) * 4;

        // The add button gets its resting position here, before any selection. Later, resetPresetButtons
        // restores the same position after each tap.
        placeAddButton();

        circleButton1.setLayoutParams(lp_circle_1);
        circleButton2.setLayoutParams(lp_circle_2);
        circleButton3.setLayoutParams(lp_circle_3);
        circleButton4.setLayoutParams(lp_circle_4);
        circleButton5.setLayoutParams(lp_circle_5);
        addButton.setBackgroundResource(ResourceIds.DrawableIds.add_button_background);

        // circle
        circleButton1.setOnClickListener(new HueLightHueClickListener(this));
        circleButton2.setOnClickListener(new HueLightSaturationClickListener(this));
        circleButton3.setOnClickListener(new HueLightBrightnessClickListener(this));
        circleButton4.setOnClickListener(new HueLightTemperatureClickListener(this));
        circleButton5.setOnClickListener(new HueLightModeClickListener(this));
        addButton.setOnClickListener(new HueLightOptionClickListener(this));

    }

    /**
     * Shrinks all five circles back to circleRadius, truncated to whole pixels (80 px at density
     * 2, 60 px at density 1.5). It then undoes any enlargement made by selectAddButton by
     * re-placing the add button.
     */
    final void resetPresetButtons() {
        circleButton5.setRadius((float) ((int) (circleRadius * density)));
        circleButton4.setRadius((float) ((int) (circleRadius * density)));
        circleButton3.setRadius((float) ((int) (circleRadius * density)));
        circleButton2.setRadius((float) ((int) (circleRadius * density)));
        circleButton1.setRadius((float) ((int) (circleRadius * density)));

        placeAddButton();
    }

    private void placeAddButton() {
        // The add button's box is circleStep square, smaller than a preset's box, and sits two
        // top-margin gaps down. At density 2, that is 160 px square at 910 px left and 28 px top.
        FrameLayout.LayoutParams lp_add = new FrameLayout.LayoutParams((int) (circleStep * density), (int) (circleStep * density));
        lp_add.gravity = Gravity.TOP;
        lp_add.topMargin = (int) (circleTopMargin * density) * 2;
        lp_add.leftMargin = (int) (circleStartMargin * density) + (int) (circleStep * density) * 5 + (int) (circleTopMargin * density) * 6;
        addButton.setLayoutParams(lp_add);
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
        // This pairs with addListener in showUpdateComplete. The null check covers an activity
        // destroyed before any update completed.
        if (sceneRegistry != null) {
            sceneRegistry.removeListener(this);
            sceneRegistry = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        // The base class handles the update first. The device, already loaded, is inherited and
        // used below.
        super.showUpdateComplete();
        // retrieve the applicable light component
        component = (ColorLight) device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        sceneRegistry = device.getSceneService();
        // The listener is registered before the checks that may finish the screen, so onDestroy
        // still finds sceneRegistry set and removes it.
        sceneRegistry.addListener(this);
        if (editMode && scene == null) {
            finish();
            return;
        }
        if (editMode) {
            // In edit mode, the action comes from the scene's stored actions. Otherwise, a fresh
            // one is created from the component for this scene. If the component is missing in
            // create mode, action stays null and the screen finishes just below.
            action = (LightComponent) scene.findAction(actionId);
        } else if (component != null) {
            action = (LightComponent) component.createComponent(scene);
        }

        if (component == null) {
            finish();
        } else {
            Collection<MapMarker> mapMarkers = component.getBookmarks();
            // The model string read here is used for every color conversion that follows,
            // including the preset circles.
            settingsUnit = ((HueDevice) component.getDevice()).getModel();
            switchView.invalidate();
            if (editMode) {
                // Edit mode shows the action's saved color, brightness and on state. Create mode
                // shows the light's current color and brightness but starts with the switch off.
                PointF stopOn = action.getColor();
                switchView.setOffStyle(ColorUtil.toDisplayColor(stopOn, settingsUnit), action.getBrightness());
                switchView.setOn(action.isOn());

            } else {
                PointF stopOn = component.getPosition();
                switchView.setOffStyle(ColorUtil.toDisplayColor(stopOn, settingsUnit), component.getBrightness());
                switchView.setOn(false);
            }
            // The type name is followed by ". " before the description text.
            nameText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
            descriptionText.setText(component.getDescription());
            statusText.setText(component.getSerial());

            // show a preset button for each stored preset
            for (MapMarker map : mapMarkers) {
                // A non-numeric marker id throws NumberFormatException. Ids outside 1 to 5 match
                // no case and are skipped, and a circle with no marker keeps its layout
                // visibility. If two markers share an id, the later one overwrites the earlier
                // one's color and tag.
                int idInt = Integer.parseInt(map.getMarkerId());
                switch (idInt) {
                    case 5:
                        circleButton5.setVisibility(View.VISIBLE);
                        // The center sits at the selected radius, which is the middle of the 95 dp
                        // box, while the drawn radius starts at the unselected size.
                        circleButton5.setCenterAndRadius((float) (int) (circleSelectedRadius * density), (float) (int) (circleRadius * density));
                        circleButton5.setColorAndAlpha(ColorUtil.toDisplayColor(map.getPosition(), settingsUnit), map.getLevel());
                        // The marker stored here is read back by selectPresetButton when the
                        // circle is tapped.
                        circleButton5.setTag(map);
                        break;
                    case 4:
                        circleButton4.setVisibility(View.VISIBLE);
                        circleButton4.setCenterAndRadius((float) (int) (circleSelectedRadius * density), (float) (int) (circleRadius * density));
                        circleButton4.setColorAndAlpha(ColorUtil.toDisplayColor(map.getPosition(), settingsUnit), map.getLevel());
                        circleButton4.setTag(map);
                        break;
                    case 3:
                        circleButton3.setVisibility(View.VISIBLE);
                        circleButton3.setCenterAndRadius((float) (int) (circleSelectedRadius * density), (float) (int) (circleRadius * density));
                        circleButton3.setColorAndAlpha(ColorUtil.toDisplayColor(map.getPosition(), settingsUnit), map.getLevel());
                        circleButton3.setTag(map);
                        break;
                    case 2:
                        circleButton2.setVisibility(View.VISIBLE);
                        circleButton2.setCenterAndRadius((float) (int) (circleSelectedRadius * density), (float) (int) (circleRadius * density));
                        circleButton2.setColorAndAlpha(ColorUtil.toDisplayColor(map.getPosition(), settingsUnit), map.getLevel());
                        circleButton2.setTag(map);
                        break;
                    case 1:
                        circleButton1.setVisibility(View.VISIBLE);
                        circleButton1.setCenterAndRadius((float) (int) (circleSelectedRadius * density), (float) (int) (circleRadius * density));
                        circleButton1.setColorAndAlpha(ColorUtil.toDisplayColor(map.getPosition(), settingsUnit), map.getLevel());
                        circleButton1.setTag(map);
                        break;
                }
            }
        }
    }

    @Override
    public final void onSceneAdded(Scene target) {
        // When the scene being edited is added, this opens the detail screen. With CLEAR_TOP and
        // SINGLE_TOP, an instance already in the task is brought to the top and receives the
        // intent instead of a new one being created, and the activities above it, this one
        // included, are closed.
        if (scene.equals(target)) {
            Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene target) {
        // exit if the scene went away
        if (scene.equals(target)) {
            finish();
        }
    }
}
