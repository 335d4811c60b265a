/*
 * Shows one scene's triggers and actions as two tabbed lists, plus two pickers for adding new
 * entries, and opens a per-type editor activity when a row is tapped. onCreate only sizes and
 * wires the static tab bar and picker rows; the scene itself arrives in showUpdateComplete, which
 * registers this activity as a SceneManager listener and calls refreshScene to build one item view
 * per trigger and action. Later scene changes come back through onSceneAdded, which rebuilds the
 * rows or only re-shades them, depending on the current mode. Trigger link mode, trigger delete
 * mode and action delete mode live in boolean fields that the enter and exit methods push into the
 * row views, and onBackPressed unwinds these states one at a time before leaving.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Action;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.scene.Trigger;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.g.component.ColorBlinkComponent;
import com.dorlelia.bagon.g.component.DimmerComponent;
import com.dorlelia.bagon.g.component.EmailMessage;
import com.dorlelia.bagon.g.component.LightComponent;
import com.dorlelia.bagon.g.component.LockComponent;
import com.dorlelia.bagon.g.component.NotificationMessage;
import com.dorlelia.bagon.g.component.SwitchComponent;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.g.component.TrackComponent;
import com.dorlelia.bagon.g.component.ValveComponent;
import com.dorlelia.bagon.controller.BaseComponent;
import com.dorlelia.bagon.controller.ElectricMeter;
import com.dorlelia.bagon.controller.HumiditySensor;
import com.dorlelia.bagon.controller.LockDevice;
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.controller.OutletDevice;
import com.dorlelia.bagon.controller.SunRule;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.controller.TimeRangeRule;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.controller.ValueSensor;
import com.dorlelia.bagon.controller.ValveDevice;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

/**
 * Implements the email, notification and scene listener callbacks so that row views and the scene
 * manager can call back into it directly; the trigger and action callbacks below are reached the
 * same way.
 */
public class SceneTriggerActionDetailActivity extends CloudClientActivity implements EmailActionListener, NotificationActionListener, SceneListener
{
   /**
    * Set by the final branch of onBackPressed before it switches tabs; if the tab it switches to
    * turns out empty, showTriggerTab or showActionTab completes the back press, and otherwise they
    * clear this flag.
    */
   private boolean backPending;

   /**
    * Read once in onCreate for the scene and button extras.
    */
   private Intent intent;
   private LinearLayout triggerContainer;
   private LinearLayout actionContainer;
   /**
    * Identifies the scene to load in showUpdateComplete and is passed as the scene_id extra to
    * every editor and error activity started here.
    */
   String sceneId = "";
   /**
    * When non-empty, refreshScene titles the screen with that component, shows only the action tab
    * and hides the tab bar.
    */
   private String buttonId = "";
   /**
    * True while the trigger tab is current; refreshScene uses it to reopen the same tab after a
    * rebuild, and showEmptyHint uses it to choose the empty title.
    */
   private boolean triggerMode = true;
   private View contentView;
   private LinearLayout triggerTabBar;
   private LinearLayout triggerTabButton;
   private LinearLayout actionTabButton;
   private TextView triggerLabel;
   private TextView actionLabel;
   /**
    * Priorities shared by two or more adjacent triggers, filled by highlightTriggers; their
    * position in the list decides which of the two background shades a group gets.
    */
   private ArrayList highlightedIds;

   /**
    * One listener instance shared by every visible picker row; it is built with this activity.
    */
   private final View.OnTouchListener touchListener = new ButtonPressTouchListener(this);

   /**
    * Every float size below is in design units and is multiplied by density before use; this
    * negative one becomes a negative bottom margin, e.g. -10 at density 2.0 gives -20 px.
    */
   private final float hintBottomOffset = -10;
   private final float hintTextSize = 65;
   private final int accentColor = Color.parseColor("#9c86d5");
   private final int whiteColor = Color.parseColor("#ffffff");

   private TextView triggerCount;
   private TextView actionCount;

   /**
    * True while trigger rows show delete controls; a row tap then only collapses rows, and
    * onSceneAdded re-shades rather than rebuilds the trigger list.
    */
   boolean triggerDeleteMode;
   /**
    * True while the user is choosing a trigger to link; a row tap then stores its priority in
    * selectedId and opens the trigger picker.
    */
   boolean triggerLinkMode;
   /**
    * Action counterpart of triggerDeleteMode, set by startActionDeleteMode and cleared by
    * exitActionDeleteMode and showActionTab.
    */
   boolean inActionSelection;

   /**
    * Width of the tab bar and of the four list and picker containers; at density 1.5 this gives
    * 960 px.
    */
   private final float designWidth = 640;
   private final float labelTopMargin = 5;
   private final float rowBottomMargin = 30;
   private final float rowHeight = 100;
   private final float textWidth = 510;
   private final float iconColumnWidth = 80;

   private final float iconSize = 40;
   private final float iconHeight = 40;
   private final float iconWidth = 18;
   private final float smallIconHeight = 32;

   private final float textSize = 50;
   private final float zeroPadding = 0;
   private final View.OnTouchListener itemTouchListener = new FrameTouchListener(this);

   // view item holders
   ArrayList triggerViews;
   /**
    * Holds the action row views in scene order, parallel to actionContainer's children; every
    * entry must implement Releasable, since refreshScene casts each one when it clears the list.
    */
   ArrayList actionViews;
   ScrollView actionScroll;
   ScrollView triggerScroll;
   /**
    * Priority of the trigger picked in link mode; -1 until a trigger is tapped in that mode.
    */
   int selectedId = -1;
   /**
    * Null until showUpdateComplete looks the scene up; showTriggerTab and showActionTab return
    * early while it is null.
    */
   Scene scene;
   private SceneManager sceneManager;
   TitlebarLayout titlebar;
   /**
    * Made clickable in onCreate so that, when it is visible, it catches taps meant for the rows
    * below; the delete handlers show it and onSceneAdded hides it again.
    */
   LinearLayout overlayLayout;
   LinearLayout triggerPicker;
   LinearLayout actionPicker;

