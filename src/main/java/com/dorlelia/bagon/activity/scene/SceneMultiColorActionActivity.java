/*
 * Shows a screen for adding a color-and-blink action for a multi-color light to a scene, or for
 * editing one already in it. onCreate reads the ids from the intent, picks edit mode when an
 * action id is present, and places six round color buttons, a clear button and a blink button at
 * density-scaled positions. showUpdateComplete looks up the light and scene, gets or creates the
 * ColorBlinkComponent, sets the preview and blink button from it, and shows one button per
 * supported color. The static select methods move the highlight between buttons and recolor the
 * preview.
 */
package com.dorlelia.bagon.activity.scene;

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
import com.dorlelia.bagon.customview.CircleBtnView;
import com.dorlelia.bagon.customview.LedBlinkChkBtnView;
import com.dorlelia.bagon.customview.LedSwitchView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.MultiColorLight;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ColorBlinkComponent;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Iterator;
import java.util.Set;

public class SceneMultiColorActionActivity extends CloudClientActivity implements SceneListener  {

    /**
     * Preview of the chosen color; the select methods set it, using 0 when the clear button is
     * chosen.
     */
    LedSwitchView colorSwitch;

    LinearLayout rootLayout;

    private View contentView;
    private TextView sceneNameText;
    private TextView actionNameText;
    private TextView descriptionText;
    /**
     * Sizes below are density-independent units multiplied by density before use; each int cast
     * drops any fraction.
     */
    private final float basePanelHeight = 130;
    private final float baseMargin = 20.0f;
    private final float textMaxWidthBase = 400;
    private final float textMaxWidth = 470;
    private final float bottomOffset = -14.0f;
    private final float iconSizeLarge = 55;
    private final float iconSizeSmall = 38;

    MultiColorLight action;
    Scene scene;
    private SceneManager sceneSubscription;
    /**
     * Action state edited here, taken from the scene in edit mode or created from the light
     * otherwise; selectColorButton compares taps against its color, not against the preview.
     */
    ColorBlinkComponent colorActionState;
    String sceneId = "";
    private String componentId = "";
    private String actionId = "";

    /**
     * True when the intent carried an action id, so an existing action of the scene is edited.
     */
    private boolean editMode;

    private Intent intent;

    /**
     * A color button is 95 units wide, so a circle centred at 47.5 with radius 47.5 fills it when
     * selected, while radius 40 leaves a margin when it is not.
     */
    private final float colorContainerHeight = 160;
    private final float colorButtonSize = 95;
    private final float defaultRadius = 40;
    private final float selectedRadius = 47.5f;
    private final float firstMarginLeft = 13;
    /**
     * Buttons sit at firstMarginLeft plus k times (buttonStep + buttonGap); at density 1 this
     * gives 13, 100, 187, 274, 361 and 448 for k from 0 to 5.
     */
    private final float buttonStep = 80;
    private final float buttonGap = 7;
    private final float blinkWidth = 240;
    private final float blinkHeight = 70;
    private final float blinkMarginLeft = 200;
    private String colorText = "";
    private FrameLayout colorContainer;
    private CircleBtnView colorButton1;
    private CircleBtnView colorButton2;
    private CircleBtnView colorButton3;
    private CircleBtnView colorButton4;
    private CircleBtnView colorButton5;
    private CircleBtnView colorButton6;
    private TextView addColorButton;
    /**
     * Last chosen view, either a color button or the clear button.
     */
    View selectedButton;
    LedBlinkChkBtnView blinkButton;

