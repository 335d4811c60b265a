package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.ZwaveDevice;

import java.util.ArrayList;

public class PoDeviceSettingActivity extends
        PortableActivity {

    private LinearLayout deviceList;

    ZwaveDevice device;
    private View rootView;
    private TitlebarLayout titlebar;

    private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;

    Animation slideInAnimation;
    private boolean powerOn;

    private ImageView powerIcon;

    private final float smallTextSize = 46;
    private final float mediumTextSize = 45;
    private final float largeTextSize = 55;

    private final float titleTextSize = 52;
    private final float subTextSize = 38;

    private final int highlightColor = Color.parseColor("#ffd919");
    private static final int dividerColor = Color.parseColor("#555555");

    private final int animationDuration = 500;
    private final int timeoutMillis = 10000;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.poDeviceSetting, null);

        // Slides a view right by 640 scaled units and keeps it there after the animation ends.
        slideInAnimation = new TranslateAnimation(0, 640 * scale, 0,
                0);

        slideInAnimation.setDuration(animationDuration);
        slideInAnimation.setFillAfter(true);

        titlebar = showContent(rootView, deviceCategory, false);
        adjustContentPadding(0);

        final LinearLayout contentLayout = getStatusLayout();
        contentLayout.bringToFront();
        contentLayout.setClickable(true);

        deviceList = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.settingList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (device != null) {
            device = null;
        }
    }

    /**
     * Adds one tappable row per component, followed by a 1 px divider. Each row carries its
     * Component in the tag for ComponentClickListener.
     */
    private void addSlotRows(final Device dev) {
        final ArrayList<Component> slots = dev.listComponents();
        for (final Component slot : slots) {
            final View slotItem = LayoutInflater.from(this).inflate(
                    ResourceIds.LayoutIds.settingItem, null);
            final LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (130 * scale));
            paramsItem.leftMargin = (int) (20 * scale);
            final LinearLayout layoutSlot = (LinearLayout) slotItem
                    .findViewById(ResourceIds.IdRes.itemLayout);
            layoutSlot.setLayoutParams(paramsItem);
            slotItem.setTag(slot);
            slotItem.setOnClickListener(new ComponentClickListener(PoDeviceSettingActivity.this));
            slotItem.setOnTouchListener(new DeviceSettingTouchFeedback(PoDeviceSettingActivity.this));
            final TextView tvSlotName = (TextView) slotItem
                    .findViewById(ResourceIds.IdRes.itemTitle);
            tvSlotName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize
                    * scale);
            tvSlotName.setTypeface(regularFont);
            tvSlotName.setText(slot.getType().getTypeName().toLowerCase());
            final TextView tvSlotValue = (TextView) slotItem
                    .findViewById(ResourceIds.IdRes.itemValue);
            tvSlotValue
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * scale);
            tvSlotValue.setTypeface(regularFont);
            tvSlotValue.setText(slot.getDisplayName());
            final LinearLayout layoutStatus = (LinearLayout) slotItem
                    .findViewById(ResourceIds.IdRes.arrowLayout);
            layoutStatus.setPadding(0, 0, (int) (35 * scale), 0);
            final LinearLayout.LayoutParams paramsStatus = new LinearLayout.LayoutParams(
                    (int) (18 * scale), (int) (32 * scale));
            final ImageView imageStatus = (ImageView) slotItem
                    .findViewById(ResourceIds.IdRes.arrowImage);
            imageStatus.setLayoutParams(paramsStatus);
            imageStatus.setAnimation(slideInAnimation);

            deviceList.addView(slotItem);
            final LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            final LinearLayout divider = new LinearLayout(getApplicationContext());
            divider.setLayoutParams(paramsDivider);
            divider.setBackgroundColor(dividerColor);
            deviceList.addView(divider);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes simply rebuild the list after a successful edit.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {

                    finishUpdate();
                }
                break;

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    finishUpdate();
                }
                break;

        }
    }

    /**
     * Rebuilds the whole list from scratch: status row, location row, then one row per component.
     * removeAllViews runs first, so repeated calls do not duplicate rows.
     */
    @Override
    public final void finishUpdate() {
        super.finishUpdate();
        final Intent intent = this.getIntent();
        if (intent != null) {
            final String deviceId = intent.getStringExtra("device_id");
            // A null device_id extra throws here. An empty id skips the lookup, so the device from
            // a previous call is kept.
            if (!deviceId.isEmpty()) {
                // The cast assumes every device reachable from this screen is a ZwaveDevice.
                device = (ZwaveDevice) service
                        .getDevice(Integer.parseInt(deviceId));
            }
            deviceList.removeAllViews();

            // An unknown id closes the screen, leaving the list already cleared.
            if (device == null) {
                this.finish();
                return;
            }

            final String deviceName = device.getName();
            titlebar.setTitle(deviceName);

            // Looks the device up a second time by its string id only to read its label. That
            // lookup must not return null.
            final String status = service.getNodeInfo("" + device.getId()).getKey();
            LinearLayout.LayoutParams deviceStatusParams;
            LinearLayout.LayoutParams paramsDivider;
            LinearLayout divider;

            final View statusItem = LayoutInflater.from(this).inflate(
                    ResourceIds.LayoutIds.settingStatusItem, null);
            deviceStatusParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (170 * scale));
            deviceStatusParams.leftMargin = (int) (20 * scale);
            deviceStatusParams.rightMargin = (int) (-15 * scale);
            deviceStatusParams.topMargin = (int) (60 * scale);
            deviceStatusParams.bottomMargin = (int) (60 * scale);
            final LinearLayout layoutStatus = (LinearLayout) statusItem
                    .findViewById(ResourceIds.IdRes.itemLayout);
            layoutStatus.setLayoutParams(deviceStatusParams);
            // The status row carries its inner layout in the tag for
            // DeviceSettingInfoClickListener.
            statusItem.setTag(layoutStatus);
            statusItem.setOnClickListener(new DeviceSettingInfoClickListener(PoDeviceSettingActivity.this));
            statusItem.setOnTouchListener(new DeviceSettingTouchListener(PoDeviceSettingActivity.this));

            powerIcon = (ImageView) statusItem
                    .findViewById(ResourceIds.IdRes.powerIcon);
            // Wakeup devices are shown as not powered, and every other device as powered.
            if (device != null && powerIcon != null) {
                if (device.isWakeup()) {
                    powerOn = false;
                    powerIcon.setImageDrawable(getResources().getDrawable(
                            ResourceIds.DrawableIds.wakeupDeviceIcon));
                } else {
                    powerOn = true;
                    powerIcon.setImageDrawable(getResources().getDrawable(
                            ResourceIds.DrawableIds.poweredDeviceIcon));
                }
            }
            final LinearLayout.LayoutParams deviceStatusLayout = new LinearLayout.LayoutParams(
                    (int) (480 * scale), LinearLayout.LayoutParams.MATCH_PARENT);
            final TextView deviceStatus = (TextView) statusItem
                    .findViewById(ResourceIds.IdRes.statusText);
            deviceStatus.setLayoutParams(deviceStatusLayout);
            deviceStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    largeTextSize * scale);
            deviceStatus.setTypeface(regularFont);
            deviceStatus.setText(status);
            ((TextView) statusItem.findViewById(ResourceIds.IdRes.statusSubText)).setVisibility(View.GONE);
            final LinearLayout layoutTimer = (LinearLayout) statusItem
                    .findViewById(ResourceIds.IdRes.arrowLayout);
            layoutTimer.setPadding(0, 0, (int) (45 * scale), 0);
            final LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                    (int) (18 * scale), (int) (32 * scale));
            final ImageView imageStatus = (ImageView) statusItem
                    .findViewById(ResourceIds.IdRes.arrowImage);
            imageStatus.setLayoutParams(paramsImage);
            imageStatus.setAnimation(slideInAnimation);

            deviceList.addView(statusItem);
            paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider = new LinearLayout(getApplicationContext());
            divider.setLayoutParams(paramsDivider);
            divider.setBackgroundColor(dividerColor);
            deviceList.addView(divider);

            // Adds a second divider directly after the first. The location row's divider reuses
            // these params, which is allowed because each view gets its own LinearLayout.
            paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider = new LinearLayout(getApplicationContext());
            divider.setLayoutParams(paramsDivider);
            divider.setBackgroundColor(dividerColor);
            deviceList.addView(divider);

            final String location = device.getDescription();

            LinearLayout.LayoutParams paramsItem;
            LinearLayout layoutSlot;
            final View slotItem = LayoutInflater.from(this).inflate(
                    ResourceIds.LayoutIds.settingItem, null);
            paramsItem = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (130 * scale));
            paramsItem.leftMargin = (int) (20 * scale);
            layoutSlot = (LinearLayout) slotItem
                    .findViewById(ResourceIds.IdRes.itemLayout);
            layoutSlot.setLayoutParams(paramsItem);
            slotItem.setOnClickListener(new DeviceSettingLocationClickListener(PoDeviceSettingActivity.this));
            slotItem.setOnTouchListener(new DeviceSettingTouchHighlight(PoDeviceSettingActivity.this));
            TextView tvSlotName = (TextView) slotItem
                    .findViewById(ResourceIds.IdRes.itemTitle);
            tvSlotName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize
                    * scale);
            tvSlotName.setTypeface(regularFont);
            tvSlotName.setText(this.getResources().getString(
                    ResourceIds.StringIds.location));
            TextView tvSlotValue = (TextView) slotItem
                    .findViewById(ResourceIds.IdRes.itemValue);
            tvSlotValue
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * scale);
            tvSlotValue.setTypeface(regularFont);
            // getDescription is used as the location. Empty text is replaced by a placeholder
            // string, while a null value would throw.
            if (location.isEmpty()) {
                tvSlotValue.setText(this.getString(ResourceIds.StringIds.emptyLocation));
            } else {
                tvSlotValue.setText(location);
            }
            final LinearLayout layoutLocation = (LinearLayout) slotItem
                    .findViewById(ResourceIds.IdRes.arrowLayout);
            layoutLocation.setPadding(0, 0, (int) (35 * scale), 0);
            final LinearLayout.LayoutParams paramsLocation = new LinearLayout.LayoutParams(
                    (int) (18 * scale), (int) (32 * scale));
            final ImageView imageLocation = (ImageView) slotItem
                    .findViewById(ResourceIds.IdRes.arrowImage);
            imageLocation.setLayoutParams(paramsLocation);
            imageLocation.setAnimation(slideInAnimation);
            deviceList.addView(slotItem);
            final LinearLayout dividerLayout = new LinearLayout(getApplicationContext());
            dividerLayout.setLayoutParams(paramsDivider);
            dividerLayout.setBackgroundColor(dividerColor);
            deviceList.addView(dividerLayout);
            addSlotRows(device);
        }
    }

    @Override
    public final void onUpdated(final Device dev) {

    }

}
