/*
 * Shows a popup over the content frame, opened from DeviceAssocAddActivity with device_id,
 * group_id and selected_device_id. In it the user either keeps a checkbox checked or unchecks it
 * and types into a text field. onCreate sizes every view by multiplying unit constants by density
 * and attaches listener objects to the row, checkbox, text field and both buttons.
 * updateEndpointMode then decides from the checkbox state which controls show and how the label is
 * coloured. The confirm button starts hidden, and updateEndpointMode shows it when the box is
 * checked or the field holds text. onPause finishes the activity, so the popup never survives
 * being covered or backgrounded.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device.ZWaveDevice;
import android.view.Gravity;

public class DeviceAssocEndpointPopupActivity extends CloudClientActivity {
   Intent launchIntent;
   private String deviceId = "";
   String selectedDeviceId = "";
   int groupId;
   private View popupView;
   private LinearLayout popupContainer;
   ZWaveDevice selectedDevice;
   /**
    * Sizes in units that onCreate multiplies by density; at density 2.0 the panel becomes 1080 by
    * 920 pixels, 400 pixels below the top.
    */
   private float topOffset = 200.0F;
   private float panelWidth = 540.0F;
   private float panelHeight = 460.0F;
   private float titleTextSize = 50.0F;
   private final float checkBoxWidth = 40.0F;
   private final float checkBoxSize = 10.0F;
   private final float checkBoxMargin = 40.0F;
   private final float inputWidth = 310.0F;
   private final float inputHeight = 68.0F;
   private final float inputMargin = 40.0F;
   private float buttonTopMargin = 40.0F;
   private float checkRowMargin = 20.0F;
   CheckBox modeCheckBox;
   EditText inputField;
   TextView confirmButton;
   private TextView cancelButton;
   private TextView titleText;
   /**
    * Grey label colour used while the box is unchecked, white while it is checked.
    */
   private int inactiveTextColor = Color.parseColor("#cccccc");
   private int activeTextColor = Color.WHITE;