    // Selects the tapped color button unless its color is already the current one
    static void selectColorButton(SceneMultiColorActionActivity activity, View view) {
        // The tag holds the color value without alpha, so it is comparable with the action colour.
        // Tapping the current color changes nothing.
        if (((Integer) view.getTag()).intValue() != activity.colorActionState.getColor()) {
            // Every button goes back to the default radius and the clear button to its normal
            // layout before the tapped one is enlarged, so only one looks selected.
            CircleBtnView colorButton = (CircleBtnView) view;
            activity.resetColorButtons();
            colorButton.setRadius((int) (activity.selectedRadius * activity.density));
            activity.selectedButton = colorButton;
            // The preview gets the tag value, not the alpha-filled fill color.
            activity.colorSwitch.setColor(((Integer) colorButton.getTag()).intValue());
        }
    }

    /**
     * Marks the clear button as chosen: resets the color buttons, then gives the clear button the
     * full 95-unit size in the seventh slot, one gap from the top, and sets the preview to 0.
     */
    static void selectClearButton(SceneMultiColorActionActivity activity, View clearButton) {
        activity.resetColorButtons();
        FrameLayout.LayoutParams clearParam = new FrameLayout.LayoutParams((int)(activity.colorButtonSize * activity.density), (int)(activity.colorButtonSize * activity.density));
        clearParam.gravity = Gravity.TOP;
        clearParam.topMargin = (int)(activity.buttonGap * activity.density);
        // Six steps and six gaps: 13 + 480 + 42 = 535 at density 1, so the selected button starts
        // left of the 542 used by layoutClearButton and is larger.
        clearParam.leftMargin = (int)(activity.firstMarginLeft * activity.density) + (int)(activity.buttonStep * activity.density) * 6
                + (int)(activity.buttonGap * activity.density) * 6;
        clearButton.setLayoutParams(clearParam);
        activity.selectedButton = clearButton;
        activity.colorSwitch.setColor(0);
        // The preview is redrawn explicitly after its color changes.
        activity.colorSwitch.invalidate();
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        contentView = LayoutInflater.from(this).inflate(LayoutIds.scene_multi_color_action, null);
        TitlebarLayout titlebarLayout = this.attachContent(contentView, MenuCategory.SCENE, false);
        titlebarLayout.setTitle(StringIds.multi_color_action_title);
        titlebarLayout.setRightButton(ActionButton.OK, new SceneMultiColorActionApplyListener(this));

        rootLayout = getOverlayLayout();
        rootLayout.bringToFront();
        rootLayout.setClickable(true);

        // A NullPointerException while reading the extras sends the user to launchPrizmList and
        // returns before any view is set up.
        try {
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            actionId = intent.getStringExtra("action_id");
        }
        catch (NullPointerException e) {
            launchPrizmList();
            return;
        }

        // No action id means a new action; any id selects edit mode.
        if (actionId == null){
            editMode = false;
        }
        else{
            editMode = true;
        }

        LinearLayout.LayoutParams dialogLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(basePanelHeight * density));
        dialogLayout.leftMargin = (int)(baseMargin * density);
        LinearLayout dialogLayoutcontainer = (LinearLayout)contentView.findViewById(IdRes.device_info_panel);
        dialogLayoutcontainer.setLayoutParams(dialogLayout);

        LinearLayout.LayoutParams actionButtonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionButtonLayoutParam.bottomMargin = (int)(bottomOffset * density);
        LinearLayout actionButtonLayout = (LinearLayout)contentView.findViewById(IdRes.device_name_row);
        actionButtonLayout.setLayoutParams(actionButtonLayoutParam);

