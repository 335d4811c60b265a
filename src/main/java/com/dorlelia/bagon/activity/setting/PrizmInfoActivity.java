/*
 * Shows the name, serial, model and firmware of the hub and its first PRIZM device on an info
 * card. onCreate builds and sizes every view, but the values are filled in only in
 * onServiceConnected, once device is available. Name and serial are read from the hub device,
 * while model and firmware are read from the first PRIZM child. If there is no PRIZM child, only
 * the serial is shown and the other rows stay blank. In packages whose name contains "cocoon", the
 * firmware row is hidden.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.AppResources.DrawableIds;
import com.dorlelia.bagon.AppResources.IdRes;
import com.dorlelia.bagon.AppResources.LayoutIds;
import com.dorlelia.bagon.AppResources.StringIds;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.PrizmDevice;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * An activity that shows information about the PRIZM.
 */
public class PrizmInfoActivity extends CloudClientActivity {
    private final static MenuCategory section = MenuCategory.SETTING;

    // Layout resources for this activity
    private View contentView;
    private float HDConversionRatio;
    private TitlebarLayout titlebar;
    private LinearLayout infoCard;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;
    private TextView nameValue;
    private TextView serialValue;
    private TextView modelValue;
    private TextView versionValue;

    // Values to layout objects of the view
    private float labelTextSize = 35;
    /**
     * A negative bottom margin pulls each value closer to the label above it; at density 2 it
     * becomes -4 px.
     */
    private float labelBottomMargin = -2;
    private float labelTopMargin = 10;
    private float detailTextSize = 45;

    // Values that this activity operates on
    private PrizmDevice prizmDevice;

    /******************
     * Activity Methods
     ******************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HDConversionRatio = density;

        // Set the view and attach it to this activity.
        contentView = LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_SHARE_HUB_INFO, null);
        titlebar = attachContent(contentView, section, false);
        titlebar.setTitle(StringIds.ASSOCIATE_HUB_INFO_TITLE);

        // Init the layout resource for configuration.
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams((int) (236 * HDConversionRatio), (int) (HDConversionRatio * 185));
        imageLayout.topMargin = (int) (50 * HDConversionRatio);
        imageLayout.bottomMargin = (int) (50 * HDConversionRatio);
        ImageView imageView = (ImageView) contentView.findViewById(IdRes.IMAGEVIEW_SHARE_HUB_INFO);
        imageView.setImageResource(DrawableIds.EMOTION_HAPPY);
        imageView.setLayoutParams(imageLayout);
        LinearLayout.LayoutParams layoutLayout = new LinearLayout.LayoutParams(
                (int) (540 * HDConversionRatio), (int) (485 * HDConversionRatio));
        infoCard = (LinearLayout) contentView.findViewById(IdRes.LAYOUT);
        infoCard.setBackgroundResource(DrawableIds.ASSOCIATE_HUB_BACKGROUND);
        infoCard.setLayoutParams(layoutLayout);
        // One params instance is shared by all four labels, giving each the same top and bottom
        // margins.
        LinearLayout.LayoutParams layoutTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutTitle.topMargin = (int) (labelTopMargin * HDConversionRatio);
        layoutTitle.bottomMargin = (int) (labelBottomMargin * HDConversionRatio);
        firstLabel = (TextView) contentView.findViewById(IdRes.TEXT_NAME_TITLE);
        firstLabel.setLayoutParams(layoutTitle);
        firstLabel.setTypeface(lightFont);
        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * HDConversionRatio);
        firstLabel.setTextColor(categorySubId);
        secondLabel = (TextView) contentView.findViewById(IdRes.TEXT_SERIAL_TITLE);
        secondLabel.setLayoutParams(layoutTitle);
        secondLabel.setTypeface(lightFont);
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * HDConversionRatio);
        secondLabel.setTextColor(categorySubId);
        thirdLabel = (TextView) contentView.findViewById(IdRes.TEXT_MODEL_TITLE);
        thirdLabel.setLayoutParams(layoutTitle);
        thirdLabel.setTypeface(lightFont);
        thirdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * HDConversionRatio);
        thirdLabel.setTextColor(categorySubId);
        fourthLabel = (TextView) contentView.findViewById(IdRes.TEXT_FIRMWARE_TITLE);
        fourthLabel.setLayoutParams(layoutTitle);
        fourthLabel.setTypeface(lightFont);
        fourthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * HDConversionRatio);
        fourthLabel.setTextColor(categorySubId);
        // The value rows share params with no margins, so their spacing comes only from the label
        // margins.
        LinearLayout.LayoutParams layoutDetail = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameValue = (TextView) contentView.findViewById(IdRes.TEXT_NAME);
        nameValue.setLayoutParams(layoutDetail);
        nameValue.setTypeface(regularFont);
        nameValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * HDConversionRatio);
        serialValue = (TextView) contentView.findViewById(IdRes.TEXT_SERIAL);
        serialValue.setLayoutParams(layoutDetail);
        serialValue.setTypeface(regularFont);
        serialValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * HDConversionRatio);
        modelValue = (TextView) contentView.findViewById(IdRes.TEXT_MODEL);
        modelValue.setLayoutParams(layoutDetail);
        modelValue.setTypeface(regularFont);
        modelValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * HDConversionRatio);
        versionValue = (TextView) contentView.findViewById(IdRes.TEXT_FIRMWARE);
        versionValue.setLayoutParams(layoutDetail);
        versionValue.setTypeface(regularFont);
        versionValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * HDConversionRatio);

        // Some package variants hide the firmware row.
        if (this.getPackageName().contains("cocoon")) {
            fourthLabel.setVisibility(View.GONE);
            versionValue.setVisibility(View.GONE);
        }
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
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);

        // Only the first PRIZM device in the list is shown; any others are ignored.
        ArrayList<PrizmDevice> item = device.getDevicesOfKind(HubType.PRIZM);
        if (item.size() > 0) {
            prizmDevice = item.get(0);
            // Name and serial come from the hub device, and only model and firmware come from the
            // PRIZM child.
            nameValue.setText(device.getName());
            serialValue.setText(device.getSerial());
            modelValue.setText(prizmDevice.getLabel());
            versionValue.setText(prizmDevice.getFirmwareVersion());
            // Shrinks the firmware text to fit the card width, for example 540 × 2 = 1080 px at
            // density 2.
            DisplayUtil.fitTextToWidth(versionValue, (int) (540 * HDConversionRatio));
        } else {
            // Cleared so a device from an earlier connection is not kept. The serial is still
            // shown because it belongs to the hub.
            prizmDevice = null;
            nameValue.setText("");
            serialValue.setText(device.getSerial());
            modelValue.setText("");
            versionValue.setText("");
        }
    }
}
