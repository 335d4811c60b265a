/*
 * Builds a device list row whose content can slide left to uncover a delete button, and shows a
 * bound DeviceManager's name, label, detail text and a status icon. initViews inflates the layout
 * once, sizes every child from design units times the display scale, wires click listeners and
 * builds a matched pair of 300 ms translate animations. bindDevice registers the row as an
 * observer and renders it; onNameChanged and onDescriptionChanged render it again through
 * updateViews, and release detaches it. The package-private flags revealed, animating and
 * pendingClose hold the swipe state, and closeSwipe only records a request while animating is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceObserver;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.util.DisplayUtil;

public class DeviceItemDeleteView
extends LinearLayout
implements DeviceObserver, Releasable {
    private final String logTag = "bagon " + this.getClass().getSimpleName();

    /**
     * Display scale factor from DisplayUtil. Every pixel size and the swipe distance below are
     * design values multiplied by it.
     */
    private float scale;

    private Typeface lightTypeface;
    private Typeface regularTypeface;

    private LayoutInflater inflater;

    private DeviceManager device;

    private LinearLayout iconLayout;
    private ImageView statusIcon;
    private TextView nameText;
    private TextView statusText;
    private TextView detailText;
    private Animation iconAnimation;

    /**
     * startReveal passes this one Animation object to both the content layout and the delete
     * container, so the two views move in step.
     */
    Animation revealAnimation;
    private Animation hideAnimation;

    /**
     * Set through setCallback and cleared by release. Nothing in this class invokes it directly.
     */
    DeleteTapListener callback;

    /**
     * Swipe flags: revealed means the delete button has been slid into view, animating means a
     * slide is in progress, and pendingClose records a closeSwipe request made during a slide. All
     * three are package-private and are reset to false at the end of initViews.
     */
    boolean revealed;
    boolean pendingClose;
    boolean animating;

    // slides the row to reveal the delete button, unless an animation is running
    static void startReveal(DeviceItemDeleteView view) {
        // revealAnimation is a 300 ms shift by -140 scaled pixels with fill-after, and the delete
        // container is 140 units wide, so it slides fully into view. At scale 1.5 both views shift
        // by 210 px.
        if (!view.animating) {
            ((LinearLayout)view.findViewById(IdRes.item_content_layout)).startAnimation(view.revealAnimation);
            ((LinearLayout)view.findViewById(IdRes.delete_button_container)).startAnimation(view.revealAnimation);
        }
    }

    /**
     * Resets pendingClose and returns false whatever the view's state, so a caller that passes the
     * result on always gets false.
     */
    static boolean clearPendingClose(DeviceItemDeleteView view) {
        view.pendingClose = false;
        return false;
    }

    public DeviceItemDeleteView(Context context) {
        super(context);

        this.initViews(context);
    }

    public DeviceItemDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initViews(context);
    }

    /**
     * Runs once per instance from either constructor. Inflating device_item_delete_view into this
     * view must come before every findViewById below, or the lookups find nothing.
     */
    private void initViews(Context context) {
        this.scale = DisplayUtil.getScale(context);

        // Each instance loads its own copy of two bundled font assets. Typeface.createFromAsset
        // throws a RuntimeException if an asset path cannot be found.
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        this.inflater = LayoutInflater.from(context);

        this.iconAnimation = AnimationUtils.loadAnimation(context, AnimRes.status_icon_anim);

        this.inflater.inflate(LayoutIds.device_item_delete_view, this);

        // The content row is fixed at 640 x 130 design units, which is 960 x 195 px at scale 1.5.
        // The 140-unit reveal shift is tied to the delete container's width, not to this one.
        LayoutParams contentLayoutParams = new LayoutParams((int)(640.0f * this.scale), (int)(130.0f * this.scale));
        ((LinearLayout)this.findViewById(IdRes.item_content_layout)).setLayoutParams(contentLayoutParams);

        LayoutParams deleteBgLayoutParams = new LayoutParams((int)(this.scale * 65.0f), LayoutParams.MATCH_PARENT);
        deleteBgLayoutParams.leftMargin = ((int)(this.scale * 10.0f));
        LinearLayout deleteBgLayout =
            (LinearLayout)this.findViewById(IdRes.delete_toggle_layout);
        deleteBgLayout.setLayoutParams(deleteBgLayoutParams);
        deleteBgLayout.setVisibility(View.VISIBLE);
        deleteBgLayout.setOnClickListener(new DeleteViewClickListener(this));

        LayoutParams deleteIconLayoutParams = new LayoutParams((int)(this.scale * 45.0f), (int)(this.scale * 44.0f));
        ImageView deleteIconImageView =
            (ImageView)this.findViewById(IdRes.delete_toggle_icon);
        deleteIconImageView.setLayoutParams(deleteIconLayoutParams);
        deleteIconImageView.setVisibility(View.VISIBLE);
        deleteIconImageView.setImageResource(DrawableIds.delete_toggle);

        LayoutParams iconLayoutParams = new LayoutParams((int)(this.scale * 60.0f), LayoutParams.MATCH_PARENT);
        iconLayoutParams.leftMargin = ((int)(this.scale * 2.0f));
        this.iconLayout = (LinearLayout)this.findViewById(IdRes.status_icon_layout);
        this.iconLayout.setLayoutParams(iconLayoutParams);

        LayoutParams statusIconLayoutParams = new LayoutParams((int)(this.scale * 40.0f), (int)(this.scale * 46.0f));
        this.statusIcon = (ImageView)this.findViewById(IdRes.status_icon);
        this.statusIcon.setLayoutParams(statusIconLayoutParams);
        // The status icon animation starts at construction, whether or not the icon layout is
        // later shown.
        this.statusIcon.startAnimation(this.iconAnimation);

        LayoutParams textVerticalLayoutLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textVerticalLayoutLayoutParams.leftMargin = ((int)(this.scale * 10.0f));
        LinearLayout textVerticalLayout =
            (LinearLayout)this.findViewById(IdRes.text_layout);
        textVerticalLayout.setLayoutParams(textVerticalLayoutLayoutParams);
        textVerticalLayout.setGravity(Gravity.CENTER_VERTICAL);

        // This one LayoutParams instance is given to both statusText and nameText, so the -15 unit
        // bottom margin applies to both, and changing it later changes both.
        LinearLayout.LayoutParams deviceNameTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        deviceNameTextLayoutParams.bottomMargin = (int)(this.scale * -15.0f);
        this.statusText = (TextView)findViewById(IdRes.device_name_text);
        // statusText is sized from the text scale, while the other text in this row uses the
        // display scale.
        this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55.0f * DisplayUtil.getTextScale(context));
        this.statusText.setTypeface(this.regularTypeface);
        this.statusText.setLayoutParams(deviceNameTextLayoutParams);

        this.nameText = (TextView)this.findViewById(IdRes.device_label_text);
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 38.0f);
        this.nameText.setTypeface(this.regularTypeface);
        this.nameText.setTextColor(Color.parseColor("#c1c1c1"));
        this.nameText.setLayoutParams(deviceNameTextLayoutParams);
        // When the package name contains either marker string, the label line is removed from
        // layout. updateViews still writes text to it, but it stays GONE.
        if (context.getPackageName().contains("shangdong") ||
            context.getPackageName().contains("cocoon")) {
            this.nameText.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams deviceDetailTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.detailText = (TextView)this.findViewById(IdRes.device_detail_text);
        this.detailText.setLayoutParams(deviceDetailTextLayoutParams);
        this.detailText.setTypeface(this.lightTypeface);
        this.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 28.0f);
        this.detailText.setTextColor(ThemeColors.brightGold);
        // setSelected(true) together with MARQUEE ellipsizing lets long detail text scroll without
        // the view holding focus.
        this.detailText.setSelected(true);
        this.detailText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        LayoutParams deleteContainerLayoutParams = new LayoutParams((int)(this.scale * 140.0f), LayoutParams.MATCH_PARENT);
        LinearLayout deleteContainer = (LinearLayout)this.findViewById(IdRes.delete_button_container);
        deleteContainer.setLayoutParams(deleteContainerLayoutParams);

        // The delete button matches its 140-unit container's width and sits right-aligned in a
        // FrameLayout. It starts GONE, and closeSwipe hides it again.
        FrameLayout.LayoutParams deleteButtonLayoutParams = new FrameLayout.LayoutParams((int)(this.scale * 140.0f), FrameLayout.LayoutParams.MATCH_PARENT);
        deleteButtonLayoutParams.gravity = Gravity.RIGHT;
        LinearLayout deleteButton = (LinearLayout)this.findViewById(IdRes.delete_button);
        deleteButton.setLayoutParams(deleteButtonLayoutParams);
        deleteButton.setOnClickListener(new DeleteViewDeleteClickListener(this));
        deleteButton.setVisibility(View.GONE);

        TextView deleteText = (TextView)this.findViewById(IdRes.delete_text);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * this.scale);
        deleteText.setTypeface(this.regularTypeface);

        // Taps on the whole row go to DeleteViewTapClickListener, apart from the listeners on the
        // delete toggle and the delete button.
        this.setOnClickListener(new DeleteViewTapClickListener(this));

        // The reveal moves from 0 to -140 scaled px, and the hide animation below is its exact
        // reverse. fillAfter keeps each end offset drawn after the animation stops.
        // TranslateAnimation moves only where the views are drawn; their layout position and touch
        // area stay where they were.
        this.revealAnimation = new TranslateAnimation(0.0f, this.scale * -140.0f, 0.0f, 0.0f);
        this.revealAnimation.setDuration(300L);
        this.revealAnimation.setFillAfter(true);
        this.revealAnimation.setAnimationListener(new DeleteViewShowAnimationListener(this));

        this.hideAnimation = new TranslateAnimation(this.scale * -140.0f, 0.0f, 0.0f, 0.0f);
        this.hideAnimation.setDuration(300L);
        this.hideAnimation.setFillAfter(true);
        this.hideAnimation.setAnimationListener(new DeleteViewHideAnimationListener(this));

        this.animating = false;
        this.revealed = false;
        this.pendingClose = false;
    }

    /**
     * Closes an open row. While animating is set, the request is only recorded in pendingClose and
     * nothing slides. When the row is neither revealed nor animating, the call does nothing.
     */
    public final void closeSwipe() {

        if(animating) {
            pendingClose = true;
            return;
        }

        if(revealed) {

            LinearLayout contentLayout = (LinearLayout)this.findViewById(IdRes.item_content_layout);
            contentLayout.startAnimation(this.hideAnimation);

            LinearLayout deleteContainer = (LinearLayout)this.findViewById(IdRes.delete_button_container);
            deleteContainer.startAnimation(this.hideAnimation);

            LinearLayout deleteButton = (LinearLayout)this.findViewById(IdRes.delete_button);
            // The button is hidden at once, and revealed is cleared before the 300 ms hide slide
            // ends. A second closeSwipe during that slide therefore finds revealed false and does
            // nothing, unless animating has been set in the meantime.
            deleteButton.setVisibility(View.GONE);

            this.revealed = false;
        }
    }

    /**
     * Registers this view as an observer of the manager, stores the manager as the view tag so
     * code holding only the View can reach it, then renders. A null argument fails with a
     * NullPointerException at addListener.
     */
    public final void bindDevice(DeviceManager deviceManager) {
        this.device = deviceManager;
        this.device.addListener(this);

        this.setTag(this.device);

        this.updateViews();
    }

    public final void setCallback(DeleteTapListener callback) {
        this.callback = callback;
    }

    /**
     * Fills in the text fields, then chooses one display state. Does nothing when no device is
     * bound, for example after release.
     */
    private void updateViews() {

        if(this.device != null) {
            // The label is set first, then overridden by device type: NestDevice replaces it with
            // a fixed string and HueDevice with its model. For types other than ZWaveDevice,
            // NestDevice and HueDevice, detailText keeps whatever it showed before.
            this.nameText.setText(this.device.getLabel());

            if(this.device instanceof ZWaveDevice) {
                this.detailText.setText(((ZWaveDevice)this.device).getProductDescription());
            }
            else if(this.device instanceof NestDevice) {
                this.nameText.setText("nest");
                this.detailText.setText("nest device");
            }
            else if (this.device instanceof HueDevice) {
                this.nameText.setText(((HueDevice)this.device).getModel());
                this.detailText.setText(((HueDevice)this.device).getTypeName());
            }

            // The order of the checks sets precedence. An empty name beats everything, then any
            // network type other than SLEEPING selects the warning state, and only a SLEEPING
            // device with a battery reading below zero gets the battery icon. Example: type
            // SLEEPING, hasBattery true and battery -1 gives the battery branch; the same device
            // with battery 50 gives the normal state.
            if(this.device instanceof ZWaveDevice) {
                ZWaveDevice dev = (ZWaveDevice)this.device;

                if(dev.getName().isEmpty()) {
                    showUnknownState();
                }
                else if(dev.getNetworkType() != NetworkType.SLEEPING) {
                    showWarningState();
                }
                else if(dev.hasBattery() && (dev.getBatteryValue() < 0)) {
                    // Same dark background and gold name as showWarningState, but with the
                    // battery_warning icon.
                    setBackgroundColor(Color.parseColor("#3d3d3d"));

                    this.iconLayout.setVisibility(View.VISIBLE);
                    this.statusIcon.setVisibility(View.VISIBLE);
                    this.statusIcon.setImageResource(DrawableIds.battery_warning);
                    this.statusText.setTextColor(ThemeColors.brightGold);
                    this.statusText.setText(this.device.getName());
                }
                else {
                    showNormalState();
                }
            }
            else if(this.device instanceof HueDevice) {
                HueDevice hue = (HueDevice)this.device;
                if(hue.getName().isEmpty()) {
                    showUnknownState();
                }
                else if(hue.getNetworkMode()!= NetworkType.SLEEPING) {
                    showWarningState();
                }
                else {
                    showNormalState();
                }
            }
            else if(this.device instanceof NestDevice) {
                NestDevice nest = (NestDevice)this.device;
                if(nest.getName().isEmpty()) {
                    showUnknownState();
                }
                else if(!nest.isOnline()) {
                    showWarningState();
                }
                else {
                    showNormalState();
                }
            }
            else {

                // Devices of any other type only tell an empty name apart from a non-empty one.
                if(this.device.getName().isEmpty()) {
                    showUnknownState();
                }
                else {
                    showNormalState();
                }
            }

            this.invalidate();
        }
    }

    /**
     * Reads this.device without a null check, so it relies on the null test in updateViews, its
     * only caller.
     */
    private void showWarningState() {
        setBackgroundColor(Color.parseColor("#3d3d3d"));

        this.iconLayout.setVisibility(View.VISIBLE);

        this.statusIcon.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(DrawableIds.network_warning);

        this.statusText.setTextColor(ThemeColors.brightGold);
        this.statusText.setText(this.device.getName());
    }

    /**
     * Shows the literal text unknown in place of the empty name that chose this state.
     */
    private void showUnknownState() {
        setBackgroundColor(Color.parseColor("#3d3d3d"));

        this.iconLayout.setVisibility(View.VISIBLE);

        this.statusIcon.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(DrawableIds.unknown_device);

        this.statusText.setTextColor(ThemeColors.brightGold);
        this.statusText.setText("unknown");
    }

    /**
     * Hides the whole icon layout, which a later warning or unknown state makes visible again. The
     * color -1 is the ARGB int 0xFFFFFFFF, opaque white.
     */
    private void showNormalState() {
        setBackgroundColor(Color.TRANSPARENT);

        this.iconLayout.setVisibility(View.GONE);

        this.statusText.setTextColor(-1);
        this.statusText.setText(this.device.getName());
    }

    /**
     * Detaches from the bound manager and drops the callback. Because of the null guard, a second
     * call does nothing, and a callback set while no device is bound is not cleared.
     */
    @Override
    public final void release() {
        if(this.device != null) {
            this.device.removeListener(this);
            this.callback = null;
            this.device = null;
        }
    }

    /**
     * Does no polling work. The row is refreshed by bindDevice and by the change callbacks.
     */
    @Override
    public final void poll() {
    }

    @Override
    public final void onNameChanged(DeviceManager deviceManager) {
        // equals screens out notifications about other devices. After release, this.device is
        // null, so by the equals contract the test is false and no refresh runs. A null
        // deviceManager would throw a NullPointerException.
        if(deviceManager.equals(this.device)) {
            this.updateViews();
        }
    }

    @Override
    public final void onDescriptionChanged(DeviceManager deviceManager) {
        // Uses the same check as onNameChanged. A description change redraws the whole row, not
        // just detailText.
        if(deviceManager.equals(this.device)) {
            this.updateViews();
        }
    }
}