        sceneNameText = (TextView)contentView.findViewById(IdRes.device_type_text);
        sceneNameText.setTypeface(regularFont);
        sceneNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeSmall);

        actionNameText = (TextView)contentView.findViewById(IdRes.device_description_text);
        actionNameText.setTypeface(lightFont);
        actionNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeSmall);
        actionNameText.setMaxWidth((int)(textMaxWidth * density));

        LinearLayout.LayoutParams descriptionLayoutParam = new LinearLayout.LayoutParams((int)(textMaxWidthBase * density), LayoutParams.WRAP_CONTENT);
        descriptionText = (TextView)contentView.findViewById(IdRes.device_serial_text);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeLarge);
        descriptionText.setTypeface(regularFont);
        descriptionText.setLayoutParams(descriptionLayoutParam);

        LinearLayout settingsChkBox = (LinearLayout)contentView.findViewById(IdRes.check_box_row);
        settingsChkBox.setPadding(0, 0, (int)(20 * density), 0);

        LinearLayout.LayoutParams chkBoxLayoutParam = new LinearLayout.LayoutParams((int)(tileWidth * density), (int)(tileHeight * density));

        // Looked up on the activity rather than on contentView; it takes the check box size built
        // from the base class tile sizes.
        colorSwitch = (LedSwitchView) findViewById(IdRes.led_switch);
        colorSwitch.setLayoutParams(chkBoxLayoutParam);

        LinearLayout.LayoutParams colorContainerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(colorContainerHeight * density));
        colorContainer = (FrameLayout)findViewById(IdRes.color_button_container);
        colorContainer.setLayoutParams(colorContainerParam);

        colorButton6 = (CircleBtnView)findViewById(IdRes.color_button_6);
        colorButton5 = (CircleBtnView)findViewById(IdRes.color_button_5);
        colorButton4 = (CircleBtnView)findViewById(IdRes.color_button_4);
        colorButton3 = (CircleBtnView)findViewById(IdRes.color_button_3);
        colorButton2 = (CircleBtnView)findViewById(IdRes.color_button_2);
        colorButton1 = (CircleBtnView)findViewById(IdRes.color_button_1);
        addColorButton = (TextView)findViewById(IdRes.clear_color_button);

        // All color buttons start hidden; showUpdateComplete shows only those that receive a
        // supported color.
        colorButton6.setVisibility(View.GONE);
        colorButton5.setVisibility(View.GONE);
        colorButton4.setVisibility(View.GONE);
        colorButton3.setVisibility(View.GONE);
        colorButton2.setVisibility(View.GONE);
        colorButton1.setVisibility(View.GONE);

        FrameLayout.LayoutParams colorButton6Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton6Param.gravity = Gravity.TOP;
        colorButton6Param.topMargin = (int)(buttonGap * density);
        // colorButton6 takes the leftmost slot, k = 0, and colorButton1 the rightmost.
        colorButton6Param.leftMargin = (int)(firstMarginLeft * density);

        FrameLayout.LayoutParams colorButton5Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton5Param.gravity = Gravity.TOP;
        colorButton5Param.topMargin = (int)(buttonGap * density);
        // Each term is truncated separately, so at density 1.5 this is 19 + 120 + 10 = 149 rather
        // than 150.
        colorButton5Param.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) + (int)(buttonGap * density);

        FrameLayout.LayoutParams colorButton4Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton4Param.gravity = Gravity.TOP;
        colorButton4Param.topMargin = (int)(buttonGap * density);
        colorButton4Param.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) * 2 + (int)(buttonGap * density) * 2;

        FrameLayout.LayoutParams colorButton3Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton3Param.gravity = Gravity.TOP;
        colorButton3Param.topMargin = (int)(buttonGap * density);
        colorButton3Param.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) * 3 + (int)(buttonGap * density) * 3;

        FrameLayout.LayoutParams colorButton2Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton2Param.gravity = Gravity.TOP;
        colorButton2Param.topMargin = (int)(buttonGap * density);
        colorButton2Param.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) * 4 + (int)(buttonGap * density) * 4;

        FrameLayout.LayoutParams colorButton1Param = new FrameLayout.LayoutParams((int)(colorButtonSize * density), (int)(colorButtonSize * density));
        colorButton1Param.gravity = Gravity.TOP;
        colorButton1Param.topMargin = (int)(buttonGap * density);
        // k = 5: 13 + 400 + 35 = 448 at density 1.
        colorButton1Param.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) * 5 + (int)(buttonGap * density) * 5;

        // The clear button starts in its unselected layout.
        layoutClearButton();

        colorButton6.setLayoutParams(colorButton6Param);
        colorButton5.setLayoutParams(colorButton5Param);
        colorButton4.setLayoutParams(colorButton4Param);
        colorButton3.setLayoutParams(colorButton3Param);
        colorButton2.setLayoutParams(colorButton2Param);
        colorButton1.setLayoutParams(colorButton1Param);

        addColorButton.setBackgroundResource(DrawableIds.clear_color_background);

        // Each color button has its own listener class built with this activity.
        colorButton1.setOnClickListener(new SceneMultiColorActionFirstPickListener(this));
        colorButton2.setOnClickListener(new SceneMultiColorActionSecondPickListener(this));
        colorButton3.setOnClickListener(new SceneMultiColorActionThirdPickListener(this));
        colorButton4.setOnClickListener(new SceneMultiColorActionFourthPickListener(this));
        colorButton5.setOnClickListener(new SceneMultiColorActionFifthPickListener(this));
        colorButton6.setOnClickListener(new SceneMultiColorActionSixthPickListener(this));
        addColorButton.setOnClickListener(new SceneMultiColorActionClearListener(this));

        FrameLayout.LayoutParams blinkParam = new FrameLayout.LayoutParams((int)(blinkWidth * density), (int)(blinkHeight * density));
        blinkParam.gravity = Gravity.TOP;
        // The blink button is placed 95 units from the top of the container and 200 from its left,
        // at 240 by 70 units.
        blinkParam.topMargin = (int)(95 * density);
        blinkParam.leftMargin = (int)(blinkMarginLeft * density);

        blinkButton = (LedBlinkChkBtnView)findViewById(IdRes.blink_button);
        blinkButton.setLayoutParams(blinkParam);

        // Taps on the blink button go to a commit listener built with this activity.
        blinkButton.setOnClickListener(new SceneMultiColorActionCommitListener(this));
    }

    /**
     * Puts every color button back to radius 40 and the clear button to its normal layout;
     * selectColorButton and selectClearButton call this before marking a new choice.
     */
    final void resetColorButtons() {
        colorButton6.setRadius((int)(defaultRadius * density));
        colorButton5.setRadius((int)(defaultRadius * density));
        colorButton4.setRadius((int)(defaultRadius * density));
        colorButton3.setRadius((int)(defaultRadius * density));
        colorButton2.setRadius((int)(defaultRadius * density));
        colorButton1.setRadius((int)(defaultRadius * density));

        layoutClearButton();
    }

    private void layoutClearButton(){
        // Unselected clear button: 80 units square, two gaps from the top, at 13 + 480 + 49 = 542
        // at density 1. Its centre stays within half a unit of the selected 95-unit frame's
        // centre, horizontally 582 against 582.5 and vertically 54 against 54.5.
        FrameLayout.LayoutParams addButtonParam = new FrameLayout.LayoutParams((int)(80 * density), (int)(80 * density));
        addButtonParam.gravity = Gravity.TOP;
        addButtonParam.topMargin = (int)(buttonGap * density) * 2;
        addButtonParam.leftMargin = (int)(firstMarginLeft * density) + (int)(buttonStep * density) * 6 + (int)(buttonGap * density) * 7;
        addColorButton.setLayoutParams(addButtonParam);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the scene service from calling back into a destroyed
        // activity.
        if (sceneSubscription != null){
            sceneSubscription.removeListener(this);
            sceneSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // The cast requires the component to be a MultiColorLight; a missing component gives null,
        // which closes the screen below.
        action = (MultiColorLight)device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        sceneSubscription = device.getSceneService();
        sceneSubscription.addListener(this);

        // Editing needs the scene that holds the action, so a missing scene closes the screen at
        // once.
        if (editMode && scene == null) {
            finish();
            return;
        }
        if (editMode){
        	colorActionState = (ColorBlinkComponent)scene.findAction(actionId);
        }
        else if (action != null) {
        	// For a new action the light builds the component for this scene.
        	colorActionState = (ColorBlinkComponent)action.createComponent(scene);
        }

        // A missing light closes the screen in either mode, after the action lookup above has
        // already run.
        if (action == null) { finish(); }
        else{
            if (editMode){
            	// Edit mode restores the preview color and blink state from the stored action.
            	colorSwitch.setColor(colorActionState.getColor());
            	blinkButton.setLit(colorActionState.isBlink());
            }
            else{
            	colorSwitch.setColor(0);
            	blinkButton.setLit(false);
            	// New mode starts with no color and no blink, both on screen and in the new state,
            	// so an untouched action stays at 0 and false.
            	colorActionState.setColorAndBlink(0, false);
            }

            sceneNameText.setText( DeviceStrings.getDeviceTypeName(this, action.getTargetClass()) + ". " ) ;
            actionNameText.setText( action.getDescription() ) ;
            descriptionText.setText( action.getSerial() ) ;

            // The iteration order of this set decides which color lands on which button.
            final Set<Integer> colorSet = action.getSupportedColors();
            // Redraws the preview after the color set above.
            colorSwitch.invalidate();

            // The first supported color gets no button; the next six fill the buttons
            int colorTag = 0;
            int colorHex = 0;
            int count = 0;
            for(Iterator<Integer> it = colorSet.iterator(); it.hasNext(); ){
                colorHex = it.next();
                // Adds full alpha to the 24-bit color for drawing, so 0x00FF00 becomes 0xFF00FF00;
                // while colorHex is below 0x01000000 the int addition only sets the top byte.
                colorTag = (Integer)(0xFF000000 + colorHex);

                // count 1 goes to colorButton1 in the rightmost slot, and count 6 goes to
                // colorButton6 in the leftmost.
                if (count == 1){
                    colorButton1.setVisibility(View.VISIBLE);
                    // A centre at 47.5 units puts the circle in the middle of the 95-unit button,
                    // drawn at the unselected radius of 40.
                    colorButton1.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton1.setFillColor(colorTag);
                    // The tag keeps the color without alpha so that selectColorButton can compare
                    // it with the action's color.
                    colorButton1.setTag(colorHex);
                }

                if (count == 2){
                    colorButton2.setVisibility(View.VISIBLE);
                    colorButton2.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton2.setFillColor(colorTag);
                    colorButton2.setTag(colorHex);
                }

                if (count == 3){
                    colorButton3.setVisibility(View.VISIBLE);
                    colorButton3.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton3.setFillColor(colorTag);
                    colorButton3.setTag(colorHex);
                }

                if (count == 4){
                    colorButton4.setVisibility(View.VISIBLE);
                    colorButton4.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton4.setFillColor(colorTag);
                    colorButton4.setTag(colorHex);
                }

                if (count == 5){
                    colorButton5.setVisibility(View.VISIBLE);
                    colorButton5.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton5.setFillColor(colorTag);
                    colorButton5.setTag(colorHex);
                }

                if (count == 6){
                    colorButton6.setVisibility(View.VISIBLE);
                    colorButton6.setCenterAndRadius((int)(selectedRadius * density), (int)(defaultRadius * density));
                    colorButton6.setFillColor(colorTag);
                    colorButton6.setTag(colorHex);
                }

                count++;

                // After the seventh color the count is 7 and the loop stops; with fewer colors the
                // later buttons stay hidden.
                if (count > 6){
                    break;
                }
            }
        }
    }

    @Override
    public final void onSceneAdded(Scene scene) {
        // When the scene being edited is added, the user is taken to
        // SceneTriggerActionDetailActivity; CLEAR_TOP with SINGLE_TOP reuses an instance already
        // in the task and removes the activities above it.
        if (this.scene.equals(scene)){
            final Intent i = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
        // Closes this screen when the scene it edits is removed.
        if (this.scene.equals(scene)){
            this.finish();
        }
    }
}
