/*
 * Shows one binary sensor as a fixed-height row with a type title, a label, a serial and an on or
 * off status text. bind casts the component to BinarySensor, registers this view as its data
 * listener and refreshes at once. Later onStart, onStop and onDataLoaded calls post msgRefresh to
 * the handler created in initViews instead of touching views directly. refresh reads isOn and the
 * mode string set by setMode to choose the status text and color. release unregisters the
 * listener, and hide and show change which status or group widgets are visible.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device.listener.DataLoadCallback;
import com.dorlelia.bagon.device2.BinarySensor;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.SmokeSensor;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

/**
 * View for displaying binary sensor information.
 */
public class BinarySensorView extends LinearLayout implements
        DataLoadCallback, VisibilityListener, Releasable {
    @SuppressWarnings("unused")
    private final String  TAG          = "bagon " + getClass().getSimpleName();

    /**
     * Sizes below are in unscaled units; each is multiplied by scale or by the text scale where it
     * is used.
     */
    private final float   rowHeight         = 130;
    private final float   sideMargin        = 20;
    private final float   labelBottomMargin = -10;
    private final float   nameTextSize      = 55;
    private final float   labelTextSize     = 38;
    private final float   statusTextSize    = 45;
    private final float   nameWidth         = 380;
    /**
     * Message code that requestRefresh posts to handler.
     */
    private final int     msgRefresh        = 101;                                             

    private Handler       handler;
    private float         scale;
    private Typeface      lightFont;
    private Typeface      regularFont;
    private BinarySensor  device;
    private LayoutInflater inflater;

    /**
     * Active status color in shortcut mode; customColor is used for the active state in any other
     * mode, and offColor whenever the sensor is off.
     */
    private final int     shortcutColor = Color.parseColor("#abf79d");
    private final int     customColor   = Color.parseColor("#6a8be3");
    private final int     offColor      = Color.parseColor("#999999");

    private TextView    sceneView;
    private TextView    nameView;
    private TextView    descriptionView;
    private TextView    statusView;
    
    /**
     * Starts empty, so until setMode("shortcut") is called an active sensor is drawn in
     * customColor.
     */
    private String      mode          = "";
    /**
     * Kept for the resource and text-scale lookups in initViews and refresh.
     */
    private Context     context;

    /**
     * Instantiates a new binary sensor view.
     * 
     * @param context
     *            the context
     */
    public BinarySensorView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Instantiates a new binary sensor view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BinarySensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Initialize and prepare views.
     * 
     * @param context
     *            the context
     */
    private void initViews(Context context) {
        this.context = context;
        this.scale = DisplayUtil.getScale(context);
        lightFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");
        inflater = LayoutInflater.from(context);
        // Created once per view; requestRefresh depends on it, so it must exist before any
        // listener callback arrives.
        handler = new BinarySensorHandler(this);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (rowHeight * scale));
        setLayoutParams(mainParams);
        inflater.inflate(LayoutIds.binary_sensor_view, this);

        // Both side margins scale together, for example 20 units become 30 px at scale 1.5, and
        // the content is centered vertically in the row.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (sideMargin * scale);
        layoutParams.rightMargin = (int) (sideMargin * scale);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) findViewById(IdRes.binary_sensor_content))
                .setLayoutParams(layoutParams);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Locale strings such as ko_KR or zh_CN keep a zero bottom margin. Others, such as en_US,
        // get -10 units, which is -15 px at scale 1.5, drawing the serial line up toward the
        // header.
        if (!Locale.getDefault().toString().contains("ko")
                && !Locale.getDefault().toString().contains("zh")) {
            headerParams.bottomMargin = (int) (labelBottomMargin * scale);
        }
        ((LinearLayout) findViewById(IdRes.header_layout))
                .setLayoutParams(headerParams);

        sceneView = (TextView) findViewById(IdRes.binary_sensor_type);
        sceneView.setTypeface(regularFont);
        sceneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));
        
        nameView = (TextView) findViewById(IdRes.binary_sensor_label);
        nameView.setTypeface(lightFont);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));        

        // The fixed width together with setMaxWidth caps the serial at 380 units, 570 px at scale
        // 1.5.
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams((int) (nameWidth * scale),
                LayoutParams.WRAP_CONTENT);
        descriptionView = (TextView) findViewById(IdRes.binary_sensor_name);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(this.context));
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setMaxWidth((int) (nameWidth * scale));
        descriptionView.setTypeface(regularFont);

        statusView = (TextView) findViewById(IdRes.binary_sensor_status);
        statusView.setTypeface(regularFont);
        // Unlike the other text, the status size uses the display scale rather than
        // DisplayUtil.getTextScale, so it follows screen density only.
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * scale);
        ((ImageView) findViewById(IdRes.status_icon))
                .setVisibility(View.GONE);
    }

    /**
     * Sets the mode of this view
     * 
     * @param m
     *            the mode; "shortcut" selects the shortcut status color
     */
    public final void setMode(String m) {
        // Read on each refresh, so a new mode shows on the next refresh without rebinding; any
        // string other than "shortcut" gives the custom color.
        mode = m;
    }

    /**
     * Binds component to this view
     * 
     * @param comp
     *            the comp
     */
    public final void bind(Component comp) {
        if (comp != null) {
            // Throws ClassCastException for components that are not a BinarySensor; a null
            // component leaves the current binding unchanged.
            device = (BinarySensor) comp;
            device.addListener(this);

            refresh();
        }
    }

    /**
     * Refresh current view
     */
    @SuppressWarnings("deprecation")
    final void refresh() {
        if (device != null) {
            // Smoke sensors get their own active text. Every active state is then colored by mode,
            // and the inactive state always uses offColor.
            if (device.isOn()) {
                if (device instanceof SmokeSensor) {
                    statusView.setText(context
                            .getResources().getString(
                                    ResourceIds.StringIds.status_smoke_active));
                } else {
                    statusView.setText(context
                            .getResources().getString(
                                    ResourceIds.StringIds.status_active));
                }
                if (mode.equals("shortcut")) {
                    statusView.setTextColor(shortcutColor);
                } else {
                    statusView.setTextColor(customColor);
                }
            } else {
                statusView.setText(context
                        .getResources().getString(
                                ResourceIds.StringIds.status_inactive));
                statusView.setTextColor(offColor);
            }
            sceneView.setText(DeviceStrings.getDeviceTypeName(getContext(),
                    device.getTargetClass()) + ". ");
            nameView.setText(device.getLabel());
            descriptionView.setText(device.getSerial());
            invalidate();
        }
    }

    /**
     * Posts a message rather than refreshing directly, so callbacks from the device or the
     * lifecycle only enqueue work on the handler.
     */
    private void requestRefresh() {
        handler.sendEmptyMessage(msgRefresh);
    }

    /**
     * This view does not use polling.
     */
    @Override
    public final void poll() {
        // do nothing
    }

    /**
     * Requests a refresh of the shown information.
     */
    @Override
    public final void onStart() {
        requestRefresh();
    }

    /**
     * Requests a refresh of the shown information.
     */
    @Override
    public final void onStop() {
        requestRefresh();
    }

    /**
     * Requests a refresh of the shown information.
     */
    @Override
    public final void onDataLoaded() {
        requestRefresh();
    }

    /**
     * Implementation of Releasable, release all resources
     */
    @Override
    public final void release() {
        if (device != null) {
            device.removeListener(this);
        }
        device = null;
    }
    
	@Override
	public final void hide() {
		// Swaps the status text for the status icon that initViews hid.
		statusView.setVisibility(View.GONE);
		((ImageView) findViewById(IdRes.status_icon))
	    		.setVisibility(View.VISIBLE);
	}

	@Override
	public final void show() {
		// Hides the group and dimmer layouts; INVISIBLE keeps their space in the layout, unlike
		// GONE.
		LinearLayout group = (LinearLayout) findViewById(IdRes.group_layout);
		LinearLayout dimmer = (LinearLayout) findViewById(IdRes.dimmer_layout);
		group.setVisibility(View.INVISIBLE);
		dimmer.setVisibility(View.INVISIBLE);
	}

}
