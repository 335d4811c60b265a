/*
 * Shows the details of the device named by the device_id extra. showUpdateComplete looks the
 * device up through the inherited device field and finishes the screen if nothing is found.
 * Otherwise it builds a header row from the list-item layout, then label and value rows chosen by
 * device type. addDetailRow writes into detailsContainer, so that container has to be created
 * before the first call, and it is added to infoContainer at the end. onRefresh swaps this screen
 * for DeviceUpdatedAlertDialogActivity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;

public class DeviceInfoActivity extends CloudClientActivity {

    private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;
    private TitlebarLayout titlebar;
    private View rootView;
    private LinearLayout infoContainer;
    private LinearLayout detailsContainer;
    /**
     * The launching intent is stored in onCreate so that showUpdateComplete can read device_id
     * from it each time it runs.
     */
    private Intent requestIntent;

    private static final int successColor = Color.parseColor("#24ff00");
    private static final int errorColor = Color.parseColor("#ff0000");
    /**
     * Color of the 1 px separators after the header and after each detail row.
     */
    private static final int mutedColor = Color.parseColor("#555555");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestIntent = getIntent();
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(ResourceIds.LayoutIds.deviceInfo, null);
        titlebar = attachContent(rootView, deviceCategory, false);
        adjustContentPadding(0.0f);
        LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);
        infoContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.infoContainer);
    }

    /**
     * Inflates one label/value row into detailsContainer, then adds a separator under it. The
     * value's color comes from comparing it with the localized status strings: a value equal to
     * statusOk is green, one equal to statusFailed is red, and any other value, such as 85%, is
     * white. A null value throws at the equals call.
     */
    private void addDetailRow(int labelResId, String value) {
        View row = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.deviceInfoRow, null);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.bottomMargin = (int) (-12 * density);

        TextView labelView = (TextView) row.findViewById(ResourceIds.IdRes.detailLabel);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density);
        labelView.setTypeface(lightFont);
        labelView.setTextColor(ThemeColors.brightGold);
        labelView.setText(labelResId);
        labelView.setLayoutParams(labelParams);
        // The label stays on one line, and it has to be selected for the marquee to scroll a label
        // that is too long.
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        labelView.setSelected(true);

        TextView valueView = (TextView) row.findViewById(ResourceIds.IdRes.detailValue);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f * density);
        valueView.setTypeface(regularFont);
        valueView.setText(value);

        if (value.equals(getResources().getString(ResourceIds.StringIds.statusOk))) {
            valueView.setTextColor(successColor);
        } else if (value.equals(getResources().getString(ResourceIds.StringIds.statusFailed))) {
            valueView.setTextColor(errorColor);
        } else {
            valueView.setTextColor(Color.WHITE);
        }

        detailsContainer.addView(row);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 1);
        LinearLayout separator = new LinearLayout(getApplicationContext());
        separator.setLayoutParams(rowParams);
        separator.setBackgroundColor(mutedColor);
        detailsContainer.addView(separator);
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Clearing first means each update rebuilds the screen rather than appending another copy.
        infoContainer.removeAllViews();

        String deviceId = requestIntent.getStringExtra("device_id");
        // This local variable shadows the inherited device field, which the lookup itself goes
        // through; an unknown id closes the screen before anything is built.
        DeviceManager device = this.device.getDevice(deviceId);
        if (device == null) {
            finish();
            return;
        }

        titlebar.setTitle(device.getName());
        // NestDevice gets a fixed string, HueDevice its model, and every other type its label; the
        // result becomes the header title or subtitle below.
        String modelName;
        if (device instanceof NestDevice) {
            modelName = "nest";
        } else if (device instanceof HueDevice) {
            modelName = ((HueDevice) device).getModel();
        } else {
            modelName = device.getLabel();
        }

        // Device info header row
        View headerRow = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.deviceListItem, null);
        // The header is 170 units tall with 60 units above and below, and a negative right margin
        // lets it reach 15 units past the right edge.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (170 * density));
        headerParams.leftMargin = (int) (20 * density);
        headerParams.rightMargin = (int) (-15 * density);
        headerParams.topMargin = (int) (60 * density);
        headerParams.bottomMargin = (int) (60 * density);

        LinearLayout headerLayout = (LinearLayout) headerRow.findViewById(ResourceIds.IdRes.headerLayout);
        headerLayout.setLayoutParams(headerParams);
        // The row's tag holds its inner header layout.
        headerRow.setTag(headerLayout);
        ((ImageView) headerRow.findViewById(ResourceIds.IdRes.signalIcon)).setVisibility(View.GONE);

        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams((int) (580 * density), LayoutParams.WRAP_CONTENT);
        ((LinearLayout) headerRow.findViewById(ResourceIds.IdRes.headerTextContainer)).setLayoutParams(innerParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) (20 * density);
        titleParams.bottomMargin = (int) (-12 * density);
        TextView titleView = (TextView) headerRow.findViewById(ResourceIds.IdRes.headerTitle);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * density);
        titleView.setTypeface(regularFont);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.leftMargin = (int) (20 * density);
        TextView subtitleView = (TextView) headerRow.findViewById(ResourceIds.IdRes.headerSubtitle);
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        subtitleView.setTypeface(regularFont);

        LinearLayout editRow = (LinearLayout) headerRow.findViewById(ResourceIds.IdRes.editRow);

        // A configurable device gets an arrow icon, a fixed title with the model as subtitle, the
        // edit row, and click and touch listeners on the header. Any other device shows only the
        // model as title and gets no listeners.
        if (device.isConfigurable()) {
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (18 * density), (int) (32 * density));
            ImageView arrowIcon = (ImageView) headerRow.findViewById(ResourceIds.IdRes.rowIcon);
            arrowIcon.setLayoutParams(arrowParams);
            arrowIcon.setAnimation(slideInAnimation);
            titleView.setText(getResources().getString(ResourceIds.StringIds.deviceHeaderTitle));
            subtitleView.setText(modelName);
            subtitleView.setVisibility(View.VISIBLE);
            editRow.setVisibility(View.VISIBLE);
            headerRow.setOnClickListener(new DeviceInfoOptionClickListener(this, device));
            headerRow.setOnTouchListener(new DeviceInfoTouchListener(this));
        } else {
            titleView.setText(modelName);
            subtitleView.setVisibility(View.GONE);
            editRow.setVisibility(View.GONE);
        }

        infoContainer.addView(headerRow);

        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 1);
        LinearLayout sep = new LinearLayout(getApplicationContext());
        sep.setLayoutParams(sepParams);
        sep.setBackgroundColor(mutedColor);
        infoContainer.addView(sep);

        // Details section
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        detailParams.leftMargin = (int) (40 * density);
        // A new details container is created on every call, before any addDetailRow, which writes
        // into this field.
        detailsContainer = new LinearLayout(getApplicationContext());
        detailsContainer.setOrientation(LinearLayout.VERTICAL);
        detailsContainer.setLayoutParams(detailParams);

        // Populate type-specific details
        if (device instanceof ZWaveDevice) {
            ZWaveDevice zw = (ZWaveDevice) device;
            addDetailRow(ResourceIds.StringIds.labelManufacturer, zw.getManufacturer());
            addDetailRow(ResourceIds.StringIds.labelProduct, zw.getProductDescription());

            if (zw.hasBattery()) {
                // A battery value of -1 shows the unknown text; any other value is shown with a
                // percent sign, so 80 becomes 80%. Devices without a battery get no battery row.
                if (zw.getBatteryValue() == -1) {
                    addDetailRow(ResourceIds.StringIds.labelBattery, getString(ResourceIds.StringIds.batteryUnknown));
                } else {
                    addDetailRow(ResourceIds.StringIds.labelBattery, zw.getBatteryValue() + "%");
                }
            }

            addDetailRow(ResourceIds.StringIds.labelZlibVersion, zw.getZlibVersion());
            addDetailRow(ResourceIds.StringIds.labelFirmwareVersion, zw.getFirmwareVersion());
            addDetailRow(ResourceIds.StringIds.labelIncludedAt, zw.getIncludedAt().toLocaleString());

            // The security row is added only when security failed, and it always shows the failed
            // status in red.
            if (zw.isSecurityFailed()) {
                addDetailRow(ResourceIds.StringIds.labelSecurity, getResources().getString(ResourceIds.StringIds.statusFailed));
            }

            // The signal icon is looked up in rootView rather than in the header row built above.
            ImageView signalIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.signalIcon);
            // A network type other than SLEEPING gives the bad signal icon and a failed status
            // row; SLEEPING gives the good icon and an ok row. In each branch, the status row is
            // the last detail.
            if (zw.getNetworkType() != NetworkType.SLEEPING) {
                signalIcon.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalBad));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusFailed));
            } else {
                signalIcon.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalGood));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusOk));
            }
        } else if (device instanceof NestDevice) {
            NestDevice nest = (NestDevice) device;
            // Manufacturer and product are fixed strings for this type; only the version and
            // inclusion time come from the device.
            addDetailRow(ResourceIds.StringIds.labelManufacturer, "Nest Labs");
            addDetailRow(ResourceIds.StringIds.labelProduct, "nest device");
            addDetailRow(ResourceIds.StringIds.labelFirmwareVersion, nest.getVersion());
            addDetailRow(ResourceIds.StringIds.labelIncludedAt, nest.getIncludedAt().toLocaleString());

            ImageView signalNest = (ImageView) rootView.findViewById(ResourceIds.IdRes.signalIcon);
            // The online flag alone picks the icon and the status row.
            if (!nest.isOnline()) {
                signalNest.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalBad));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusFailed));
            } else {
                signalNest.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalGood));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusOk));
            }
        } else if (device instanceof HueDevice) {
            HueDevice hue = (HueDevice) device;
            // The manufacturer is a fixed string; the rest of the rows come from the HueDevice
            // getters.
            addDetailRow(ResourceIds.StringIds.labelManufacturer, "Royal Philips Electronics");
            addDetailRow(ResourceIds.StringIds.labelProduct, hue.getTypeName());
            addDetailRow(ResourceIds.StringIds.labelIpAddress, hue.getIpAddress());
            addDetailRow(ResourceIds.StringIds.labelApiVersion, hue.getApiVersion());
            addDetailRow(ResourceIds.StringIds.labelVersion, hue.getVersion());
            addDetailRow(ResourceIds.StringIds.labelIncludedAt, hue.getIncludedAt().toLocaleString());

            ImageView signalHue = (ImageView) rootView.findViewById(ResourceIds.IdRes.signalIcon);
            // The same rule as the ZWaveDevice branch applies, using getNetworkMode.
            if (hue.getNetworkMode() != NetworkType.SLEEPING) {
                signalHue.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalBad));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusFailed));
            } else {
                signalHue.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableIds.signalGood));
                addDetailRow(ResourceIds.StringIds.labelStatus, getResources().getString(ResourceIds.StringIds.statusOk));
            }
        }

        // A device of any other type reaches this point with an empty details container, which is
        // still added.
        infoContainer.addView(detailsContainer);
    }

    @Override
    public final void onRefresh() {
        // A refresh replaces this screen with an alert activity; finishing means this screen does
        // not return underneath it.
        startActivity(new Intent(this, DeviceUpdatedAlertDialogActivity.class));
        finish();
    }
}
