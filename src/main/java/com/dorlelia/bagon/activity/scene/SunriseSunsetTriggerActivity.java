/*
 * Edits a scene trigger that fires a number of minutes before or after sunrise or sunset on chosen
 * weekdays; with no trigger_id extra it builds a new SunRule instead. onCreate attaches the layout
 * under a titlebar with an OK button, reads the ids, styles two pairs of toggle buttons
 * (before/after and sunrise/sunset), sets up a cyclic 0 to 59 minute wheel and builds seven day
 * views. Once the base class calls showUpdateComplete, the scene is looked up and this activity is
 * registered as a scene listener. For an existing trigger, its days, sun type and signed offset
 * are then copied into the widgets and fields; a new trigger starts with every day selected. The
 * separate click and wheel listener objects are each handed this activity, and onDestroy
 * unregisters the scene listener.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.SunRule;
import com.dorlelia.bagon.controller.SunType;
import com.dorlelia.bagon.controller.Weekday;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import kankan.wheel.widget.WheelView;

public class SunriseSunsetTriggerActivity extends CloudClientActivity implements SceneListener {
    private View contentView;
    LinearLayout contentLayout;
    
    // Helper members
    private Intent intent;
    /**
     * Assigned in showUpdateComplete whenever it runs, before any scene check; onDestroy uses it
     * to remove the listener.
     */
    private SceneManager sceneRegistry;
    
    // States
    boolean isEditing;
    /**
     * showUpdateComplete derives this from the sign of the stored offset, so a negative distance
     * sets it to true.
     */
    boolean isSunrise = true; // Offset is before the sun event
    /**
     * The default matches the sunrise highlight drawn in onCreate, so a new trigger shows a
     * consistent state.
     */
    SunType sunTime = SunType.SUNRISE; // Sunrise
    
    // Objects
    Scene scene;
    SunRule trigger;
    
    // IDs
    String sceneId = "";
    private String triggerId = "";
    /**
     * Stays -1 when the intent carries no group_id.
     */
    int groupId = -1;
    
    // Widgets
    LinearLayout sunriseButton;
    LinearLayout sunsetButton;
    ImageView sunriseIcon;
    ImageView sunsetIcon;
    TextView sunriseLabel;
    TextView sunsetLabel;
    
    LinearLayout sunriseTypeButton;
    LinearLayout sunsetTypeButton;
    ImageView sunriseTypeIcon;
    ImageView sunsetTypeIcon;
    TextView sunriseTypeLabel;
    TextView sunsetTypeLabel;
    
    ImageView upArrow;
    ImageView downArrow;
    
    /**
     * Holds the seven day views in Monday-to-Sunday order, independent of how they are placed in
     * the rows.
     */
    ArrayList dayViews;
    private DayOfWeekItemView mondayView;
    private DayOfWeekItemView tuesdayView;
    private DayOfWeekItemView wednesdayView;
    private DayOfWeekItemView thursdayView;
    private DayOfWeekItemView fridayView;
    private DayOfWeekItemView saturdayView;
    private DayOfWeekItemView sundayView;
    
    WheelView offsetWheel;
    /**
     * showUpdateComplete stores the offset here without its sign and keeps the direction in
     * isSunrise.
     */
    int offsetMinutes;
    TextView offsetText;
    /**
     * Unscaled margins, multiplied by density where used; marginLarge 20 at density 2.0 gives 40
     * px.
     */
    private final float marginLarge = 20f;
    private final float marginMedium = 10f;
    private final float marginSmall = 7f;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflate content
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(LayoutIds.sunrise_sunset_trigger, null);
        
        // Attach to titlebar
        TitlebarLayout titlebar = this.attachContent(contentView, MenuCategory.SCENE, false);
        // The title comes from a string resource, and the OK button on the right gets the save
        // listener.
        titlebar.setTitle(StringIds.sunrise_sunset_title);
        adjustContentPadding(60f);
        
        // Add right button
        titlebar.setRightButton(ActionButton.OK, new SunriseSunsetSaveClickListener(this));
        
        // The overlay is raised and made clickable, so touches on it are consumed rather than
        // reaching the views beneath.
        contentLayout = getOverlayLayout();        
        contentLayout.bringToFront();
        contentLayout.setClickable(true);
        
        // Verify incoming data
        try {
            // A NullPointerException here redirects through launchPrizmList and returns before any
            // view is set up. Missing string extras come back null without throwing.
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            triggerId = intent.getStringExtra("trigger_id");
            groupId = intent.getIntExtra("group_id", -1);
        } catch (NullPointerException ex) {
            launchPrizmList();
            return;
        }
        
        // Check if editing
        if (triggerId == null) {
            // A null trigger_id means a new trigger is created in showUpdateComplete.
            isEditing = false;
        } else {
            isEditing = true;
        }
        
        // Spacer above before/after buttons
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) (50f * density);        
        LinearLayout spacer = (LinearLayout) contentView.findViewById(IdRes.offset_direction_spacer);
        spacer.setLayoutParams(lp);
        
        // Both direction buttons share one 137 x 175 scaled LayoutParams. Their starting colors,
        // icons and labels show "before" selected, matching isSunrise = true.
        lp = new LinearLayout.LayoutParams((int) (137f * density),
                (int) (175f * density));
        sunriseButton = (LinearLayout) contentView.findViewById(IdRes.before_button);
        sunriseButton.setLayoutParams(lp);
        sunriseButton.setBackgroundColor(Color.parseColor("#77689f"));
        
        sunsetButton = (LinearLayout) contentView.findViewById(IdRes.after_button);
        sunsetButton.setLayoutParams(lp);
        sunsetButton.setBackgroundColor(Color.parseColor("#2c2c2c"));
        
        lp = new LinearLayout.LayoutParams((int) (29f * density),
                (int) (39f * density));
        sunriseIcon = (ImageView) contentView.findViewById(IdRes.before_icon);
        sunriseIcon.setImageResource(DrawableIds.before_selected);
        sunriseIcon.setLayoutParams(lp);
        
        sunsetIcon = (ImageView) contentView.findViewById(IdRes.after_icon);
        sunsetIcon.setImageResource(DrawableIds.after_unselected);
        sunsetIcon.setLayoutParams(lp);
        
        lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A single params object gives both labels the same 8 scaled unit gap above; the text size
        // of 30 is scaled and set in pixels.
        lp.topMargin = (int) (8f * density);
        sunriseLabel = (TextView) contentView.findViewById(IdRes.before_label);
        sunriseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
        sunriseLabel.setTextColor(Color.parseColor("#ffffff"));
        sunriseLabel.setTypeface(regularFont);
        sunriseLabel.setLayoutParams(lp);
        
        sunsetLabel = (TextView) contentView.findViewById(IdRes.after_label);
        sunsetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
        sunsetLabel.setTextColor(Color.parseColor("#666666"));
        sunsetLabel.setTypeface(regularFont);
        sunsetLabel.setLayoutParams(lp);
        
        sunriseButton.setOnClickListener(new SunriseSunsetAfterClickListener(this));
        sunsetButton.setOnClickListener(new SunriseSunsetBeforeClickListener(this));
        
        // The sunrise/sunset buttons reuse the same size, and sunrise starts highlighted to match
        // the default sunTime.
        lp = new LinearLayout.LayoutParams((int) (137f * density),
                (int) (175f * density));
        sunriseTypeButton = (LinearLayout) contentView.findViewById(IdRes.sunrise_button);
        sunriseTypeButton.setLayoutParams(lp);
        sunriseTypeButton.setBackgroundColor(Color.parseColor("#544972"));
        
        sunsetTypeButton = (LinearLayout) contentView.findViewById(IdRes.sunset_button);
        sunsetTypeButton.setLayoutParams(lp);
        sunsetTypeButton.setBackgroundColor(Color.parseColor("#202020"));
        
        lp = new LinearLayout.LayoutParams((int) (61f * density),
                (int) (62f * density));
        sunriseTypeIcon = (ImageView) contentView.findViewById(IdRes.sunrise_icon);
        sunriseTypeIcon.setImageResource(DrawableIds.sunrise_selected);
        sunriseTypeIcon.setLayoutParams(lp);
        
        sunsetTypeIcon = (ImageView) contentView.findViewById(IdRes.sunset_icon);
        sunsetTypeIcon.setImageResource(DrawableIds.sunset_unselected);
        sunsetTypeIcon.setLayoutParams(lp);
        
        lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sunriseTypeLabel = (TextView) contentView.findViewById(IdRes.sunrise_label);
        sunriseTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
        sunriseTypeLabel.setTextColor(Color.parseColor("#ffffff"));
        sunriseTypeLabel.setTypeface(regularFont);
        sunriseTypeLabel.setLayoutParams(lp);
        
        sunsetTypeLabel = (TextView) contentView.findViewById(IdRes.sunset_label);
        sunsetTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
        sunsetTypeLabel.setTextColor(Color.parseColor("#585858"));
        sunsetTypeLabel.setTypeface(regularFont);
        sunsetTypeLabel.setLayoutParams(lp);
        
        sunriseTypeButton.setOnClickListener(new SunriseSunsetSunriseClickListener(this));
        sunsetTypeButton.setOnClickListener(new SunriseSunsetSunsetClickListener(this));
        
        // These are FrameLayout params, so offset_selector is expected to sit directly inside a
        // FrameLayout in the inflated layout.
        FrameLayout.LayoutParams lpxx = new FrameLayout.LayoutParams(
                (int) (366f * density), (int) (350f * density));
        LinearLayout offsetSelector = 
                (LinearLayout) contentView.findViewById(IdRes.offset_selector);
        offsetSelector.setLayoutParams(lpxx);
        offsetSelector.setBackgroundColor(Color.parseColor("#695b8e"));
        
        // Each arrow gets its own params object because one needs a top margin and the other a
        // bottom margin.
        lp =
                new LinearLayout.LayoutParams((int) (48f * density),
                        (int) (27f * density));
        lp.topMargin = (int) (20f * density);
        upArrow = (ImageView) contentView.findViewById(IdRes.offset_up_arrow);
        upArrow.setImageResource(DrawableIds.arrow_up);
        upArrow.setLayoutParams(lp);
        
        lp =
                new LinearLayout.LayoutParams((int) (48f * density),
                        (int) (27f * density));
        lp.bottomMargin = (int) (20f * density);
        downArrow = (ImageView) contentView.findViewById(IdRes.offset_down_arrow);
        downArrow.setImageResource(DrawableIds.arrow_down);
        downArrow.setLayoutParams(lp);
        
        // Offset selector
        lp = new LinearLayout.LayoutParams(
                (int) (366f * density), (int) (350f * density));
        offsetWheel = (WheelView) contentView.findViewById(IdRes.offset_wheel);
        // The wheel lists 0 to 59 formatted with two digits, so 7 shows as "07". Being cyclic,
        // scrolling past 59 continues at 0. The adapter's item size of 366 x 350 and text size of
        // 143 are passed unscaled, unlike the layout params.
        kankan.wheel.widget.adapters.NumericWheelAdapter numericAdapter 
            = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 0, 59, "%02d");
        numericAdapter.setItemSize(366f, 350f);
        numericAdapter.setTextSize(143);
        offsetWheel.setViewAdapter(numericAdapter);
        offsetWheel.setCyclic(true);
        offsetWheel.setLayoutParams(lp);
        // The scrolling listener gets this activity, so the wheel position can be read back when
        // scrolling ends.
        offsetWheel.addScrollingListener(new SunriseSunsetOffsetWheelListener(this));
        
        lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        (int) (256f * density));
        LinearLayout numRows = (LinearLayout) contentView
                .findViewById(IdRes.offset_rows);
        numRows.setLayoutParams(lp);
        
        // Minute text
        lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) (marginLarge * density);
        offsetText = (TextView) contentView.findViewById(IdRes.offset_text);
        // The label under the wheel uses a scaled 43 unit text size set in pixels.
        offsetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43f * density);            
        offsetText.setLayoutParams(lp);
        offsetText.setTypeface(regularFont);
        
        // Day of week selection rows
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int)(marginLarge * density);
        LinearLayout dayOfWeekHolder = (LinearLayout) contentView.findViewById(IdRes.day_of_week_layout);
        dayOfWeekHolder.setLayoutParams(lp);        
        
        Context ctx = getApplicationContext();
        // Each day view is bound to one Weekday and created with the application context.
        mondayView = new DayOfWeekItemView(ctx, Weekday.MON);
        tuesdayView = new DayOfWeekItemView(ctx, Weekday.TUE); 
        wednesdayView = new DayOfWeekItemView(ctx, Weekday.WED);
        thursdayView = new DayOfWeekItemView(ctx, Weekday.THU);
        fridayView = new DayOfWeekItemView(ctx, Weekday.FRI);
        saturdayView = new DayOfWeekItemView(ctx, Weekday.SAT);
        sundayView = new DayOfWeekItemView(ctx, Weekday.SUN);
        
        // Days are placed column first: row 1 holds Mon, Thu, Sun; row 2 holds Tue, Fri; row 3
        // holds Wed, Sat. Reading down each column therefore gives Monday to Sunday. The rows are
        // found through the activity, so contentView must already be attached by attachContent.
        LinearLayout rowLayout = (LinearLayout) findViewById(IdRes.day_row1);
        rowLayout.setPadding((int)(marginMedium * density), (int)(marginSmall * density), 0, (int)(marginSmall * density));
        rowLayout.addView(mondayView);
        rowLayout.addView(thursdayView);
        rowLayout.addView(sundayView);
        
        
        rowLayout = (LinearLayout) findViewById(IdRes.day_row2);
        rowLayout.setPadding((int)(marginMedium * density), (int)(marginSmall * density), 0, (int)(marginSmall * density));
        rowLayout.addView(tuesdayView);
        rowLayout.addView(fridayView);
        
        rowLayout = (LinearLayout) findViewById(IdRes.day_row3);
        rowLayout.setPadding((int)(marginMedium * density), (int)(marginSmall * density), 0, (int)(marginSmall * density));
        rowLayout.addView(wednesdayView);
        rowLayout.addView(saturdayView);
        
        // Organize weekdays
        dayViews = new ArrayList();
        // The list is filled in weekday order rather than grid order, so iteration follows the
        // week.
        dayViews.add(mondayView);
        dayViews.add(tuesdayView);
        dayViews.add(wednesdayView);
        dayViews.add(thursdayView);
        dayViews.add(fridayView);
        dayViews.add(saturdayView);
        dayViews.add(sundayView);
    }
    
    @Override
    public void onDestroy() {
        // Removing and nulling the registry makes this happen at most once. It covers the case
        // where showUpdateComplete registered the listener before finishing.
        if (sceneRegistry != null) {
            sceneRegistry.removeListener(this);
            sceneRegistry = null;
        }
        super.onDestroy();
    }
    
    // Load the scene and trigger and fill in the views
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        // The missing-scene check only applies when editing. For a new trigger, SunRule is built
        // from whatever findScene returned.
        scene = device.getSceneService().findScene(sceneId);  
        
        sceneRegistry = device.getSceneService();
        sceneRegistry.addListener(this);
        
        if (isEditing && scene == null) {
            finish();
            return;
        }
        // Create trigger if not editing
        if (isEditing) {
            // The stored trigger must be a SunRule or the cast throws ClassCastException.
            trigger = (SunRule) scene.findTrigger(triggerId);
        } else {
            trigger = new SunRule(scene);
        }
        
        // Update UI elements to match current state
        if (isEditing) {
            // Update all day widgets
            TreeSet dayList = trigger.getRepeat();
            // All days are cleared first, then each repeat day is matched to its view with ==, so
            // days outside the rule stay unselected. An empty repeat set leaves every day
            // unselected.
            Iterator it = dayList.iterator();
            
            setAllDaysChecked(false);
            
            while (it.hasNext()) {
                Weekday day = (Weekday) it.next();
                Iterator viewIt = dayViews.iterator();
                
                while (viewIt.hasNext()) {
                    DayOfWeekItemView dayView = (DayOfWeekItemView) viewIt.next();
                    if (dayView.getDay() == day) {
                        dayView.applySelection(true);
                    }
                }
            }
            
            // Update Sunrise/Sunset radio buttons
            sunTime = trigger.getSunType();                   
            
            // Read wheel value if editing
            offsetMinutes = trigger.getDistance() / 60;
                        
            // The stored distance is divided by 60 with Java integer division, which truncates
            // toward zero. For example, -300 gives -5 (5 minutes before) and 90 gives 1 (after).
            // Any distance from -59 to 59 gives 0 and takes the "after" branch.
            if (offsetMinutes < 0) {
                isSunrise = true;
                // The sign is moved into isSunrise, leaving a plain minute count for the wheel.
                offsetMinutes = offsetMinutes * -1;
                
                // Before
                sunriseButton.setBackgroundColor(Color.parseColor("#77689f"));
                sunriseIcon.setImageResource(DrawableIds.before_selected);
                sunriseLabel.setTextColor(Color.parseColor("#ffffff"));
                
                sunsetButton.setBackgroundColor(Color.parseColor("#2c2c2c"));
                sunsetIcon.setImageResource(DrawableIds.after_unselected);
                sunsetLabel.setTextColor(Color.parseColor("#666666"));
            } else {
                // Zero and positive offsets select "after". The colors are swapped from the
                // onCreate defaults, and the after_selected and before_unselected icons are used.
                isSunrise = false;
                
                // After
                sunsetButton.setBackgroundColor(Color.parseColor("#77689f"));
                sunsetIcon.setImageResource(DrawableIds.after_selected);
                sunsetLabel.setTextColor(Color.parseColor("#ffffff"));
                
                sunriseButton.setBackgroundColor(Color.parseColor("#2c2c2c"));
                sunriseIcon.setImageResource(DrawableIds.before_unselected);
                sunriseLabel.setTextColor(Color.parseColor("#666666"));
            }                        
            
            // Shows the unsigned minutes on the wheel, whose items run from 0 to 59.
            offsetWheel.setCurrentItem(offsetMinutes);
            
            // Redraws both sun type buttons for the stored type. Any other value hits the default
            // branch and keeps the sunrise highlight set in onCreate.
            switch (sunTime) {
            case SUNRISE:
                sunriseTypeButton.setBackgroundColor(Color.parseColor("#544972"));
                sunriseTypeIcon.setImageResource(DrawableIds.sunrise_selected);
                sunriseTypeLabel.setTextColor(Color.parseColor("#ffffff"));
                                       
                sunsetTypeButton.setBackgroundColor(Color.parseColor("#202020"));
                sunsetTypeIcon.setImageResource(DrawableIds.sunset_unselected);
                sunsetTypeLabel.setTextColor(Color.parseColor("#585858"));
                break;
            case SUNSET:
                sunsetTypeButton.setBackgroundColor(Color.parseColor("#544972"));
                sunsetTypeIcon.setImageResource(DrawableIds.sunset_selected);
                sunsetTypeLabel.setTextColor(Color.parseColor("#ffffff"));
                
                sunriseTypeButton.setBackgroundColor(Color.parseColor("#202020"));
                sunriseTypeIcon.setImageResource(DrawableIds.sunrise_unselected);
                sunriseTypeLabel.setTextColor(Color.parseColor("#585858"));
                break;
            default:
                break;
            }                                    
        } else {
            // Check all day widgets
            setAllDaysChecked(true);
        }
    }
    
    /**
     * Applies the same selection to every view in dayViews. showUpdateComplete calls it with false
     * before restoring saved days and with true for a new trigger.
     */
    private void setAllDaysChecked(boolean value) {
        Iterator viewIt = dayViews.iterator();
        
        while (viewIt.hasNext()) {
            DayOfWeekItemView view = (DayOfWeekItemView) viewIt.next();
            view.applySelection(value);
        }
    }             

    @Override
    public final void onSceneAdded(Scene scene) {
        // When the edited scene is added, the trigger/action detail screen is opened. CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance of that screen and closes the activities
        // above it.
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
