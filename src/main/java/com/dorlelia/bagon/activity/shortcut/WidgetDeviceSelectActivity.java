/*
 * Lists the device's components that can back a shortcut widget and rebuilds that list whenever
 * device data changes. onCreate inflates the page into the content frame, raises a clickable
 * overlay over it, reads the widget number from the intent and sizes the header, but it does not
 * build the list. refreshDeviceList clears and refills listLayout from device.getComponents(),
 * keeping only components that have a serial and implement WidgetSource, and tags each row with
 * its component and a click listener. showUpdateComplete, onCoordinatorUpdated, onRefresh and an
 * OK result for request 1000 all lead to that rebuild, and onRefresh also hides the overlay.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 위젯 - 장치 선택 画面
 */

public class WidgetDeviceSelectActivity extends CloudClientActivity {

    private final String TAG = "WidgetDeviceSelectActivity";

    private View pageView;
    private LinearLayout headerLayout;
    private LinearLayout listLayout;

    /**
     * Design sizes in density-independent units; each use multiplies by density, except the item
     * and detail text sizes, which multiply by DisplayUtil.getTextScale.
     */
    private final float headerLeftMargin = 28F, headerBottomMargin = 20F;
    private final float titleTextSize = 104F, subtitleTextSize = 50F,
            subtitleLeftMargin = 14F;

    /**
     * A negative margin: at density 2.0 the item text's bottom margin is -28 px, pulling the
     * detail line up under it.
     */
    private final float itemBottomMargin = -14F;

    private final float detailTextSize = 60F;
    private final float itemTextSize = 32F;

    private final float itemPaddingRight = 34F, itemPaddingLeft = 28F,
            itemPaddingBottom = 45F;

    /**
     * Holds the same value as the literal 1000 matched in onActivityResult, where the parameter of
     * that name shadows this field.
     */
    private final int requestCode = 1000;

    private final float detailWidth = 400F;
    private final float itemWidth = 470F;

    private Typeface typeface;

    private LinearLayout overlayView;

    private Intent launchIntent;
    /**
     * Package-private; after onCreate it holds the "widget_no" extra, or null when the key is
     * absent.
     */
    String widgetNo = "";

    /**
     * Collects the row views of the latest refresh; refreshDeviceList replaces it with a new list
     * on each call.
     */
    private ArrayList itemViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageView = LayoutInflater.from(this).inflate(LayoutIds.activity_widget_device_select, null);
        getContentFrame().addView(pageView);

        // The overlay is raised and made clickable so touches do not reach the page beneath until
        // onRefresh hides it.
        overlayView = getOverlayLayout();
        overlayView.bringToFront();
        overlayView.setClickable(true);

        launchIntent = getIntent();
        // getStringExtra gives null for a missing key, so this catch only runs when getIntent()
        // returned null.
        try {
            widgetNo = launchIntent.getStringExtra("widget_no");
        } catch (NullPointerException e) {
            launchPrizmList();
            return;
        }

        // This light font is used for every text view on this page.
        typeface = Typeface.createFromAsset(getAssets(),
                "fonts/MyriadPro-Light_0.otf");

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = (int) (headerLeftMargin * density);
        param.bottomMargin = (int) (headerBottomMargin * density);
        headerLayout = (LinearLayout) pageView.findViewById(IdRes.select_header_layout);
        headerLayout.setLayoutParams(param);

        TextView title = (TextView) pageView.findViewById(IdRes.select_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
        title.setTypeface(typeface);

        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.leftMargin = (int) (subtitleLeftMargin * density);
        param.gravity = Gravity.BOTTOM;

        TextView subtitle = (TextView) pageView.findViewById(IdRes.select_subtitle);
        subtitle.setLayoutParams(param);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                subtitleTextSize * density);
        subtitle.setTypeface(typeface);

        listLayout = (LinearLayout) pageView.findViewById(IdRes.device_list_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // activity가 다른 focus를 받아 가려진 경우 사용
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts from a new itemViews list and an empty listLayout, so repeated calls replace the rows
     * rather than append to them; rows follow the order of getComponents.
     */
    private void refreshDeviceList() {
        itemViews = new ArrayList<View>();

        listLayout.removeAllViews();

        ArrayList<Component> targetComponentList = device.getComponents();
        View itemView;

        for (Component component : targetComponentList) {

            // Components with an empty serial are dropped before the WidgetSource check.
            if (component.getSerial().isEmpty()) {
                continue;
            }

            if (!(component instanceof WidgetSource)) {
                continue;
            }

            // Each row is inflated with no parent and added to listLayout at the end of the loop.
            itemView = LayoutInflater.from(this).inflate(LayoutIds.item_widget_device, null);
            itemView.setPadding((int) (itemPaddingLeft * density), 0, 0,
                    (int) (itemPaddingBottom * density));

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            LinearLayout iconLayout = (LinearLayout) itemView
                    .findViewById(IdRes.item_icon_layout);
            iconLayout.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    (int) (itemWidth * density),
                    LayoutParams.WRAP_CONTENT);
            param.bottomMargin = (int) (itemBottomMargin * density);

            TextView text = (TextView) itemView.findViewById(IdRes.item_text);
            text.setLayoutParams(param);
            text.setTypeface(typeface);
            // At a text scale of 1.5 the item text is 48 px; it is capped at the item width, 940
            // px at density 2.0.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * DisplayUtil.getTextScale(getApplicationContext()));
            text.setMaxWidth((int) (itemWidth * density));
            // The row text is the device type name, then ". ", then the component description.
            text.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". "
                    + component.getDescription());

            param = new LinearLayout.LayoutParams(
                    (int) (detailWidth * density), LayoutParams.WRAP_CONTENT);

            TextView detail = (TextView) itemView.findViewById(IdRes.item_detail);
            detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * DisplayUtil.getTextScale(getApplicationContext()));
            detail.setTypeface(typeface);
            detail.setLayoutParams(param);

            detail.setText(component.getSerial());

            LinearLayout rightAlignLayout = (LinearLayout) itemView
                    .findViewById(IdRes.item_right_layout);
            rightAlignLayout.setPadding(0, 0, (int) (itemPaddingRight * density), 0);

            ImageView indicatorImage = (ImageView) itemView.findViewById(IdRes.item_indicator);
            indicatorImage.setImageResource(DrawableIds.list_indicator);

            // The component is stored as the row's tag, so a click handler can read it from the
            // clicked view.
            itemView.setTag(component);

            // Each row gets its own listener instance, built with this activity.
            itemView.setOnClickListener(new WidgetDeviceSelectItemClickListener(
                    this));

            itemViews.add(itemView);

            listLayout.addView(itemView);
        }
    }

    /**
     * Only request 1000 with RESULT_OK triggers a reload; other codes and results only reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        this.showUpdateComplete();
                        break;
                }
                break;

        }
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        refreshDeviceList();
    }

    /**
     * Rebuilds the list when the coordinator reports new data; it does not call the superclass
     * method.
     */
    @Override
    public final void onCoordinatorUpdated(HubService service, DeviceManager dm) {
        refreshDeviceList();
    }

    /**
     * The overlay is hidden only after the list is rebuilt, so the page beneath stays blocked
     * until then.
     */
    @Override
    public final void onRefresh() {
        refreshDeviceList();
        overlayView.setVisibility(View.GONE);
    }
}