public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(this);
      this.popupView = inflater.inflate(LayoutIds.device_assoc_endpoint_popup, (ViewGroup)null);
      // The popup goes into the content frame, and the overlay is made clickable so touches do not
      // reach what lies beneath.
      this.getContentFrame().addView(this.popupView);
      this.popupContainer = this.getOverlayLayout();
      this.popupContainer.setClickable(true);
      this.clearContentBackground();
      this.launchIntent = this.getIntent();

      try {
         // A NullPointerException while reading the three extras sends the user to launchPrizmList
         // and skips all view setup.
         this.deviceId = this.launchIntent.getStringExtra("device_id");
         this.groupId = this.launchIntent.getIntExtra("group_id",-1);
         this.selectedDeviceId = this.launchIntent.getStringExtra("selected_device_id");
      } catch (NullPointerException e) {
         this.launchPrizmList();
         return;
      }

      FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams((int)(this.panelWidth * this.density), (int)(this.panelHeight * this.density));
      panelParams.topMargin = (int)(this.topOffset * this.density);
      panelParams.gravity = Gravity.CENTER_HORIZONTAL;
      ((LinearLayout)this.popupView.findViewById(IdRes.popup_panel)).setLayoutParams(panelParams);
      TextView titleView = (TextView)this.popupView.findViewById(IdRes.popup_title);
      titleView.setTypeface(this.regularFont);
      // Sizes are set in raw pixels already scaled by density, e.g. 50 units at density 1.5 gives
      // 75 px.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.titleTextSize);
      LinearLayout.LayoutParams checkRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      checkRowParams.topMargin = (int)(this.checkRowMargin * this.density);
      checkRowParams.bottomMargin = (int)(this.checkRowMargin * this.density);
      LinearLayout checkRow = (LinearLayout)this.popupView.findViewById(IdRes.check_row);
      checkRow.setLayoutParams(checkRowParams);
      checkRow.setOnClickListener(new ToggleEndpointClickListener(this));
      // The checkbox is a 40-by-40-unit square with a 10-unit gap before its label.
      LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams((int)(40.0F * this.density), (int)(40.0F * this.density));
      checkBoxParams.rightMargin = (int)(10.0F * this.density);
      this.modeCheckBox = (CheckBox)this.popupView.findViewById(IdRes.check_box);
      this.modeCheckBox.setLayoutParams(checkBoxParams);
      // The box starts checked, but its drawable, label colour and field visibility only follow
      // once updateEndpointMode runs from showUpdateComplete.
      this.modeCheckBox.setChecked(true);
      this.modeCheckBox.setOnClickListener(new RefreshEndpointClickListener(this));
      this.titleText = (TextView)this.popupView.findViewById(IdRes.check_label);
      this.titleText.setTypeface(this.regularFont);
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * 40.0F);
      LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams((int)(310.0F * this.density), (int)(68.0F * this.density));
      this.inputField = (EditText)this.popupView.findViewById(IdRes.endpoint_input);
      this.inputField.setLayoutParams(inputParams);
      this.inputField.setTypeface(this.regularFont);
      this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * this.density);
      this.inputField.addTextChangedListener(new EndpointTextWatcher(this));
      LinearLayout.LayoutParams buttonPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      buttonPanelParams.gravity = Gravity.CENTER;
      buttonPanelParams.topMargin = (int)(this.buttonTopMargin * this.density);
      LinearLayout buttonPanel = (LinearLayout)this.popupView.findViewById(IdRes.button_panel);
      buttonPanel.setGravity(Gravity.CENTER);
      buttonPanel.setLayoutParams(buttonPanelParams);
      // buttonWidth, buttonHeight, buttonMargin and buttonTextSize are inherited. One params
      // object serves both buttons, so they share size and left margin.
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(this.density * this.buttonWidth), (int)(this.density * this.buttonHeight));
      buttonParams.leftMargin = (int)(this.density * this.buttonMargin);
      this.confirmButton = (TextView)this.popupView.findViewById(IdRes.confirm_button);
      this.confirmButton.setLayoutParams(buttonParams);
      this.confirmButton.setGravity(Gravity.CENTER);
      this.confirmButton.setTypeface(this.regularFont);
      this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.buttonTextSize);
      this.confirmButton.setOnClickListener(new SaveEndpointClickListener(this));
      this.confirmButton.setOnTouchListener(new EndpointTouchListener(this));
      this.cancelButton = (TextView)this.popupView.findViewById(IdRes.cancel_button);
      this.cancelButton.setLayoutParams(buttonParams);
      this.cancelButton.setGravity(Gravity.CENTER);
      this.cancelButton.setTypeface(this.regularFont);
      this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.buttonTextSize);
      this.cancelButton.setOnClickListener(new CancelEndpointClickListener(this));
      this.cancelButton.setOnTouchListener(new NoOpTouchListener(this));
      // Hidden until updateEndpointMode decides whether confirming is possible.
      this.confirmButton.setVisibility(View.GONE);
   }

   /**
    * Checked: the field is hidden and confirm is shown. Unchecked: the field is shown and confirm
    * appears only for non-empty text, so an empty field hides it.
    */
   final void updateEndpointMode() {
      if(this.modeCheckBox.isChecked()) {
         Drawable checkedDrawable = this.getResources().getDrawable(DrawableIds.checkbox_checked);
         // Bounds are the intrinsic size times density, e.g. a 20x20 drawable at density 2.0 gets
         // a 40x40 rect.
         checkedDrawable.setBounds(new Rect(0, 0, (int)((float)checkedDrawable.getIntrinsicWidth() * this.density), (int)((float)checkedDrawable.getIntrinsicHeight() * this.density)));
         this.modeCheckBox.setBackgroundDrawable(checkedDrawable);
         this.titleText.setTextColor(this.activeTextColor);
         this.inputField.setVisibility(View.GONE);
         this.confirmButton.setVisibility(View.VISIBLE);
         this.confirmButton.setVisibility(View.VISIBLE);
      } else {
         Drawable uncheckedDrawable = this.getResources().getDrawable(DrawableIds.checkbox_unchecked);
         uncheckedDrawable.setBounds(new Rect(0, 0, (int)((float)uncheckedDrawable.getIntrinsicWidth() * this.density), (int)((float)uncheckedDrawable.getIntrinsicHeight() * this.density)));
         this.modeCheckBox.setBackgroundDrawable(uncheckedDrawable);
         this.titleText.setTextColor(this.inactiveTextColor);
         this.inputField.setVisibility(View.VISIBLE);
         if(this.inputField.getText().toString().isEmpty()) {
            this.confirmButton.setVisibility(View.GONE);
         } else {
            this.confirmButton.setVisibility(View.VISIBLE);
         }
      }

   }

   public void onResume() {
      super.onResume();
   }

   public void onPause() {
      super.onPause();
      // Finishing on pause closes the popup whenever it leaves the foreground.
      this.finish();
   }

   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void showUpdateComplete() {
      super.showUpdateComplete();
      // The device is re-read after each update, and then the controls are synced to the checkbox
      // state.
      this.selectedDevice = (ZWaveDevice) this.device.getDevice(this.deviceId);
      this.updateEndpointMode();
   }
}
