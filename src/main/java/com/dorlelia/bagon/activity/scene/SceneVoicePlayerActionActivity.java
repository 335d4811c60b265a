/*
 * Lets the user pick one of four numbered tracks and a playing on/off state for a scene action
 * tied to a device component. It either creates a new action or edits the one named by the
 * action_id extra. onCreate reads the scene, component and action ids, sizes every widget by the
 * inherited density and attaches one listener object per control, each given this activity.
 * Nothing is loaded until the base class calls showUpdateComplete, which looks up the component
 * and scene, registers this activity as a scene listener and fills the views. selectOption and
 * updateEnabledState keep the highlight colors in step with selectedOption and the checkbox, and
 * onDestroy removes the scene listener again.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.TrackComponent;

public class SceneVoicePlayerActionActivity extends CloudClientActivity implements SceneListener {
    final String tag = this.getClass().getSimpleName();
    
    LinearLayout contentLayout;
    private View contentView;
    
    // Helper members
    private Intent intent;
    /**
     * Assigned only after both the component and the scene are found in showUpdateComplete, so a
     * non-null value means this activity is registered as a listener and must be removed in
     * onDestroy.
     */
    private SceneManager sceneRegistry;
    
    // States
    private boolean isEditing;
    /**
     * Holds the number parsed from the highlighted option's text. onCreate sets it to 1 for a new
     * action; when editing it stays 0 until showUpdateComplete calls selectOption.
     */
    int selectedOption;
    
    // Objects
    TrackComponent voiceAction;
    Scene scene;
    private Component component;

    // IDs
    String sceneId = "";
    private String componentId = "";
    private String actionId = "";
    
    // Widgets
    private TextView titleText;
    private TextView descriptionText;    
    private TextView valueText;
    private TextView option1Text;
    private TextView option2Text;
    private TextView option3Text;
    private TextView option4Text;
    CheckBox enabledCheckBox;
    private TextView playButton;
    
    // Layout params
    private final float leftMarginLarge = 28f;
    /**
     * Every size below is in unscaled units and is multiplied by density before use, with the cast
     * to int truncating. For example, 28 at density 2.0 gives a 56 px margin, and at density 1.33
     * it gives 37 px.
     */
    private final float bottomMarginMedium = 20f;
    private final float bigTextSize = 104f;
    private final float textSizeMedium = 50f;
    
    private final float leftMarginSmall = 14f;
    private final float wideWidth = 400f;
    private final float maxWidth = 470f;
    /**
     * Negative, so the title's layout pulls the following view up by 14 scaled units instead of
     * leaving a gap.
     */
    private final float negativeBottomMargin = -14f;
    private final float buttonSize = 60f;
    private final float textSizeSmall = 32f;
    
    private final float largeButtonSize = 62f;
    private final float topMarginMedium = 40f;
    private final float defaultSize = 60f;
    
    /**
     * inactiveColor marks the unselected options and an unchecked description; activeColor marks
     * the selected option and a checked description.
     */
    private final int inactiveColor = Color.rgb(75, 75, 75);
    private final int activeColor = Color.parseColor("#b533ff");
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The view is inflated without a parent and then added to the frame supplied by the base
        // class, so layout params are set by hand below instead of coming from the XML root.
        contentView = LayoutInflater.from(this).inflate(LayoutIds.scene_voice_player_action, null);
        getContentFrame().addView(contentView);
        
        // The overlay is raised above the content and made clickable, so touches on it are
        // consumed rather than reaching the views underneath.
        contentLayout = getOverlayLayout();        
        contentLayout.bringToFront();
        contentLayout.setClickable(true);
                
        // Verify incoming data
        try {
            // A NullPointerException here sends the user to the list screen through
            // launchPrizmList and returns before any view is configured. A missing extra does not
            // throw; it just leaves that id null.
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            actionId = intent.getStringExtra("action_id");
        } catch (NullPointerException ex) {
            launchPrizmList();
            return;
        }
        
        // Check if editing
        if (actionId == null) {
            // No action id means a new action. Option 1 becomes the default selection without
            // being highlighted.
            isEditing = false;
            selectedOption = 1;
        } else {
            isEditing = true;
        }
        
        // Get font
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
        
        // Resize value row layout
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: at density 1.5 the value row gets a 42 px left margin and a 30 px bottom
        // margin.
        lp.leftMargin = (int) (leftMarginLarge * density);
        lp.bottomMargin = (int) (bottomMarginMedium * density);
        LinearLayout unitLayout = (LinearLayout) contentView
                .findViewById(IdRes.value_layout);
        unitLayout.setLayoutParams(lp);
        
        // Resize value text
        valueText = (TextView) contentView.findViewById(IdRes.value_text);
        // Sizes are given in raw pixels (COMPLEX_UNIT_PX) because they are already scaled; 104 at
        // density 1.5 gives 156 px text.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize * density);
        valueText.setTypeface(lightFont);
        
        // Resize suffix text
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (leftMarginSmall * density);
        lp.gravity = Gravity.BOTTOM;
        TextView suffixText = (TextView) contentView.findViewById(IdRes.value_suffix_text);
        suffixText.setLayoutParams(lp);
        suffixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMedium * density);
        suffixText.setTypeface(lightFont);
        
        // Resize text view layout
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout holder = (LinearLayout) contentView
                .findViewById(IdRes.device_text_layout);
        holder.setLayoutParams(lp);
        
        // Resize title TextView
        lp = new LinearLayout.LayoutParams((int) (maxWidth * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title is fixed at maxWidth scaled and is also capped at that width, so long device
        // names wrap instead of widening the view.
        lp.bottomMargin = (int) (negativeBottomMargin * density);
        lp.leftMargin = (int) (leftMarginLarge * density);
        lp.rightMargin = (int) (leftMarginLarge * density);
        titleText = (TextView) contentView.findViewById(IdRes.device_title_text);
        titleText.setLayoutParams(lp);
        titleText.setTypeface(lightFont);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall * density);
        titleText.setMaxWidth((int) (maxWidth * density));
        
        // Resize description text view
        lp = new LinearLayout.LayoutParams((int) (wideWidth * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (leftMarginLarge * density);
        lp.rightMargin = (int) (leftMarginLarge * density);
        descriptionText = (TextView) contentView.findViewById(IdRes.device_description_text);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * density);
        descriptionText.setTypeface(lightFont);
        descriptionText.setLayoutParams(lp);
        
        // Resize option text views
        lp = new LinearLayout.LayoutParams((int) (buttonSize * density), LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all four option views, so changing it after this
        // point resizes every option. Each width is buttonSize scaled, e.g. 120 px at density 2.0.
        lp.leftMargin = (int) (leftMarginLarge * density);
        option1Text = (TextView) contentView.findViewById(IdRes.option1_text);
        option1Text.setTypeface(lightFont);
        option1Text.setLayoutParams(lp);
        option1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeButtonSize * density);
        // Each option has its own listener class, and each is handed this activity.
        option1Text.setOnClickListener(new VoicePlayerOptionClickListener(this));
        
        option2Text = (TextView) contentView.findViewById(IdRes.option2_text);
        option2Text.setTypeface(lightFont);
        option2Text.setLayoutParams(lp);
        option2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeButtonSize * density);
        option2Text.setOnClickListener(new VoicePlayerSecondOptionClickListener(this));
        
        option3Text = (TextView) contentView.findViewById(IdRes.option3_text);
        option3Text.setTypeface(lightFont);
        option3Text.setLayoutParams(lp);
        option3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeButtonSize * density);
        option3Text.setOnClickListener(new VoicePlayerThirdOptionClickListener(this));
        
        option4Text = (TextView) contentView.findViewById(IdRes.option4_text);
        option4Text.setTypeface(lightFont);
        option4Text.setLayoutParams(lp);
        option4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeButtonSize * density);
        option4Text.setOnClickListener(new VoicePlayerFourthOptionClickListener(this));
        
        // Checkbox
        LinearLayout.LayoutParams cbLayoutParam = new LinearLayout.LayoutParams((int)(tileWidth * density), (int)(tileHeight * density) ); 
        // The checkbox is sized from the inherited tileWidth and tileHeight, not from the
        // constants above.
        enabledCheckBox = (CheckBox) contentView.findViewById(IdRes.enabled_checkbox);
        enabledCheckBox.setLayoutParams(cbLayoutParam);
        enabledCheckBox.setOnClickListener(new VoicePlayerActionClickListener(this));
        
        // Resize save button layout
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = (int) (topMarginMedium * density);
        LinearLayout linearLayout = (LinearLayout) contentView
                .findViewById(IdRes.save_button_layout);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(lp);
        
        // Resize save button
        lp = new LinearLayout.LayoutParams((int) (buttonWidth * density),
                (int) (buttonHeight * density));
        // The save_button view acts as the play/save control: its click listener performs the save
        // and a separate touch listener is attached as well.
        playButton = (TextView) contentView.findViewById(IdRes.save_button);
        playButton.setLayoutParams(lp);
        playButton.setGravity(Gravity.CENTER);
        playButton.setTypeface(lightFont);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
        playButton.setOnClickListener(new VoicePlayerSaveClickListener(this));
        playButton.setOnTouchListener(new VoicePlayerTouchListener(this));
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
        // Removing the listener and nulling the field makes this run at most once. If
        // showUpdateComplete never registered the listener, nothing is removed.
        if (sceneRegistry != null) {
            sceneRegistry.removeListener(this);
            sceneRegistry = null;
        }
        super.onDestroy();
    }   
    
    /**
     * Maps track numbers 1 to 4 to their option views. Any other number returns null, so callers
     * must pass a value in that range.
     */
    private TextView getOptionView(int track) {
        TextView tv = null;
        
        switch (track) {
        case 1: tv = option1Text; break;
        case 2: tv = option2Text; break;
        case 3: tv = option3Text; break;
        case 4: tv = option4Text; break;
        }
        
        return tv;
    }
    
    /**
     * All four options are reset to inactiveColor first, so exactly one is highlighted afterwards.
     * tv must be non-null and its text must parse as an integer, or parseInt throws
     * NumberFormatException after the reset.
     */
    void selectOption(TextView tv) {
        option1Text.setTextColor(inactiveColor);
        option2Text.setTextColor(inactiveColor);
        option3Text.setTextColor(inactiveColor);
        option4Text.setTextColor(inactiveColor);
        
        // The value comes from the displayed text, not from the index given to getOptionView. For
        // example, a view showing "3" sets selectedOption to 3.
        selectedOption = Integer.parseInt(tv.getText().toString());
        
        tv.setTextColor(activeColor);
    }
    
    // Highlights the description and checkbox according to the checkbox state
    final void updateEnabledState() {
        if (enabledCheckBox.isChecked()) {
            descriptionText.setTextColor(activeColor);
            updateCheckBoxBackground(true);
        } else {
            descriptionText.setTextColor(inactiveColor);
            updateCheckBoxBackground(false);
        }
    }
    
    private void updateCheckBoxBackground(boolean isEnabled) {
        Drawable drawable;
        
        if (isEnabled)
            drawable = getResources().getDrawable(DrawableIds.checkbox_checked);
        else
            drawable = getResources().getDrawable(DrawableIds.checkbox_unchecked);
        
        // The drawable's own size is scaled by density before being used as its bounds; an
        // intrinsic 40 x 40 image at density 1.5 becomes 60 x 60.
        int scaledWidth = (int)(drawable.getIntrinsicWidth() * density);
        int scaledHeight = (int)(drawable.getIntrinsicHeight() * density);
        
        drawable.setBounds(new Rect(0, 0, scaledWidth, scaledHeight));
        
        enabledCheckBox.setBackgroundDrawable(drawable);        
    }
    
    // Load the component, scene and action and fill in the views
    @Override
    public final void showUpdateComplete() {
        // Both lookups use the ids read in onCreate. If either object is missing, the activity
        // finishes before any listener is registered, so onDestroy has nothing to remove.
        super.showUpdateComplete();
        
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);  
        
        if (component == null || scene == null) {
            finish();
            return;
        }
        
        // Registration comes after the null check, so this.scene is non-null whenever onSceneAdded
        // or onSceneRemoved compares against it.
        sceneRegistry = device.getSceneService();
        sceneRegistry.addListener(this);
        
        // Create action if not editing
        if (isEditing) {
            // Editing fetches the stored action by id, while a new action is built by the
            // component itself. The component must be a ComponentFactory and the result a
            // TrackComponent, otherwise the casts throw ClassCastException.
            voiceAction = (TrackComponent) scene.findAction(
                    actionId);
        } else {
            voiceAction = (TrackComponent) ((ComponentFactory)component).createComponent(scene);
        }
        
        // A missing component or scene has already finished the activity before the action lookup.
        if (component == null) {
            finish();
        } else {
            if (isEditing) {
                // Populate options
                if (voiceAction.isPlaying()) {
                    enabledCheckBox.setChecked(true);
                } else {
                    enabledCheckBox.setChecked(false);
                }

                if (voiceAction.getTrack() > 0) {
                    selectOption(getOptionView(voiceAction.getTrack()));
                } else {
                    selectOption(getOptionView(1));
                }                               
            }
            
            // Populate title
            titleText.setText(
                    DeviceStrings.getDeviceTypeName(this, component
                            .getTargetClass()) + ". " + component.getDescription());
            // The title reads type name, then ". ", then the description; type "A" and description
            // "B" give "A. B". The description view shows the component's serial.
            descriptionText.setText(component.getSerial());
            
            // Runs last so the description color and checkbox image match the checked state set
            // above. For a new action the checkbox keeps its layout default.
            updateEnabledState();
        }
    }

    @Override
    public final void onSceneAdded(Scene scene) {
        // When the edited scene is added, the trigger/action detail screen is opened. CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance of that screen and closes the activities
        // above it, this one included.
        if (this.scene.equals(scene)) {
            Intent intent = new Intent(getApplicationContext(),
                    SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
        // Closes this editor when its own scene is deleted; other scenes are ignored.
        if (this.scene.equals(scene)) {
            finish();
        }
    }
}
