/*
 * Lets the user pick a Z-Wave device to add to one association group of another device, named by
 * the "device_id" and "group_id" intent extras. onResume posts refreshTask after one second and
 * onPause removes it. The row list is rebuilt by refreshDeviceList whenever the base class reports
 * a finished update, a coordinator change or a refresh. populateDevices filters and orders the
 * candidates, and addDeviceViews turns them into tappable rows separated by 1-pixel lines.
 * onSingleTap either records the tapped device as a pending member and returns RESULT_OK, or, for
 * a multi-channel device, opens DeviceAssocEndpointPopupActivity and passes its OK result back.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceList;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import android.app.Activity;

public class DeviceAssocAddActivity extends CloudClientActivity implements DeleteTapListener {
   private static final MenuCategory managementCategory = MenuCategory.DEVICE_MANAGEMENT;
   /**
    * Colour of every 1-pixel divider drawn between rows.
    */
   private static final int lineColor = Color.parseColor("#555555");
   private Intent launchIntent;
   private String deviceId = "";
   private ZWaveDevice selectedDevice;
   private int groupId;
   private View contentView;
   private TitlebarLayout titlebar;
   private LinearLayout deviceListContainer;
   private LinearLayout deviceListLayout;
   private LinearLayout overlayLayout;
   Animation slideInAnimation;
   /**
    * Rows built by addDeviceViews, kept so the next refreshDeviceList can release them before
    * clearing the container.
    */
   ArrayList<View> deviceViews;
   private final Runnable refreshTask = new AssocAddAnimationTask(this);
   /**
    * Pending members of the chosen group, refreshed on each rebuild and scanned by isInGroup.
    */
   private ArrayList<DeviceName> groupDevices;

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(this);
      this.launchIntent = this.getIntent();

      try {
         // A missing group_id yields -1. A NullPointerException while reading the extras sends the
         // user to launchPrizmList and returns before any view is inflated.
         this.deviceId = this.launchIntent.getStringExtra("device_id");
         this.groupId = this.launchIntent.getIntExtra("group_id", -1);
      } catch (NullPointerException e) {
         this.launchPrizmList();
         return;
      }

      this.slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.slide_in);
      this.contentView = inflater.inflate(LayoutIds.device_assoc_add, (ViewGroup)null);
      this.titlebar = this.attachContent(this.contentView, managementCategory, false);
      this.titlebar.setTitle(StringIds.assoc_add_title);
      this.overlayLayout = this.getOverlayLayout();
      // The overlay is raised and made clickable so it takes touches until onRefresh sets it to
      // GONE.
      this.overlayLayout.bringToFront();
      this.overlayLayout.setClickable(true);
      this.deviceListContainer = (LinearLayout)this.contentView.findViewById(IdRes.device_list_container);
   }

   public void onResume() {
      super.onResume();
      // The task is posted with a 1000 ms delay and is removed again in onPause, so it never fires
      // while the screen is paused.
      this.getHandler().postDelayed(this.refreshTask, 1000L);
   }

   public void onPause() {
      super.onPause();
      this.getHandler().removeCallbacks(this.refreshTask);
   }

   /**
    * Rebuilds the whole list from the current device state: old rows are released, the device and
    * its group are re-read, and the container is emptied before it is refilled.
    */
   private void refreshDeviceList() {
      if(this.deviceViews != null && !this.deviceViews.isEmpty()) {
         Iterator iterator = this.deviceViews.iterator();

         while(iterator.hasNext()) {
            ((DeviceItemView)iterator.next()).release();
         }
      }

      // The cast and getAssociation assume deviceId names a Z-Wave device that exists in the
      // device map.
      this.selectedDevice = (ZWaveDevice) this.device.getDevice(this.deviceId);
      DeviceList association = this.selectedDevice.getAssociation(this.groupId);
      this.groupDevices = association.getPendingDevices();
      this.deviceViews = new ArrayList();
      this.deviceListContainer.removeAllViews();
      ArrayList devices = this.device.getDevicesOfKind(HubType.ZWAVE_DEVICE);
      // With no Z-Wave devices at all, the two message strings are joined with a space in a short
      // toast and the screen closes instead of showing an empty list.
      if (devices.size() <= 0) {
         Toast.makeText(this.getApplicationContext(), this.getResources().getString(StringIds.no_devices_message) + " " + this.getResources().getString(StringIds.no_devices_detail), Toast.LENGTH_SHORT).show();
         this.finish();
      } else {
         this.populateDevices(devices);
      }
   }

   /**
    * Linear scan comparing each pending member's name with the candidate's id; it returns true on
    * the first match, and false for an empty group or when no name matches.
    */
   private boolean isInGroup(DeviceManager candidate) {
      Iterator iterator = this.groupDevices.iterator();

      DeviceName member;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         member = (DeviceName)iterator.next();
      } while(!member.getName().equals(candidate.getId()));

      return true;
   }

   private void populateDevices(ArrayList devices) {
      ArrayList priorityDevices = new ArrayList();
      ArrayList sortedDevices = new ArrayList();
      Iterator iterator = devices.iterator();

      // Unnamed devices, non-listening devices and battery devices without a reading come first; the rest is sorted.
      while(iterator.hasNext()) {
         DeviceManager candidate = (DeviceManager)iterator.next();
         // The device being configured is never offered as its own member.
         if(candidate instanceof ZWaveDevice && !candidate.getId().equals(this.deviceId)) {
            if(candidate.getName().isEmpty()) {
               // Unnamed devices are inserted at index 0, so they end up in reverse order of
               // arrival: unnamed A then B gives [B, A]. They are added even when already in the
               // group, because the membership check happens only for named devices.
               priorityDevices.add(0, candidate);
            } else if(!this.isInGroup(candidate)) {
               if(candidate instanceof ZWaveDevice) {
                  ZWaveDevice zwaveDevice = (ZWaveDevice)candidate;
                  // Named devices already in the group are skipped. Of the rest, a non-listening
                  // device goes to the front list unsorted.
                  if(zwaveDevice.getNetworkType() != NetworkType.LISTENING) {
                     priorityDevices.add(candidate);
                     continue;
                  }

                  // A battery device whose reading is negative also goes to the front list; only
                  // listening devices without that case reach the sorted list.
                  if(zwaveDevice.hasBattery() && zwaveDevice.getBatteryValue() < 0) {
                     priorityDevices.add(candidate);
                     continue;
                  }
               }

               sortedDevices.add(candidate);
            }
         }
      }

      // Builds a vertical list with a top divider, the front list in insertion order, then the
      // rest sorted by DeviceNameComparator. It wraps everything in a ScrollView inside the
      // container.
      FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      this.deviceListLayout = new LinearLayout(this.getApplicationContext());
      LinearLayout listLayout = this.deviceListLayout;
      listLayout.setOrientation(LinearLayout.VERTICAL);
      listLayout.setLayoutParams(listParams);
      LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
      LinearLayout line = new LinearLayout(this.getApplicationContext());
      line.setLayoutParams(lineParams);
      line.setBackgroundColor(lineColor);
      this.deviceListLayout.addView(line);
      if(priorityDevices.size() > 0) {
         this.addDeviceViews(priorityDevices);
      }

      if(sortedDevices.size() > 0) {
         Collections.sort(sortedDevices, new DeviceNameComparator(this));
         this.addDeviceViews(sortedDevices);
      }

      LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      ScrollView scrollView = new ScrollView(this.getApplicationContext());
      scrollView.setLayoutParams(scrollParams);
      scrollView.addView(this.deviceListLayout);
      this.deviceListContainer.addView(scrollView);
   }

   /**
    * Each row is bound to its device and tagged with it, because onSingleTap reads the tag back.
    * Each row is followed by its own divider and recorded in deviceViews.
    */
   private void addDeviceViews(ArrayList devices) {
      LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         DeviceManager candidate = (DeviceManager)iterator.next();
         DeviceItemView itemView = new DeviceItemView(this.getApplicationContext());
         itemView.bindDevice(candidate);
         itemView.setTag(candidate);
         itemView.setCallback(this);
         itemView.hideArrow();
         this.deviceListLayout.addView(itemView);
         this.deviceViews.add(itemView);
         LinearLayout line = new LinearLayout(this.getApplicationContext());
         line.setLayoutParams(lineParams);
         line.setBackgroundColor(lineColor);
         this.deviceListLayout.addView(line);
      }

   }

   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Only the result intent is replaced; deviceId and groupId keep the values read in onCreate.
      this.launchIntent = intent;
   }

   @Override
   public final void showUpdateComplete() {
      super.showUpdateComplete();
      this.refreshDeviceList();
   }

   @Override
   public final void onCoordinatorUpdated(HubService service, DeviceManager changedDevice) {
      this.refreshDeviceList();
   }

   @Override
   public final void onRefresh() {
      this.refreshDeviceList();
      this.overlayLayout.setVisibility(View.GONE);
   }

   /**
    * Any request code is accepted. An OK result from the endpoint popup is forwarded with
    * launchIntent and closes this screen, while other results leave it open.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(resultCode == Activity.RESULT_OK) {
         this.setResult(Activity.RESULT_OK, this.launchIntent);
         this.finish();
      }

   }

   public void onSingleTap(View view) {
      ZWaveDevice tappedDevice = (ZWaveDevice)view.getTag();
      ZWaveDevice currentDevice = (ZWaveDevice) this.device.getDevice(this.deviceId);
      // Multi-channel devices need a further choice in the popup, so the selection is handed over
      // there with all three ids.
      if(currentDevice.isMultiChannel()) {
         Intent intent = new Intent(this, DeviceAssocEndpointPopupActivity.class);
         intent.putExtra("device_id", this.deviceId);
         intent.putExtra("group_id", this.groupId);
         intent.putExtra("selected_device_id", tappedDevice.getId());
         this.startActivityForResult(intent, 0);
      } else {
         // Single-channel devices get the tapped id added directly as a pending group member, and
         // the caller is told RESULT_OK.
         currentDevice.getAssociation(this.groupId).addPendingDevice(tappedDevice.getId());
         this.setResult(Activity.RESULT_OK, this.launchIntent);
         this.finish();
      }

   }

   /**
    * Double tap, long click and delete do nothing on this screen.
    */
   public void onDoubleTap(View view) {
   }

   public void onLongClick(View view) {
   }

   public void onDeleteClick(View view) {
   }
}