   /**
    * Sends only the scene id, so the error screen must find the scene on its own.
    */
   final void openSceneErrorActivity() {
      Intent intent = new Intent(this, SceneErrorMsgActivity.class);
      intent.putExtra("scene_id", sceneId);
      startActivity(intent);
   }

   // replaces both lists with the trigger picker
   final void showTriggerPicker() {
      // Leaves any link or delete mode first so the trigger rows are back to normal when the list
      // is shown again.
      exitTriggerEditMode();
      triggerScroll.setVisibility(View.GONE);
      actionScroll.setVisibility(View.GONE);
      triggerPicker.setVisibility(View.VISIBLE);
      actionPicker.setVisibility(View.GONE);
      hideEmptyHint();
      setTitlebarEditMode(false);
   }

   /**
    * Enters link mode only when there are both row views and triggers in the scene; otherwise it
    * shows a short toast and changes nothing.
    */
   final void startTriggerLinkMode() {
      if (triggerViews != null && triggerViews.size() > 0 && scene.getSortedTriggers().size() > 0) {
         // Link and delete modes exclude each other, so entering one always clears the other.
         triggerLinkMode = true;
         triggerDeleteMode = false;
         // Hides the titlebar's right icon while the mode is active; exitTriggerEditMode and the
         // tab methods show it again.
         setTitlebarEditMode(false);
         for (Object obj : triggerViews) {
            if (obj instanceof ItemStateListener) {
               ((ItemStateListener) obj).enterLinkMode();
            }
         }
      } else {
         Toast.makeText(getApplicationContext(), R.string.toast_no_triggers, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Same guard and toast as startTriggerLinkMode, but the rows switch to their delete state
    * instead.
    */
   final void startTriggerDeleteMode() {
      if (triggerViews != null && triggerViews.size() > 0 && scene.getSortedTriggers().size() > 0) {
         triggerLinkMode = false;
         triggerDeleteMode = true;
         setTitlebarEditMode(false);
         for (Object obj : triggerViews) {
            if (obj instanceof ItemStateListener) {
               ((ItemStateListener) obj).enterDeleteMode();
            }
         }
      } else {
         Toast.makeText(getApplicationContext(), R.string.toast_no_triggers, Toast.LENGTH_SHORT).show();
      }
   }

   // replaces both lists with the action picker
   final void showActionPicker() {
      // Clears action delete mode first, the action counterpart of showTriggerPicker.
      exitActionDeleteMode();
      triggerScroll.setVisibility(View.GONE);
      actionScroll.setVisibility(View.GONE);
      triggerPicker.setVisibility(View.GONE);
      actionPicker.setVisibility(View.VISIBLE);
      hideEmptyHint();
      setTitlebarEditMode(false);
   }

   /**
    * Requires action row views and scene actions to exist; the inActionSelection flag it sets
    * makes row taps collapse rows instead of opening editors.
    */
   final void startActionDeleteMode() {
      if (actionViews != null && actionViews.size() > 0 && scene.getActions().size() > 0) {
         setTitlebarEditMode(false);
         inActionSelection = true;
         for (Object obj : actionViews) {
            if (obj instanceof ToggleStateListener) {
               ((ToggleStateListener) obj).enterDeleteMode();
            }
         }
      } else {
         Toast.makeText(getApplicationContext(), R.string.toast_no_actions, Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Inflated with no parent and then handed to attachContent, which returns the titlebar that
      // the tab and mode methods drive.
      contentView = LayoutInflater.from(this).inflate(R.layout.scene_trigger_action_detail, null);
      titlebar = attachContent(contentView, MenuCategory.SCENE, false);
      overlayLayout = getOverlayLayout();
      // Raised above the content and made clickable now, so that once a delete makes it visible it
      // stays on top and swallows taps.
      overlayLayout.bringToFront();
      overlayLayout.setClickable(true);

      // If reading the extras throws NullPointerException, launchPrizmList is called and the rest
      // of setup is skipped, so none of the views below are wired.
      try {
         intent = getIntent();
         sceneId = intent.getStringExtra("scene_id");
         buttonId = intent.getStringExtra("button_id");
      } catch (NullPointerException e) {
         launchPrizmList();
         return;
      }

      // Tab bar is 640 by 90 design units with a 30-unit gap below it; at density 2.0 that is 1280
      // by 180 px with a 60 px margin.
      LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams((int) (designWidth * density),
            (int) (90.0f * density));
      frameParams.bottomMargin = (int) (rowBottomMargin * density);
      triggerTabBar = (LinearLayout) contentView.findViewById(R.id.tab_bar);
      triggerTabBar.setLayoutParams(frameParams);
      triggerTabBar.setBackgroundResource(R.drawable.tab_trigger_selected);

      triggerTabButton = (LinearLayout) contentView.findViewById(R.id.trigger_tab);
      // The trigger and action halves of the tab bar get their own click listeners; the titlebar
      // menus are set later, in showTriggerTab and showActionTab.
      triggerTabButton.setOnClickListener(new BackClickListener(this));

      actionTabButton = (LinearLayout) contentView.findViewById(R.id.action_tab);
      actionTabButton.setOnClickListener(new DoneClickListener(this));

      triggerCount = (TextView) contentView.findViewById(R.id.trigger_count);
      triggerCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
      triggerCount.setTypeface(regularFont);
      actionCount = (TextView) contentView.findViewById(R.id.action_count);
      actionCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
      actionCount.setTypeface(regularFont);

      // One params object, with a 5-unit top margin, is shared by both tab labels.
      frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      frameParams.topMargin = (int) (labelTopMargin * density);

      triggerLabel = (TextView) contentView.findViewById(R.id.trigger_label);
      triggerLabel.setLayoutParams(frameParams);
      triggerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0f * density);
      triggerLabel.setTypeface(regularFont);

      actionLabel = (TextView) contentView.findViewById(R.id.action_label);
      actionLabel.setLayoutParams(frameParams);
      actionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0f * density);
      actionLabel.setTypeface(regularFont);

      triggerScroll = (ScrollView) contentView.findViewById(R.id.trigger_scroll);
      actionScroll = (ScrollView) contentView.findViewById(R.id.action_scroll);

      // Shared by the two list containers and the two pickers, so all four are equally wide and
      // centred horizontally in their frame.
      FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(
         (int) (designWidth * density), FrameLayout.LayoutParams.WRAP_CONTENT);
      groupParams.gravity = Gravity.CENTER_HORIZONTAL;

      triggerContainer = (LinearLayout) contentView.findViewById(R.id.trigger_list);
      triggerContainer.setLayoutParams(groupParams);

      actionContainer = (LinearLayout) contentView.findViewById(R.id.action_list);
      actionContainer.setLayoutParams(groupParams);

      triggerPicker = (LinearLayout) contentView.findViewById(R.id.trigger_picker);
      triggerPicker.setLayoutParams(groupParams);

      actionPicker = (LinearLayout) contentView.findViewById(R.id.action_picker);
      actionPicker.setLayoutParams(groupParams);

      // trigger picker rows
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
      // Each picker row is 100 units high and laid out as an 80-unit icon column, a 40-by-40 icon,
      // a 510-unit text area and an 18-by-32 arrow; the params objects are shared by all rows of
      // this picker.
      LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int) (iconColumnWidth * density),
         LinearLayout.LayoutParams.MATCH_PARENT);
      LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams((int) (iconSize * density),
         (int) (iconHeight * density));

      LinearLayout.LayoutParams rowTextViewParams = new LinearLayout.LayoutParams((int) (textWidth * density),
         LinearLayout.LayoutParams.MATCH_PARENT);
      LinearLayout.LayoutParams rowBigPicParams = new LinearLayout.LayoutParams((int) (iconWidth * density),
         (int) (smallIconHeight * density));

      // Every trigger picker row follows the same pattern: size the row, give it a click listener
      // for its trigger type, size its icon, text and arrow, and attach the shared press listener.
      LinearLayout btn = (LinearLayout) contentView.findViewById(R.id.time_trigger_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new TimeTriggerClickListener(this));

      LinearLayout iconLayout = (LinearLayout) findViewById(R.id.time_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      ImageView devicePic = (ImageView) findViewById(R.id.time_trigger_icon);
      devicePic.setLayoutParams(picParams);

      TextView deviceText = (TextView) contentView.findViewById(R.id.time_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setLayoutParams(rowTextViewParams);

      ImageView arrowPic = (ImageView) contentView.findViewById(R.id.time_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      btn = (LinearLayout) contentView.findViewById(R.id.time_duration_trigger_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new TimeDurationTriggerClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.time_duration_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.time_duration_trigger_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.time_duration_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * 0), 0, 0, 0);
      deviceText.setLayoutParams(rowTextViewParams);

      arrowPic = (ImageView) contentView.findViewById(R.id.time_duration_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      btn = (LinearLayout) contentView.findViewById(R.id.sunrise_sunset_trigger_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new SunriseSunsetTriggerClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.sunrise_sunset_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.sunrise_sunset_trigger_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.sunrise_sunset_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setLayoutParams(rowTextViewParams);

      arrowPic = (ImageView) contentView.findViewById(R.id.sunrise_sunset_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      // hidden row, greyed out
      btn = (LinearLayout) contentView.findViewById(R.id.hidden_trigger_row);
      // Sized like the others but set to GONE, with no press listener attached, so it takes up no
      // space in the picker.
      btn.setLayoutParams(buttonParams);
      btn.setVisibility(View.GONE);
      btn.setOnClickListener(new TriggerNoOpClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.hidden_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.hidden_trigger_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.hidden_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setTextColor(Color.GRAY);

      arrowPic = (ImageView) contentView.findViewById(R.id.hidden_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn = (LinearLayout) contentView.findViewById(R.id.device_trigger_row);
      btn.setLayoutParams(buttonParams);
      // Device trigger row; the next row is for electric meter triggers, which rebuildViews also
      // shows with their own item view.
      btn.setOnClickListener(new AddDeviceTriggerClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.device_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.device_trigger_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.device_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);

      arrowPic = (ImageView) contentView.findViewById(R.id.device_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      btn = (LinearLayout) contentView.findViewById(R.id.electric_meter_trigger_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new AddElectricMeterTriggerClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.electric_meter_trigger_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.electric_meter_trigger_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.electric_meter_trigger_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);

      arrowPic = (ImageView) contentView.findViewById(R.id.electric_meter_trigger_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      // action picker rows
      buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
      // Fresh params objects for the action picker, so its rows share no LayoutParams instances
      // with the trigger picker rows.
      iconLayoutParams = new LinearLayout.LayoutParams((int) (iconColumnWidth * density),
         LinearLayout.LayoutParams.MATCH_PARENT);
      picParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (iconHeight * density));
      rowTextViewParams = new LinearLayout.LayoutParams((int) (textWidth * density),
         LinearLayout.LayoutParams.MATCH_PARENT);
      rowBigPicParams = new LinearLayout.LayoutParams((int) (iconWidth * density),
         (int) (smallIconHeight * density));

      btn = (LinearLayout) contentView.findViewById(R.id.notification_action_row);
      btn.setLayoutParams(buttonParams);
      // Notification and email rows add the two non-device action kinds; the device row further
      // down adds component actions.
      btn.setOnClickListener(new NotificationActionClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.notification_action_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.notification_action_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.notification_action_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);

      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);

      arrowPic = (ImageView) contentView.findViewById(R.id.notification_action_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      btn = (LinearLayout) contentView.findViewById(R.id.email_action_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new EmailActionClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.email_action_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.email_action_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.email_action_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);

      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);

      arrowPic = (ImageView) contentView.findViewById(R.id.email_action_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      // hidden row, greyed out
      btn = (LinearLayout) contentView.findViewById(R.id.hidden_action_row);
      btn.setLayoutParams(buttonParams);
      // Greyed hidden action row, built like the hidden trigger row and likewise without the press
      // listener.
      btn.setVisibility(View.GONE);
      btn.setOnClickListener(new DetailNoOpClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.hidden_action_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.hidden_action_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.hidden_action_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);

      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);
      deviceText.setTextColor(Color.GRAY);

      arrowPic = (ImageView) contentView.findViewById(R.id.hidden_action_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn = (LinearLayout) contentView.findViewById(R.id.device_action_row);
      btn.setLayoutParams(buttonParams);
      btn.setOnClickListener(new AddDeviceActionClickListener(this));

      iconLayout = (LinearLayout) findViewById(R.id.device_action_icon_layout);
      iconLayout.setGravity(Gravity.CENTER);
      iconLayout.setLayoutParams(iconLayoutParams);

      devicePic = (ImageView) findViewById(R.id.device_action_icon);
      devicePic.setLayoutParams(picParams);

      deviceText = (TextView) contentView.findViewById(R.id.device_action_text);
      deviceText.setTypeface(regularFont);
      deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSize);
      deviceText.setLayoutParams(rowTextViewParams);
      deviceText.setPadding((int) (density * zeroPadding), 0, 0, 0);
      deviceText.setGravity(Gravity.CENTER_VERTICAL);

      arrowPic = (ImageView) contentView.findViewById(R.id.device_action_arrow);
      arrowPic.setLayoutParams(rowBigPicParams);

      btn.setOnTouchListener(touchListener);

      // Called here while scene is still null, so it returns at once; the tab is really shown once
      // refreshScene runs after showUpdateComplete.
      showTriggerTab();
   }

   @Override
   public void onResume() {
      super.onResume();

      // When returning from another screen with a picker still open, the matching list tab is
      // restored; with no scene yet, these calls do nothing.
      if (triggerPicker != null && triggerPicker.getVisibility() == View.VISIBLE) {
         showTriggerTab();
      } else if (actionPicker != null && actionPicker.getVisibility() == View.VISIBLE) {
         showActionTab();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDestroy() {
      // Unregisters before the activity goes so scene events stop reaching it; the field is null
      // if showUpdateComplete never ran.
      if (sceneManager != null) {
         sceneManager.removeListener(this);
         sceneManager = null;
      }
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      // Checks run from innermost state outward: an open titlebar menu, trigger delete mode,
      // trigger link mode, the open trigger picker, action delete mode, and only then the open
      // action picker or the activity itself.
      if (closeTitlebarIfOpen()) {

      } else if (triggerDeleteMode) {
         exitTriggerEditMode();

      } else if (triggerLinkMode) {
         // In link mode the trigger picker may be open because onTriggerClicked showed it, so
         // leaving link mode also returns to the trigger list.
         exitTriggerEditMode();
         if (triggerPicker.getVisibility() == View.VISIBLE) {
            showTriggerTab();
         }
      } else if (triggerPicker.getVisibility() == View.VISIBLE) {
         showTriggerTab();
      } else if (inActionSelection) {
         exitActionDeleteMode();

      } else {
         // Marks the press as pending so that, if the tab shown next has no entries, that tab
         // method finishes the back press itself.
         backPending = true;

         if (actionPicker.getVisibility() == View.VISIBLE) {
            showActionTab();
         } else if (triggerPicker.getVisibility() == View.VISIBLE) {
            showTriggerTab();
         } else {
            // With no picker open, the activity closes.
            finish();
            super.onBackPressed();
         }
      }
   }

   final void exitTriggerEditMode() {
      // Does nothing when there are no trigger rows, which also leaves the mode flags and titlebar
      // icon unchanged; otherwise each row leaves its edit state and collapses.
      if (triggerViews != null && triggerViews.size() > 0) {
         triggerLinkMode = false;
         triggerDeleteMode = false;
         setTitlebarEditMode(true);
         for (Object obj : triggerViews) {
            if (obj instanceof ItemStateListener) {
               ((ItemStateListener) obj).exitEditMode();
               ((ItemStateListener) obj).collapse();
            }
         }
      }
   }

   final void exitActionDeleteMode() {
      if (actionViews != null && actionViews.size() > 0) {
         inActionSelection = false;
         setTitlebarEditMode(true);
         for (Object obj : actionViews) {
            if (obj instanceof ToggleStateListener) {
               ((ToggleStateListener) obj).exitEditMode();
               ((ToggleStateListener) obj).collapse();
            }
         }
      }
   }

   /**
    * Collapses every trigger row without changing any mode flag; used on taps in delete mode and
    * on single taps.
    */
   private void collapseTriggerRows() {
      if (triggerViews != null && triggerViews.size() > 0) {
         for (Object obj : triggerViews) {
            if (obj instanceof ItemStateListener) {
               ((ItemStateListener) obj).collapse();
            }
         }
      }
   }

   private void collapseActionRows() {
      if (actionViews != null && actionViews.size() > 0) {
         for (Object obj : actionViews) {
            if (obj instanceof ToggleStateListener) {
               ((ToggleStateListener) obj).collapse();
            }
         }
      }
   }

   /**
    * True shows the titlebar's right icon; the pickers and edit modes pass false to hide it.
    */
   private void setTitlebarEditMode(boolean flag) {
      titlebar.setRightIconVisible(flag);
   }

   final void showTriggerTab() {
      if (scene == null)
         return;

      // Set before showEmptyHint runs, because that method reads triggerMode to choose between the
      // trigger and action empty titles.
      triggerMode = true;

      // An empty trigger list shows the hint overlay; otherwise the overlay is removed.
      if (scene.getSortedTriggers().size() <= 0) {
         showEmptyHint();
      } else {
         hideEmptyHint();
      }
      setTitlebarEditMode(true);

      // Switching to triggers leaves action delete mode, so action rows do not keep their delete
      // state behind the hidden list.
      if (inActionSelection) {
         exitActionDeleteMode();
      }
      // The trigger tab gets a three-item titlebar menu (add, trigger, delete); the action tab
      // uses a two-item menu instead.
      titlebar.showThreeItemMenu(ActionLabel.ADD, new TogglePrimaryClickListener(this), ActionLabel.TRIGGER,
         new ToggleSecondaryClickListener(this), ActionLabel.DELETE, new ToggleTertiaryClickListener(this));

      triggerLinkMode = false;
      triggerDeleteMode = false;

      triggerPicker.setVisibility(View.GONE);
      actionPicker.setVisibility(View.GONE);

      triggerTabBar.setBackgroundResource(R.drawable.tab_trigger_selected);

      triggerLabel.setTextColor(Color.parseColor("#ffffff"));
      actionLabel.setTextColor(Color.parseColor("#6d6d6d"));
      triggerCount.setTextColor(Color.parseColor("#ffffff"));
      actionCount.setTextColor(Color.parseColor("#6d6d6d"));

      triggerScroll.setVisibility(View.VISIBLE);
      actionScroll.setVisibility(View.GONE);

      // With no triggers, a pending back press is passed on to the framework here; with triggers,
      // any pending back press is dropped and the list redraws.
      if (scene != null && scene.getSortedTriggers().size() <= 0) {
         if (backPending) {
            super.onBackPressed();
         }
      } else {
         backPending = false;
         triggerContainer.invalidate();
      }

   }

   final void showActionTab() {
      if (scene == null)
         return;

      // Mirror of showTriggerTab for actions; triggerMode false makes showEmptyHint show the
      // action title.
      triggerMode = false;

      if (scene.getActions().size() <= 0) {
         showEmptyHint();
      } else {
         hideEmptyHint();
      }
      setTitlebarEditMode(true);

      // Either trigger edit mode is dropped before the action list is shown.
      if (triggerDeleteMode || triggerLinkMode) {
         exitTriggerEditMode();
      }
      // Two-item menu (add, delete) for the action tab, each with its own listener.
      titlebar.showTwoItemMenu(ActionLabel.ADD, new ToggleGuardedClickListener(this), ActionLabel.DELETE,
         new ToggleGuardedSecondaryClickListener(this));

      inActionSelection = false;

      triggerPicker.setVisibility(View.GONE);
      actionPicker.setVisibility(View.GONE);

      triggerTabBar.setBackgroundResource(R.drawable.tab_action_selected);

      triggerLabel.setTextColor(Color.parseColor("#6d6d6d"));
      actionLabel.setTextColor(Color.parseColor("#ffffff"));
      triggerCount.setTextColor(Color.parseColor("#6d6d6d"));
      actionCount.setTextColor(Color.parseColor("#ffffff"));

      actionScroll.setVisibility(View.VISIBLE);
      triggerScroll.setVisibility(View.GONE);

      // Same back-press rule as the trigger tab: an empty action list completes the pending back
      // press, and a non-empty one clears it.
      if (scene != null && scene.getActions().size() <= 0) {
         if (backPending) {
            super.onBackPressed();
         }
      } else {
         backPending = false;
         actionContainer.invalidate();
      }

   }

   private void refreshScene() {
      // A missing scene ends the activity. For scenes with a scene type, the two serials shown map
      // to string resources, and every other serial is used as the title unchanged.
      if (scene == null) {
         Log.e(logTag, "scene is null");
         finish();
         return;
      } else if (scene.hasSceneType() && scene.getSerial().equals("Arm Away")) {
         titlebar.setTitle(R.string.arm_away);
      } else if (scene.hasSceneType() && scene.getSerial().equals("Arm Stay")) {
         titlebar.setTitle(R.string.arm_stay);
      } else {
         titlebar.setTitle(scene.getSerial());
      }

      // Old row views are released before the lists are cleared; each entry is cast to Releasable,
      // so every trigger and action item view must implement it.
      if (triggerViews != null) {
         for (Object obj : triggerViews) {
            ((Releasable) obj).release();
         }
         triggerViews.clear();
      }

      if (actionViews != null) {
         for (Object obj : actionViews) {
            ((Releasable) obj).release();
         }
         actionViews.clear();
      }

      // New lists are created before rebuildViews fills them, and both containers are emptied so
      // views and list entries stay in the same order.
      triggerViews = new ArrayList();
      actionViews = new ArrayList();

      actionContainer.removeAllViews();
      triggerContainer.removeAllViews();
      rebuildViews();

      highlightedIds = new ArrayList();

      // A button id replaces the scene title with that component's serial, if the hub knows it,
      // and locks the screen to the action tab by hiding the tab bar.
      if (buttonId != null && !buttonId.isEmpty()) {
         Component button = device.getComponent(buttonId);
         if (button != null) {
            titlebar.setTitle(button.getSerial());
         }

         showActionTab();
         triggerTabBar.setVisibility(View.GONE);
      } else {
         // Without a button id the tab that was current before the rebuild is shown again.
         if (triggerMode) {
            showTriggerTab();
         } else {
            showActionTab();
         }

      }
   }

   private void showEmptyHint() {
      LinearLayout emptyContainer = (LinearLayout) contentView.findViewById(R.id.empty_hint_layout);
      LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      // Negative margin pulls the message up under the title: -10 units at density 1.5 gives -15
      // px.
      textlp.bottomMargin = (int) (hintBottomOffset * density);

      TextView emptyText = (TextView) contentView.findViewById(R.id.empty_hint_title);
      emptyText.setTypeface(regularFont);
      // Size is cut to whole pixels before use: 65 units at density 1.5 is 97.5, set as 97 px.
      emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (hintTextSize * density));
      emptyText.setTextColor(accentColor);
      emptyText.setLayoutParams(textlp);

      emptyText = (TextView) contentView.findViewById(R.id.empty_hint_message);
      emptyText.setText(R.string.empty_hint_message);
      emptyText.setTypeface(regularFont);
      emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (hintTextSize * density));
      emptyText.setTextColor(whiteColor);

      // Title depends on triggerMode, so callers must set that flag before calling this method.
      if (triggerMode)
         ((TextView) contentView.findViewById(R.id.empty_hint_title)).setText(R.string.empty_trigger_title);
      else
         ((TextView) contentView.findViewById(R.id.empty_hint_title)).setText(R.string.empty_action_title);

      // Brought to the front so the hint draws over the list area it replaces.
      emptyContainer.bringToFront();
      emptyContainer.setVisibility(View.VISIBLE);
   }

   final void hideEmptyHint() {
      LinearLayout emptyContainer = (LinearLayout) contentView.findViewById(R.id.empty_hint_layout);
      emptyContainer.setVisibility(View.GONE);
   }

   // shades triggers that share a priority with alternating colors
   private void highlightTriggers(ArrayList triggers) {
      // Scans the triggers in list order and records a priority once it repeats the previous
      // trigger's priority, so only adjacent equal priorities are found. For priorities
      // 1,1,2,3,3,3 the recorded ids are 1 and 3.
      if (highlightedIds != null) {
         highlightedIds.clear();
      }
      highlightedIds = new ArrayList();
      int priority = -1;
      for (Trigger trigger : (ArrayList<Trigger>) triggers) {
         if (priority == trigger.getPriority()) {
            if (!highlightedIds.contains(trigger.getPriority())) {
               highlightedIds.add(trigger.getPriority());
            }
         } else {
            priority = trigger.getPriority();
         }
      }

      // All trigger rows are first reset to transparent so shading from an earlier pass does not
      // remain on rows whose group has split up.
      for (Object obj : triggerViews) {
         View view = (View) obj;
         view.setBackgroundColor(Color.TRANSPARENT);
      }

      // Groups alternate by recorded order, matched through the Trigger tag on each row: in the
      // 1,1,2,3,3,3 example, group 1 gets the first shade, group 3 the second, and the lone 2
      // stays transparent.
      if (!highlightedIds.isEmpty()) {
         int order = 1;
         for (Integer id : (ArrayList<Integer>) highlightedIds) {
            for (Object obj : triggerViews) {
               View view = (View) obj;
               if (id.equals(((Trigger) view.getTag()).getPriority())) {
                  if (order % 2 == 1)
                     view.setBackgroundColor(Color.parseColor("#3b3b3b"));
                  else
                     view.setBackgroundColor(Color.parseColor("#2b2b2b"));
               }
            }
            order++;
         }
      } else {
         for (Object obj : triggerViews) {
            View view = (View) obj;
            view.setBackgroundColor(Color.TRANSPARENT);
         }
      }
   }

   private void rebuildViews() {
      highlightedIds = new ArrayList();

      // Builds rows from the scene's current lists; scene must be non-null here, which
      // refreshScene has already checked.
      ArrayList triggers = scene.getSortedTriggers();
      ArrayList actions = scene.getActions();

      // add triggers
      for (Trigger trigger : (ArrayList<Trigger>) triggers) {
         View child = null;
         Context context = getApplicationContext();
         HubService service = device;
         // The first matching type picks the row view, so the order of these checks decides which
         // view a trigger gets. Each row is tagged with its trigger for highlightTriggers.
         if (trigger instanceof BaseComponent) {
            SceneTriggerCompItemView deviceTrigger = new SceneTriggerCompItemView(
               context);
            deviceTrigger.setTrigger((BaseComponent) trigger);
            deviceTrigger.setListener(this);
            deviceTrigger.setTag(trigger);
            child = deviceTrigger;
         } else if (trigger instanceof SunRule) {
            SunRule locationTrigger = (SunRule) trigger;
            SunriseSunsetTriggerItemView sunriseSunsetTrigger = new SunriseSunsetTriggerItemView(
               context);
            sunriseSunsetTrigger.setTrigger(locationTrigger);
            sunriseSunsetTrigger.setCallback(this);
            sunriseSunsetTrigger.setTag(trigger);
            child = sunriseSunsetTrigger;
         } else if (trigger instanceof TimeRule) {
            TimeRule timeRule = (TimeRule) trigger;
            TimeTriggerItemView timeTrigger = new TimeTriggerItemView(
               context);
            timeTrigger.setTrigger(timeRule);
            timeTrigger.setListener(this);
            timeTrigger.setTag(trigger);
            child = timeTrigger;
         } else if (trigger instanceof TimeRangeRule) {
            TimeRangeRule timeDurationTrigger = (TimeRangeRule) trigger;
            // The time-range trigger is given the hub location's time zone before its view is
            // built, so the view works with that zone.
            timeDurationTrigger.setTimeZone(service.getLocation().getTimeZone());
            TimeDurationTriggerItemView timeDurationTriggerItemView = new TimeDurationTriggerItemView(context);
            timeDurationTriggerItemView.setTrigger(timeDurationTrigger);
            timeDurationTriggerItemView.setCallback(this);
            timeDurationTriggerItemView.setTag(trigger);
            child = timeDurationTriggerItemView;
         } else if (trigger instanceof ElectricMeter) {
            ElectricMeter deviceSummaryTrigger = (ElectricMeter) trigger;
            ElectricMeterTriggerItemView deviceSummaryItemView = new ElectricMeterTriggerItemView(
               context);
            deviceSummaryItemView.setTrigger(deviceSummaryTrigger);
            deviceSummaryItemView.setCallback(this);
            deviceSummaryItemView.setTag(trigger);
            child = deviceSummaryItemView;
         }

         // Rows are appended to triggerViews and the container in the same order, keeping both
         // lists parallel; highlightTriggers runs after this loop because it reads these views and
         // their tags.
         child.setOnTouchListener(itemTouchListener);
         triggerViews.add(child);
         triggerContainer.addView(child);
      }

      // highlight priority order
      highlightTriggers(triggers);

      // add actions
      for (Action action : (ArrayList<Action>) actions) {
         View child = null;
         Context context = getApplicationContext();
         // Fully qualified because the controller package's BaseComponent is also imported; action
         // rows get no tag, unlike trigger rows.
         if (action instanceof com.dorlelia.bagon.g.component.BaseComponent) {
            SceneActionCompItemView deviceActionItemView = new SceneActionCompItemView(
               context);
            deviceActionItemView.setComponent((com.dorlelia.bagon.g.component.BaseComponent) action);
            deviceActionItemView.setDispatcher(this);
            child = deviceActionItemView;
         } else if (action instanceof NotificationMessage) {
            NotificationMessage notificationMessage = (NotificationMessage) action;
            NotificationActionItemView notificationMessageItem = new NotificationActionItemView(
               context);
            notificationMessageItem.setItem(notificationMessage);
            notificationMessageItem.setListener(this);
            child = notificationMessageItem;
         } else if (action instanceof EmailMessage) {
            EmailMessage emailMessage = (EmailMessage) action;
            EmailActionItemView emailMessageItem = new EmailActionItemView(
               context);
            emailMessageItem.setItem(emailMessage);
            emailMessageItem.setListener(this);
            child = emailMessageItem;
         }

         child.setOnTouchListener(itemTouchListener);
         actionViews.add(child);
         actionContainer.addView(child);
      }

      // update trigger and action count
      updateCounts();
   }

   private void updateCounts() {
      ArrayList triggers = scene.getSortedTriggers();
      ArrayList actions = scene.getActions();
      // Counts are shown in brackets with a trailing space, e.g. three triggers give "[ 3 ] ".
      triggerCount.setText("[ " + triggers.size() + " ] ");
      actionCount.setText("[ " + actions.size() + " ] ");
   }

   @Override
   public final void showUpdateComplete() {
      super.showUpdateComplete();
      new StringBuilder("onUpdateComplete.  sceneId : ").append(sceneId);
      // The scene service is available only once the hub update is complete; registering here is
      // what later delivers onSceneAdded and onSceneRemoved.
      sceneManager = device.getSceneService();

      sceneManager.addListener(this);

      // This lookup is the first place scene is set, and refreshScene then builds all rows from
      // it.
      scene = sceneManager.findScene(sceneId);

      refreshScene();
   }

   @Override
   public final void onRefresh() {
      refreshScene();
   }

   @Override
   public final void onSceneAdded(Scene scene) {
      // Hidden on every scene event, clearing the overlay that the delete handlers raised even if
      // the event is about another scene.
      overlayLayout.setVisibility(View.GONE);

      if (this.scene.equals(scene)) {
         new StringBuilder("scene updated ").append(scene.getSerial());
         updateCounts();

         // The trigger side counts as current when either its list or its picker is showing.
         if (triggerScroll.getVisibility() == View.VISIBLE || triggerPicker.getVisibility() == View.VISIBLE) {
            // Outside delete mode the whole screen is rebuilt. In delete mode the rows are kept,
            // so the deleted row stays hidden and the rest keep their delete controls; only the
            // shading is redone, unless no triggers remain, in which case showTriggerTab leaves
            // delete mode.
            if (!triggerDeleteMode) {
               refreshScene();
               showTriggerTab();
            } else {
               if (scene.getSortedTriggers().size() <= 0)
                  showTriggerTab();
               else
                  highlightTriggers(scene.getSortedTriggers());
            }
         } else if (!inActionSelection) {
            // Action side follows the same rule: rebuild outside delete mode, otherwise keep the
            // rows and leave only once the action list is empty.
            refreshScene();
            showActionTab();
         } else {
            if (scene.getActions().size() <= 0)
               showActionTab();
         }

      }
   }

   @Override
   public final void onSceneRemoved(Scene scene) {
      // Closes the screen when the displayed scene is removed.
      if (scene.equals(this.scene))
         finish();
   }

   @Override
   public final void onTriggerClicked(Trigger trigger) {
      // In delete mode a tap only collapses rows. In link mode the tapped trigger's priority goes
      // to selectedId and the trigger picker opens; unlike showTriggerPicker, link mode stays on,
      // so back returns here via onBackPressed.
      if (triggerDeleteMode) {
         collapseTriggerRows();
         return;
      } else if (triggerLinkMode) {
         selectedId = trigger.getPriority();
         triggerScroll.setVisibility(View.GONE);
         actionScroll.setVisibility(View.GONE);
         triggerPicker.setVisibility(View.VISIBLE);
         actionPicker.setVisibility(View.GONE);
         hideEmptyHint();
         setTitlebarEditMode(false);
      } else if (trigger instanceof OutletDevice) {
         OutletDevice sirensDeviceTrigger = (OutletDevice) trigger;
         Intent intent = new Intent(this, SceneBinarySwitchTriggerActivity.class);
         intent.putExtra("trigger_id", sirensDeviceTrigger.getId());
         intent.putExtra("component_id", sirensDeviceTrigger.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof LockDevice) {
         LockDevice lockDeviceTrigger = (LockDevice) trigger;
         Intent intent = new Intent(this, SceneDoorLockTriggerActivity.class);
         intent.putExtra("trigger_id", lockDeviceTrigger.getId());
         intent.putExtra("component_id", lockDeviceTrigger.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof OpenCloseSensor) {
         OpenCloseSensor openCloseSensorTrigger = (OpenCloseSensor) trigger;
         Intent intent = new Intent(this, SceneDoorWindowTriggerActivity.class);
         intent.putExtra("trigger_id", openCloseSensorTrigger.getId());
         intent.putExtra("component_id", openCloseSensorTrigger.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof TimedSwitch) {
         TimedSwitch motionTrigger = (TimedSwitch) trigger;
         Intent intent = new Intent(this, SceneMotionTriggerActivity.class);
         intent.putExtra("trigger_id", motionTrigger.getId());
         intent.putExtra("component_id", motionTrigger.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof SunRule) {
         SunRule sunRule = (SunRule) trigger;
         Intent intent = new Intent(this, SunriseSunsetTriggerActivity.class);
         intent.putExtra("trigger_id", sunRule.getId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof ThermostatRule) {
         ThermostatRule thermostatRule = (ThermostatRule) trigger;
         Intent intent = new Intent(this, SceneTemperatureTriggerActivity.class);
         intent.putExtra("trigger_id", thermostatRule.getId());
         intent.putExtra("component_id", thermostatRule.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof TimeRule) {
         TimeRule timeRule = (TimeRule) trigger;
         Intent intent = new Intent(this, TimeTriggerActivity.class);
         intent.putExtra("trigger_id", timeRule.getId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof TimeRangeRule) {
         TimeRangeRule timeDurationRule = (TimeRangeRule) trigger;
         Intent intent = new Intent(this, TimeDurationTriggerActivity.class);
         intent.putExtra("trigger_id", timeDurationRule.getId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof SwitchDevice) {
         SwitchDevice binarySensor = (SwitchDevice) trigger;
         Intent intent = new Intent(this, SceneBinarySensorTriggerActivity.class);
         intent.putExtra("trigger_id", binarySensor.getId());
         intent.putExtra("component_id", binarySensor.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof HumiditySensor) {
         HumiditySensor humiditySensor = (HumiditySensor) trigger;
         Intent intent = new Intent(this, SceneHumidityTriggerActivity.class);
         intent.putExtra("trigger_id", humiditySensor.getId());
         intent.putExtra("component_id", humiditySensor.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof ValueSensor) {
         ValueSensor luminanceSensor = (ValueSensor) trigger;
         Intent intent = new Intent(this, SceneLuminanceLuxTriggerActivity.class);
         intent.putExtra("trigger_id", luminanceSensor.getId());
         intent.putExtra("component_id", luminanceSensor.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof ElectricMeter) {
         ElectricMeter electricMeterTrigger = (ElectricMeter) trigger;
         Intent intent = new Intent(this, SceneElectricMeterTriggerActivity.class);
         intent.putExtra("trigger_id", electricMeterTrigger.getId());
         // This branch fills component_id from the component's label, while the other device
         // branches use getComponentId.
         intent.putExtra("component_id", electricMeterTrigger.getComponent().getLabel());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (trigger instanceof ValveDevice) {
         ValveDevice simpleValveTrigger = (ValveDevice) trigger;
         Intent intent = new Intent(this, SceneGasTimerTriggerActivity.class);
         intent.putExtra("trigger_id", simpleValveTrigger.getId());
         intent.putExtra("component_id", simpleValveTrigger.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);
      }
   }

   @Override
   public void onSingleTap(View v) {
      // Single taps on a trigger row collapse all trigger rows, whatever the mode.
      collapseTriggerRows();
   }

   @Override
   public final void onTriggerDeleteClicked(View view, Trigger trigger) {
      new StringBuilder("onDeleteButton trigger ").append(trigger.getId());

      // An enabled scene blocks trigger deletion and opens the error screen instead.
      if (scene.isEnabled()) {
         Intent intent = new Intent(this, SceneErrorMsgActivity.class);
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);
      } else {
         // The row is hidden and the blocking overlay shown at once. The list is rebuilt only when
         // onSceneAdded arrives.
         view.setVisibility(View.GONE);
         overlayLayout.bringToFront();
         overlayLayout.setVisibility(View.VISIBLE);
         scene.deleteTrigger(trigger, new DeleteSceneCallback(this, serviceConnector));
      }
   }

   @Override
   public final void onActionClicked(Action action) {
      // In action delete mode taps only collapse rows; otherwise the first matching action type
      // opens its editor with action_id, scene_id and, for component actions, component_id.
      if (inActionSelection) {
         collapseActionRows();

      } else if (action instanceof AdminComponent) {
         AdminComponent sirenAction = (AdminComponent) action;
         Intent intent = new Intent(this, SceneBinarySwitchActionActivity.class);
         intent.putExtra("action_id", sirenAction.getId());
         intent.putExtra("component_id", sirenAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof DimmerComponent) {
         DimmerComponent lightSirenAction = (DimmerComponent) action;
         Intent intent = new Intent(this, SceneMultilevelSwitchActionActivity.class);
         intent.putExtra("action_id", lightSirenAction.getId());
         intent.putExtra("component_id", lightSirenAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof NotificationMessage) {
         NotificationMessage notificationMessage = (NotificationMessage) action;
         Intent intent = new Intent(this, SceneNotificationActionActivity.class);
         intent.putExtra("action_id", notificationMessage.getId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof EmailMessage) {
         EmailMessage emailMessage = (EmailMessage) action;
         Intent intent = new Intent(this, SceneEmailActionActivity.class);
         intent.putExtra("action_id", emailMessage.getId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof LockComponent) {
         LockComponent lockAction = (LockComponent) action;
         Intent intent = new Intent(this, SceneDoorLockActionActivity.class);
         intent.putExtra("action_id", lockAction.getId());
         intent.putExtra("component_id", lockAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof SwitchComponent) {
         SwitchComponent sirenAction = (SwitchComponent) action;
         Intent intent = new Intent(this, SceneSirenActionActivity.class);
         intent.putExtra("action_id", sirenAction.getId());
         intent.putExtra("component_id", sirenAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof TrackComponent) {
         TrackComponent voicePlayerAction = (TrackComponent) action;
         Intent intent = new Intent(this, SceneVoicePlayerActionActivity.class);
         intent.putExtra("action_id", voicePlayerAction.getId());
         intent.putExtra("component_id", voicePlayerAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof ThermostatComponent) {
         ThermostatComponent thermostatAction = (ThermostatComponent) action;
         Intent intent = new Intent(this, SceneThermostatActionActivity.class);
         intent.putExtra("action_id", thermostatAction.getId());
         intent.putExtra("component_id", thermostatAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof LightComponent) {
         LightComponent hueLightAction = (LightComponent) action;
         Intent intent = new Intent(this, SceneHueLightActionActivity.class);
         intent.putExtra("action_id", hueLightAction.getId());
         intent.putExtra("component_id", hueLightAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof ColorBlinkComponent) {
         ColorBlinkComponent multiColorAction = (ColorBlinkComponent) action;
         Intent intent = new Intent(this, SceneMultiColorActionActivity.class);
         intent.putExtra("action_id", multiColorAction.getId());
         intent.putExtra("component_id", multiColorAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);

      } else if (action instanceof ValveComponent) {
         ValveComponent simpleValveAction = (ValveComponent) action;
         Intent intent = new Intent(this, SceneGasTimerActionActivity.class);
         intent.putExtra("action_id", simpleValveAction.getId());
         intent.putExtra("component_id", simpleValveAction.getComponentId());
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);
      }
   }

   @Override
   public final void onActionSingleTap() {
      collapseActionRows();
   }

   @Override
   public final void onActionDeleteClicked(View view, Action action) {
      new StringBuilder("onDeleteButton action ").append(action.getId());

      // Action deletion is allowed for any scene with a scene type, even an enabled one, and for
      // any disabled scene; an enabled scene without a type gets the error screen. The row is
      // hidden and the overlay shown until onSceneAdded arrives.
      if (scene.hasSceneType() || !scene.isEnabled()) {
         view.setVisibility(View.GONE);
         overlayLayout.bringToFront();
         overlayLayout.setVisibility(View.VISIBLE);
         scene.deleteAction(action, new DeleteTriggerCallback(this, serviceConnector));
      } else {
         Intent intent = new Intent(this, SceneErrorMsgActivity.class);
         intent.putExtra("scene_id", sceneId);
         startActivity(intent);
      }
   }
}
