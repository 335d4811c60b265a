/*
 * Shows the pending members of one association group of a Z-Wave device, with title-bar actions to
 * open the add and delete screens and a button to apply changes. Each showUpdateComplete re-reads
 * the device and registers this activity as its association listener, removing it again in
 * onDestroy. It then prunes members that are missing or not Z-Wave, writes the group back, and
 * rebuilds the title and list. The apply button is styled active only when the pending membership
 * differs from the applied one and does not exceed the group's count. onSyncDone closes the
 * screen.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceList;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.ZWaveDevice;

import java.util.Iterator;

public class DeviceAssocGroupActivity extends CloudClientActivity {
   private static final MenuCategory managementCategory = MenuCategory.DEVICE_MANAGEMENT;
   private static final int lineColor = Color.parseColor("#555555");
   Intent launchIntent;
   String deviceId = "";
   ZWaveDevice selectedDevice;
   int groupId;
   DeviceList groupInfo;
   private View rootView;
   LinearLayout overlayLayout;
   /**
    * Mirrors the apply button's styling; it is written only by setAddButtonActive.
    */
   boolean isAddActive = false;
   private TitlebarLayout titlebar;
   private LinearLayout deviceListLayout;
   private TextView addButton;
   /**
    * Panel and text sizes in units multiplied by density in onCreate.
    */
   private float panelWidth = 580.0F;
   private float panelHeight = 220.0F;
   private float leftOffset = 640.0F;
   private float bottomMargin = 30.0F;
   private float textSize = 28.0F;
   private float topMargin = 10.0F;
   private int activeTextColor = Color.parseColor("#2d2d2d");
   private int inactiveTextColor = Color.parseColor("#c1c1c1");
   private int activeBackgroundColor = Color.parseColor("#ffd919");
   private int inactiveBackgroundColor = Color.parseColor("#555555");

   {
      // Runs before onCreate and turns leftOffset into (640 - 580) / 2 = 30 units, the margin that
      // centres the 580-unit panel in a 640-unit width.
      this.leftOffset = (this.leftOffset - this.panelWidth) / 2.0F;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.launchIntent = this.getIntent();

      try {
         // A missing group_id yields -1, which later makes showUpdateComplete finish. A
         // NullPointerException here goes to launchPrizmList and returns before any view is built.
         this.deviceId = this.launchIntent.getStringExtra("device_id");
         this.groupId = this.launchIntent.getIntExtra("group_id", -1);
      } catch (NullPointerException e) {
         this.launchPrizmList();
         return;
      }

      this.rootView = LayoutInflater.from(this).inflate(LayoutIds.device_assoc_group, (ViewGroup)null);
      this.titlebar = this.attachContent(this.rootView, managementCategory, false);
      this.setTitlebarButtons(ActionLabel.ADD, new OpenAssocAddClickListener(this), ActionLabel.DELETE, new OpenAssocDeleteClickListener(this));
      this.overlayLayout = this.getOverlayLayout();
      this.overlayLayout.bringToFront();
      this.overlayLayout.setClickable(true);
      // At density 1.5 this gives an 870 by 330 pixel panel with a 45-pixel left margin and a
      // 45-pixel bottom margin.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(this.panelWidth * this.density), (int)(this.panelHeight * this.density));
      params.leftMargin = (int)(this.leftOffset * this.density);
      params.bottomMargin = (int)(this.bottomMargin * this.density);
      ((LinearLayout)this.rootView.findViewById(IdRes.button_panel)).setLayoutParams(params);
      TextView messageView = (TextView)this.rootView.findViewById(IdRes.apply_message);
      messageView.setTypeface(this.regularFont);
      messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.textSize);
      // The params variable is reused for the apply button with the inherited button size and a
      // 10-unit top margin.
      params = new LinearLayout.LayoutParams((int)(this.buttonWidth * this.density), (int)(this.buttonHeight * this.density));
      params.topMargin = (int)(this.topMargin * this.density);
      this.addButton = (TextView)this.rootView.findViewById(IdRes.apply_button);
      this.addButton.setLayoutParams(params);
      this.addButton.setTypeface(this.semiboldFont);
      this.addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.buttonTextSize * this.density);
      this.addButton.setOnClickListener(new ApplyAssocGroupClickListener(this));
      this.setAddButtonActive(false);
      this.deviceListLayout = (LinearLayout)this.rootView.findViewById(IdRes.device_list);
   }

   public void onResume() {
      super.onResume();
   }

   public void onPause() {
      super.onPause();
   }

   public void onDestroy() {
      // The listener is only registered once showUpdateComplete has found the device, hence the
      // null check.
      if(this.selectedDevice != null) {
         this.selectedDevice.removeAssociationListener(this);
      }

      super.onDestroy();
   }

   private void setAddButtonActive(boolean active) {
      this.isAddActive = active;
      if(active) {
         this.addButton.setTextColor(this.activeTextColor);
         this.addButton.setBackgroundColor(this.activeBackgroundColor);
      } else {
         this.addButton.setTextColor(this.inactiveTextColor);
         this.addButton.setBackgroundColor(this.inactiveBackgroundColor);
      }

   }

   /**
    * Adds one row per pending member, skipping members whose id resolves to no device. Each row is
    * bound to the device and its name entry, tagged with the name entry and followed by a divider.
    */
   private void addGroupDeviceViews() {
      Iterator iterator = this.groupInfo.getPendingDevices().iterator();

      while(true) {
         DeviceName member;
         ZWaveDevice memberDevice;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            member = (DeviceName)iterator.next();
            memberDevice = (ZWaveDevice) this.device.getDevice(member.getName());
         } while(memberDevice == null);

         AssocDeviceItemView itemView = new AssocDeviceItemView(this.getApplicationContext());
         itemView.bind(memberDevice, member);
         itemView.setTag(member);
         this.deviceListLayout.addView(itemView);
         LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
         LinearLayout line = new LinearLayout(this.getApplicationContext());
         line.setLayoutParams(lineParams);
         line.setBackgroundColor(lineColor);
         this.deviceListLayout.addView(line);
      }
   }

   @Override
   public final void showUpdateComplete() {
      super.showUpdateComplete();
      this.selectedDevice = (ZWaveDevice) this.device.getDevice(this.deviceId);
      if (this.selectedDevice != null) {
         this.selectedDevice.addAssociationListener(this);
      }
      // A missing device or a group id below zero closes the screen, as does a group the device
      // does not have.
      if (this.selectedDevice != null && this.groupId >= 0) {
         DeviceList association = this.selectedDevice.getAssociation(this.groupId);
         if (association == null) {
            this.finish();
            return;
         }
         int count = association.size();

         // Drop members that no longer exist or are not Z-Wave devices
         for (int i = 0; i < count; i++) {
            DeviceName member = association.getDevice(i);
            if (member != null) {
               String memberId = member.getName();
               DeviceManager memberDevice = this.device.getDevice(memberId);
               if (memberDevice == null || !(memberDevice instanceof ZWaveDevice)) {
                  association.removePendingDevice(memberId);
               }
            }
         }

         // Writes the pruned group back to the device before it is shown.
         this.selectedDevice.setAssociation(this.groupId, association);
         this.groupInfo = association;
         if (this.groupInfo == null) {
            this.finish();
         } else {
            this.deviceListLayout.removeAllViews();
            // Title ends with pending members over the group count, e.g. "(2/5)".
            this.titlebar.setTitle(this.getResources().getString(StringIds.assoc_group_title) + " (" + this.groupInfo.getPendingDevices().size() + "/" + this.groupInfo.getCount() + ")");
            // The leading divider is drawn only when there is at least one row to separate.
            if (this.groupInfo.getPendingDevices().size() > 0) {
               LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
               LinearLayout line = new LinearLayout(this.getApplicationContext());
               line.setLayoutParams(lineParams);
               line.setBackgroundColor(lineColor);
               this.deviceListLayout.addView(line);
               this.addGroupDeviceViews();
            }

            // The apply button is active only when the pending members differ from the applied ones
            if (this.groupInfo.getCount() >= this.groupInfo.getPendingDevices().size()) {
               DeviceList pending = this.groupInfo;
               if (!pending.toJson().toString().equals(pending.toPendingJson().toString())) {
                  this.setAddButtonActive(true);
                  return;
               }
            }

            this.setAddButtonActive(false);
         }
      } else {
         this.finish();
      }
   }

   /**
    * A finished sync closes the group screen.
    */
   @Override
   public final void onSyncDone() {
      this.finish();
   }
}
