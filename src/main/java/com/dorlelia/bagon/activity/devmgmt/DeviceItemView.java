/*
 * Builds a non-swiping device list row that shows a bound DeviceManager's name, label, detail
 * text, a status icon and a trailing arrow. initViews inflates the layout and sizes its children
 * from design units times the display scale. bindDevice registers the row as an observer and
 * renders it through updateViews, which picks an unknown, warning, battery or normal state from
 * the device type and its fields. Each state sets colors and icons and calls setHighlighted for
 * the background and touch listener; updateViews then fixes the row height. The change callbacks
 * re-render only for the bound device, and release detaches it.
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

public class DeviceItemView
extends LinearLayout
implements DeviceObserver, Releasable {

    private final String className = this.getClass().getSimpleName();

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
     * Package-private. Its image switches between arrow and arrow_alert with the display state.
     */
    ImageView arrowIcon;

    DeleteTapListener callback;

    /**
     * Whether the row uses the dark background. Both constructors set it to false, and afterwards
     * only setHighlighted changes it.
     */
    private boolean highlighted;
    Animation fadeAnimation;

    public DeviceItemView(Context context) {
        super(context);
        this.highlighted = false;

        this.initViews(context);
    }

    public DeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.highlighted = false;

        this.initViews(context);
    }

    /**
     * Inflating device_item_view must come before every findViewById below, or the lookups find
     * nothing.
     */
    private void initViews(Context context) {

        this.scale = DisplayUtil.getScale(context);
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        this.inflater = LayoutInflater.from(context);

        this.iconAnimation = AnimationUtils.loadAnimation(context, AnimRes.status_icon_anim);
        this.fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade_anim);

        this.inflater.inflate(LayoutIds.device_item_view, this);

        // Sizes are design units times scale: at scale 2 the icon slot is 120 px wide with a 40 px
        // left margin.
        LayoutParams iconLayoutParams = new LayoutParams((int)(60.0f * this.scale), LayoutParams.MATCH_PARENT);
        iconLayoutParams.leftMargin = ((int)(this.scale * 20.0f));
        this.iconLayout = (LinearLayout)this.findViewById(IdRes.status_icon_layout);
        this.iconLayout.setLayoutParams(iconLayoutParams);

        LayoutParams statusIconLayoutParas = new LayoutParams((int)(40.0f * this.scale), (int)(46.0f * this.scale));
        this.statusIcon = (ImageView)this.findViewById(IdRes.status_icon);
        this.statusIcon.setLayoutParams(statusIconLayoutParas);
        this.statusIcon.startAnimation(this.iconAnimation);

        LayoutParams statusNameLayoutLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        statusNameLayoutLayoutParams.leftMargin = ((int)(this.scale * 20.0f));
        LinearLayout statusNameLayout = (LinearLayout)this.findViewById(IdRes.text_layout);
        statusNameLayout.setLayoutParams(statusNameLayoutLayoutParams);
        statusNameLayout.setGravity(Gravity.CENTER_VERTICAL);

        // This one LayoutParams, 450 units wide with a -10 unit bottom margin, is shared by
        // statusText and nameText. At scale 2 that is 900 px and -20 px for both, and changing it
        // later changes both.
        LayoutParams textLayoutParams = new LayoutParams((int)(450.0f * this.scale), LayoutParams.WRAP_CONTENT);
        textLayoutParams.bottomMargin = ((int)(-10.0f * this.scale));

        this.statusText = (TextView)this.findViewById(IdRes.device_name_text);
        this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55.0f * DisplayUtil.getTextScale(context));
        this.statusText.setTypeface(this.regularTypeface);
        this.statusText.setLayoutParams(textLayoutParams);

        this.nameText = (TextView)this.findViewById(IdRes.device_label_text);
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 38.0f);
        this.nameText.setTypeface(this.regularTypeface);
        this.nameText.setTextColor(Color.parseColor("#c1c1c1"));
        this.nameText.setLayoutParams(textLayoutParams);
        // When the package name contains either marker string, the label line is removed from
        // layout. updateViews still writes to it, but it stays GONE.
        if (context.getPackageName().contains("shangdong") ||
            context.getPackageName().contains("cocoon")) {
            this.nameText.setVisibility(View.GONE);
        }

        LayoutParams detailTextLayoutParams = new LayoutParams((int)(this.scale * 450.0f), LayoutParams.WRAP_CONTENT);
        this.detailText = (TextView)this.findViewById(IdRes.device_detail_text);
        this.detailText.setLayoutParams(detailTextLayoutParams);
        this.detailText.setTypeface(this.lightTypeface);
        this.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 28.0f);
        this.detailText.setTextColor(ThemeColors.brightGold);
        // setSelected(true) together with MARQUEE ellipsizing lets long detail text scroll without
        // the view holding focus.
        this.detailText.setSelected(true);
        this.detailText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        LinearLayout iconRelativeLayout = (LinearLayout)this.findViewById(IdRes.arrow_layout);
        iconRelativeLayout.setPadding(0, 0, (int)(34.0f * this.scale), 0);

        LayoutParams arrowIconImageViewLayoutParams = new LayoutParams((int)(18.0f * this.scale), (int)(32.0f * this.scale));
        this.arrowIcon = (ImageView)this.findViewById(IdRes.arrow_icon);
        this.arrowIcon.setLayoutParams(arrowIconImageViewLayoutParams);

        // Taps go to DeviceItemClickListener. Touch handling is set separately by setHighlighted
        // on every refresh.
        this.setOnClickListener(new DeviceItemClickListener(this));
    }

    /**
     * Registers this view as an observer, tags it with the manager and renders. A null argument
     * throws a NullPointerException at addListener.
     */
    public final void bindDevice(DeviceManager deviceManager) {
        this.device = deviceManager;
        this.device.addListener(this);

        this.setTag(this.device);

        this.updateViews();
    }

    /**
     * Returns null before bindDevice and after release.
     */
    public final DeviceManager getDevice() {
        return this.device;
    }

    public final void setCallback(DeleteTapListener callback) {
        this.callback = callback;
    }

    //called by updateViews
    private void setHighlighted(boolean flag) {

        // Each call installs a new touch listener that replaces the previous one:
        // DeviceItemTouchListener when highlighted, DeviceItemResetTouchListener otherwise. Only
        // showUnknownState passes true, so only rows whose device name is empty get the dark
        // background.
        this.highlighted = flag;

        if(this.highlighted) {
            this.setBackgroundColor(Color.parseColor("#3d3d3d"));
            this.setOnTouchListener(new DeviceItemTouchListener(this));
        }
        else {
            this.setBackgroundColor(Color.TRANSPARENT);
            this.setOnTouchListener(new DeviceItemResetTouchListener(this));
        }
    }

    /**
     * Does nothing when no device is bound. Otherwise it sets the text, picks a state by the same
     * precedence as the swipe row, and applies the row height last.
     */
    private void updateViews() {

        if(this.device != null) {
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

            // Width fills the parent and height is fixed at 130 units, 195 px at scale 1.5. New
            // params are built on each refresh and replace any params the parent assigned.
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(scale * 130.0f));

            if(this.device instanceof ZWaveDevice) {
                ZWaveDevice dev = (ZWaveDevice)this.device;

                if(dev.getName().isEmpty()) {
                    showUnknownState();
                }
                else if(dev.getNetworkType() != NetworkType.SLEEPING) {
                    showWarningState();
                }
                else if(dev.hasBattery() && (dev.getBatteryValue() < 0)) {
                    // Reached only for a SLEEPING device with a battery reading below zero. Like
                    // the warning state it keeps the background transparent, but it uses the
                    // battery_warning icon and white status text.
                    setHighlighted(false);

                    this.iconLayout.setVisibility(View.VISIBLE);
                    this.statusIcon.setVisibility(View.VISIBLE);
                    this.statusIcon.setImageResource(DrawableIds.battery_warning);
                    this.statusText.setTextColor(-1);
                    this.statusText.setText(this.device.getName());
                    this.detailText.setTextColor(Color.parseColor("#ffffff"));
                    this.arrowIcon.setImageResource(DrawableIds.arrow_alert);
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
                else if(hue.getNetworkMode() != NetworkType.SLEEPING) {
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
                if(this.device.getName().isEmpty()) {
                    showUnknownState();
                }
                else {
                    showNormalState();
                }
            }

            // Applied after the state methods, so the fixed height is set whichever state ran.
            this.setLayoutParams(containerParams);
            this.invalidate();
        }
    }

    /**
     * Keeps the background transparent and marks the row with the network_warning icon, the alert
     * arrow and a gold name. Reads this.device unchecked, so it relies on the null test in
     * updateViews.
     */
    private void showWarningState() {
        setHighlighted(false);

        this.iconLayout.setVisibility(View.VISIBLE);
        this.statusIcon.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(DrawableIds.network_warning);
        this.statusText.setTextColor(ThemeColors.brightGold);
        this.statusText.setText(this.device.getName());
        this.detailText.setTextColor(Color.parseColor("#ffffff"));
        this.arrowIcon.setImageResource(DrawableIds.arrow_alert);
    }

    /**
     * The only state that highlights the row. It shows the literal text unknown because the name
     * is empty.
     */
    private void showUnknownState() {
        setHighlighted(true);

        this.iconLayout.setVisibility(View.VISIBLE);
        this.statusIcon.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(DrawableIds.unknown_device);
        this.statusText.setTextColor(ThemeColors.brightGold);
        this.statusText.setText("unknown");
        this.detailText.setTextColor(Color.parseColor("#ffffff"));
        this.arrowIcon.setImageResource(DrawableIds.arrow_alert);
    }

    /**
     * Restores what the other states change: white status text, gold detail text, the plain arrow,
     * and a hidden icon layout.
     */
    private void showNormalState() {
        setHighlighted(false);

        this.iconLayout.setVisibility(View.GONE);
        this.statusText.setTextColor(Color.parseColor("#ffffff"));
        this.statusText.setText(this.device.getName());
        this.detailText.setTextColor(ThemeColors.brightGold);
        this.arrowIcon.setImageResource(DrawableIds.arrow);
    }

    /**
     * Changes only visibility. updateViews swaps the arrow image but never its visibility, so a
     * hidden arrow stays hidden across refreshes.
     */
    public final void hideArrow() {
        this.arrowIcon.setVisibility(View.GONE);
    }

    @Override
    public final void release() {
        // The null guard makes a second call do nothing. A callback set while no device is bound
        // is left in place.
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
        // equals screens out other devices. After release, this.device is null, so the test is
        // false; a null argument would throw a NullPointerException.
        if(deviceManager.equals(this.device)) {
            this.updateViews();
        }
    }

    @Override
    public final void onDescriptionChanged(DeviceManager deviceManager) {
        // Uses the same check as onNameChanged, and redraws the whole row, including the row
        // height and the touch listener.
        if(deviceManager.equals(this.device)) {
            this.updateViews();
        }
    }
}
