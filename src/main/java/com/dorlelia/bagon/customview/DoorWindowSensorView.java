/*
 * A list row for a contact sensor, showing the type, description, serial, and an open or closed
 * state in color. setComponent binds a ContactSensor, adds this row as its listener and renders it
 * through updateView. The start, stop, refreshed and refresh-failed callbacks each post
 * refreshMessage to the row's handler at once. The layout is inflated once in initViews, with
 * every size scaled from fixed design values. hide and show change which parts are visible, and
 * release removes the listener and drops the sensor.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device.listener.RefreshCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ContactSensor;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class DoorWindowSensorView extends LinearLayout implements RefreshCallback, VisibilityListener, Releasable {
    private final String logTag = "bagon " + getClass().getSimpleName();
    private float scale;
    private ContactSensor sensor;
    private Context context;
    private Typeface regularTypeface;
    private Typeface lightTypeface;
    private TextView descriptionText;
    private TextView typeText;
    private TextView serialText;
    private TextView stateText;
    private LayoutInflater inflater;
    private Handler handler;

    /**
     * Design sizes, scaled where they are used; itemHeight 130 at scale 2 gives a 260 px row.
     */
    private final float itemHeight = 130;
    private final float margin = 20;
    private final float bottomOffset = -10;
    private final float labelTextSize = 55;
    private final float smallTextSize = 38;
    private final float labelWidth = 380;
    private final float statusTextSize = 45;
    private final int refreshMessage = 101;
    /**
     * Open is drawn in shortcutOpenColor in shortcut mode and in openColor otherwise; closed uses
     * closedColor in every mode.
     */
    private final int shortcutOpenColor = Color.parseColor("#abf79d");
    private final int openColor = Color.parseColor("#6a8be3");
    private final int closedColor = Color.parseColor("#999999");
    /**
     * Read only by updateView, so setMode must come before setComponent for the first render to
     * use it.
     */
    private String mode = "";

    public DoorWindowSensorView(Context context) {
        super(context);
        initViews(context);
    }

    public DoorWindowSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        scale = DisplayUtil.getScale(context);

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        handler = new DoorWindowSensorHandler(this);

        // Layout params are set on the row itself before inflating, and the inflated views are
        // then added as its children.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * scale)));

        inflater.inflate(LayoutIds.doorWindowSensorItem, this);

        // set margin for listview item and center align
        FrameLayout.LayoutParams listItemParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal scaled margins on both sides, for example 30 px each at scale 1.5, with the block
        // centered vertically.
        listItemParams.leftMargin = (int) (this.margin * scale);
        listItemParams.rightMargin = (int) (this.margin * scale);
        listItemParams.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.contentLayout)).setLayoutParams(listItemParams);

        // set proper margin for type and description text
        LayoutParams typeRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Same substring locale test as the door lock row: the negative bottom margin is skipped
        // for "ko" and "zh" locales. No left margin is set here.
        if (!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh")) {
            typeRowParams.bottomMargin = (int) (bottomOffset * scale);
        }

        ((LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.typeDescriptionLayout)).setLayoutParams(typeRowParams);

        // set device type text style
        typeText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.typeText);
        typeText.setTypeface(regularTypeface);
        typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(this.context));

        // set device description text style
        descriptionText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.descriptionText);
        descriptionText.setTypeface(lightTypeface);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(this.context));

        // set serial text max width
        LayoutParams params = new LayoutParams(
                (int) (labelWidth * scale), LayoutParams.WRAP_CONTENT);

        serialText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.serialText);
        serialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));
        serialText.setLayoutParams(params);
        // Width and max width are both the scaled label width, so a long serial cannot widen its
        // view beyond it.
        serialText.setMaxWidth((int) (labelWidth * scale));
        serialText.setTypeface(regularTypeface);

        // set state text style
        stateText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.stateText);
        stateText.setTypeface(regularTypeface);
        // The state text scales with scale, not with getTextScale like the labels above.
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * scale);

        ImageView img = (ImageView) findViewById(IdRes.toggle_icon);
        // Hidden until hide() swaps it in for the state text.
        img.setVisibility(View.GONE);
    }

    /**
     * Stores the mode only; nothing is redrawn until updateView runs.
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Null is ignored. Any other Component must be a ContactSensor, or the cast throws
     * ClassCastException.
     */
    public final void setComponent(Component component) {
        if (component != null) {
            sensor = (ContactSensor) component;
            sensor.addListener(this);
            updateView();
        }
    }

    final void updateView() {
        if (sensor != null) {
            // Text color depends on both state and mode. The state strings come from resources,
            // and the other texts come straight from the sensor.
            if ((sensor).isOpen()) {
                stateText.setText(context.getResources().getString(com.dorlelia.bagon.ResourceIds.StringIds.stateOpen));
                if (mode.equals("shortcut")) {
                    stateText.setTextColor(shortcutOpenColor);
                } else {
                    stateText.setTextColor(openColor);
                }
            } else {
                stateText.setText(context.getResources().getString(com.dorlelia.bagon.ResourceIds.StringIds.stateClosed));
                stateText.setTextColor(closedColor);
            }

            typeText.setText(DeviceStrings.getDeviceTypeName(getContext(), sensor.getTargetClass()) + ". ");
            descriptionText.setText(sensor.getDescription());
            serialText.setText(sensor.getSerial());
            this.invalidate();
        }
    }

    /**
     * Posts with no delay and no timeout handling, unlike the door lock row's scheduleRefresh.
     */
    private void requestRefresh() {
        handler.sendEmptyMessage(refreshMessage);
    }

    // implements RefreshCallback
    @Override
    public final void poll() {
    }

    // implements RefreshCallback
    @Override
    public final void onStart() {
        // Every callback except poll posts a refresh, so the redraw goes through the handler
        // rather than calling updateView inside the callback.
        requestRefresh();
    }

    // implements RefreshCallback
    @Override
    public final void onStop() {
        requestRefresh();
    }

    // implements RefreshCallback
    @Override
    public final void onRefreshFailed() {
        requestRefresh();
    }

    // implements RefreshCallback
    @Override
    public final void onRefreshed() {
        requestRefresh();
    }

    // implements Releasable
    @Override
    public final void release() {
        // The listener is removed before the reference is dropped. After release, updateView does
        // nothing until setComponent binds a new sensor.
        if (sensor != null) {
            sensor.removeListener(this);
        }

        sensor = null;
    }

    // implements VisibilityListener
    @Override
    public final void hide() {
        // Hides only the state text and shows the static icon; the serial and label texts stay
        // visible.
        stateText.setVisibility(View.GONE);
        ((ImageView) findViewById(IdRes.toggle_icon)).setVisibility(View.VISIBLE);
    }

    // implements VisibilityListener
    @Override
    public final void show() {
        // Makes the info and log rows INVISIBLE, which keeps their space so the row height does
        // not change.
        LinearLayout invisible = (LinearLayout)findViewById(IdRes.infoParent);
        LinearLayout logParent = (LinearLayout)findViewById(IdRes.logParent);

        invisible.setVisibility(View.INVISIBLE);
        logParent.setVisibility(View.INVISIBLE);
    }
}
