/*
 * Shows one HSM motion sensor as a fixed-height row: the serial as the name, the device type and
 * label as status text, and an active or inactive label whose colour depends on the mode.
 * bindDevice stores the sensor, registers this view as its listener and fills the texts at once.
 * After that, onStart, onStop and onDataLoaded only post a refresh message to the handler built in
 * init. release unregisters and drops the device, after which updateViews does nothing. hide and
 * show change which child views are visible without touching the texts.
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
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.HsmMotionSensor;
import com.dorlelia.bagon.device.listener.DataLoadCallback;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class HsmMotionSensorView extends LinearLayout implements DataLoadCallback, VisibilityListener, Releasable {

    private final String logTag;

    /**
     * Dimensions in dp, multiplied by density in init. With density 2, baseHeightDp gives a 260 px
     * row, sideMarginDp gives 40 px side margins and bottomOffsetDp gives a -20 px bottom margin
     * that pulls the next content up.
     */
    private final float baseHeightDp;
    private final float sideMarginDp;
    private final float bottomOffsetDp;

    /**
     * Text sizes are turned into pixels in init. Name and status sizes are multiplied by
     * DisplayUtil.getTextScale, but the action size by density, so the action text does not follow
     * that text scale.
     */
    private final float nameTextSizeDp;
    private final float statusTextSizeDp;
    private final float actionTextSizeDp;
    private final float maxNameWidthDp;

    /**
     * Message code handed to the handler on every refresh request; onStart, onStop and
     * onDataLoaded all send this same value.
     */
    private final int refreshMessage;

    /**
     * Action text colours: shortcutColor when the device is on in "shortcut" mode, selectedColor
     * when it is on in any other mode, offColor when it is off.
     */
    private final int shortcutColor;
    private final int selectedColor;
    private final int offColor;

    /**
     * Null until bindDevice gets a non-null component and null again after release; updateViews
     * checks it before any use.
     */
    private HsmMotionSensor device;

    private TextView nameText, stateText, detailText, actionText;
    private float density;

    private Typeface lightTypeface, regularTypeface;

    // SECTION 1. Initialization.
    // ************************************************************************************************

    public HsmMotionSensorView(Context context) {
        super(context);

        logTag = "bagon " + getClass().getSimpleName();

        baseHeightDp = 130;
        sideMarginDp = 20;
        bottomOffsetDp = -10;

        nameTextSizeDp = 55;
        statusTextSizeDp = 38;
        actionTextSizeDp = 45;
        maxNameWidthDp = 380;

        refreshMessage = 101;

        shortcutColor = Color.parseColor("#abf79d"); // A clear green tint.
        selectedColor = Color.parseColor("#6a8be3"); // A clear blue tint.
        offColor = Color.parseColor("#999999"); // Gray

        // mode starts empty rather than null because updateViews calls mode.equals on it.
        mode = "";

        // init reads the sizes and colours assigned above, so it must run after them.
        init(context);
    }

    public HsmMotionSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        logTag = "bagon " + getClass().getSimpleName();

        baseHeightDp = 130;
        sideMarginDp = 20;
        bottomOffsetDp = -10;

        nameTextSizeDp = 55;
        statusTextSizeDp = 38;
        actionTextSizeDp = 45;
        maxNameWidthDp = 380;

        refreshMessage = 101;

        shortcutColor = Color.parseColor("#abf79d"); // A clear green tint.
        selectedColor = Color.parseColor("#6a8be3"); // A clear blue tint.
        offColor = Color.parseColor("#999999"); // Gray

        mode = "";

        // Same order as the one-argument constructor: constants first, then init.
        init(context);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Every child id used below must exist in LayoutIds.hsmMotionSensorView, or findViewById
     * returns null and the following call fails.
     */
    private void init(Context context) {
        this.context = context;

        density = DisplayUtil.getScale(context);

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        // Created before inflation, so the handler exists before any callback can reach
        // requestRefresh.
        handler = new HsmMotionHandler(this);

        // basic layout
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (baseHeightDp * density)));
        // Inflating with this view as the root attaches the layout's children directly to it.
        inflater.inflate(LayoutIds.hsmMotionSensorView, this);

        // setup main view
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = (int) (sideMarginDp * density);
        lParams.rightMargin = (int) (sideMarginDp * density);
        lParams.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) findViewById(IdRes.mainContainer)).setLayoutParams(lParams);

        // Korean and Chinese texts keep the default bottom margin
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The test is a substring match on the whole locale string, so "ko_KR" or "zh_CN" keeps a
        // zero margin while any other locale gets bottomOffsetDp, e.g. -20 px at density 2.
        if (!Locale.getDefault().toString().contains("ko")
                && !Locale.getDefault().toString().contains("zh")) {
            llParams.bottomMargin = (int) (bottomOffsetDp * density);
        }
        ((LinearLayout) findViewById(IdRes.stateContainer)).setLayoutParams(llParams);

        stateText = (TextView) findViewById(IdRes.stateText);
        stateText.setTypeface(regularTypeface);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(this.context) * statusTextSizeDp);

        detailText = (TextView) findViewById(IdRes.detailText);
        detailText.setTypeface(lightTypeface);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(this.context) * statusTextSizeDp);

        // Fixed width equal to the max width, 760 px at density 2, so long serials wrap or clip
        // inside that width instead of pushing the rest of the row.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams ((int) (maxNameWidthDp * density), LayoutParams.WRAP_CONTENT);

        nameText = (TextView) findViewById(IdRes.nameText);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSizeDp * DisplayUtil.getTextScale(this.context));
        nameText.setLayoutParams(lParam);
        nameText.setMaxWidth((int) (maxNameWidthDp * density));
        nameText.setTypeface(regularTypeface);

        actionText = (TextView) findViewById(IdRes.actionText);
        actionText.setTypeface(regularTypeface);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSizeDp * density);

        ((ImageView) findViewById(IdRes.actionIcon)).setVisibility(GONE);
    }

    private Handler handler;

    /**
     * mode must not be null, since updateViews calls mode.equals; only "shortcut" selects
     * shortcutColor. The new colour appears only at the next updateViews.
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * This method does not remove the listener from a previously bound device, so release should
     * come before binding a different one.
     */
    public final void bindDevice(Component component) {
        if (null != component) {
            // Throws ClassCastException for any Component that is not a HsmMotionSensor. A null
            // component is ignored, and any previously bound device stays bound.
            device = (HsmMotionSensor) component;

            // register to the device
            device.addListener(this);

            // Fills the texts immediately instead of waiting for the first data callback.
            updateViews();
        }
    }

    // SECTION 1. End.
    // ************************************************************************************************

    // SECTION 4. Data control.
    // ************************************************************************************************
    final void updateViews() {
        if (null != device) {
            if (device.isOn()) {
                actionText.setText(context.getResources().getString(StringIds.activeLabel));
                if (mode.equals("shortcut")) {
                    actionText.setTextColor(shortcutColor);
                } else {
                    actionText.setTextColor(selectedColor);
                }
            } else {
                actionText.setText(context.getResources().getString(StringIds.inactiveLabel));
                actionText.setTextColor(offColor);
            }
             // The type name gets a trailing ". " and is followed by the label in detailText.
             stateText.setText(DeviceStrings.getDeviceTypeName(getContext(), device.getTargetClass()) + ". ");
            detailText.setText(device.getLabel());
            // The serial, not the label, fills the name slot.
            nameText.setText(device.getSerial());

            invalidate();
        }
    }

    /**
     * sendEmptyMessage queues the code and returns at once; the refresh itself happens later when
     * the handler processes the message.
     */
    private void requestRefresh() {
        handler.sendEmptyMessage(refreshMessage);
    }

    @Override
    public final void onStart() {
        requestRefresh();
    }

    @Override
    public final void onStop() {
        requestRefresh();
    }

    @Override
    public final void onDataLoaded() {
        requestRefresh();
    }

    // Do nothing.
    @Override
    public final void poll() {}

    /**
     * After this the device is null, so updateViews leaves the texts as they are until bindDevice
     * attaches a device again.
     */
    @Override
    public final void release() {
        if (null != device) {
            device.removeListener(this);
        }
        device = null;
    }

    // SECTION 4. End
    // ************************************************************************************************

    // SECTION 5. Settings.
    // ************************************************************************************************
    @Override
    public final void hide() {
        // Swaps the action label for the action icon that init hid.
        actionText.setVisibility(View.GONE);
        ImageView iv = (ImageView) findViewById(IdRes.actionIcon);
        iv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void show() {
        // INVISIBLE keeps both groups' space in the layout, unlike GONE, so the row keeps its
        // shape.
        LinearLayout ll = (LinearLayout) findViewById(IdRes.firstGroup);
        LinearLayout secondGroup = (LinearLayout) findViewById(IdRes.secondGroup);
        ll.setVisibility(View.INVISIBLE);
        secondGroup.setVisibility(View.INVISIBLE);
    }

    private String mode;
    // SECTION 5. End.
    // ************************************************************************************************

}
