/*
 * Shows a wide lighting tile with two counts taken from the light-like components of a HubService,
 * plus a slide image and two text views that can be animated. setProvider registers the tile as a
 * callback on the service and starts a recount. Each recount also adds the tile as a listener on
 * every binary switch, dimmer and colour light it finds. Every state, network, resume or
 * coordinator callback that has a body recounts and invalidates, so onDraw always reads fresh
 * values of onCount and activeCount. unregister removes both kinds of registration, and all
 * geometry is in design units times a scale fixed at the first measure.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.device.listener.NetworkCallback;
import com.dorlelia.bagon.device.listener.ResumeCallback;
import com.dorlelia.bagon.device.listener.StateCallback;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class LightingTile extends Tile implements
        StateCallback, NetworkCallback, ResumeCallback, CoordinatorCallback {
    /**
     * Rectangles are in design units. The icon's 48 by 51 and the slide image's 570 width match
     * the sizes passed to measure.
     */
    private static final Rect iconBounds = new Rect(60, 55, 108, 106);
    private static final Rect topTextBounds = new Rect(0, 59, 376, 100);
    private static final Rect bottomTextBounds = new Rect(0, 85, 376, 140);
    private static final Rect slideBounds = new Rect(352, -3, 922, 194);

    /**
     * Text sizes, the label x position and the circle geometry used by onDraw, all in design
     * units.
     */
    private final float smallTextSize = 25.0f;
    private final float valueTextSize = 32.0f;
    private final float labelX = 230.0f;
    private final float topCircleX = 190.0f;
    private final float bottomCircleX = 190.0f;
    private final float circleRadius = 21.0f;

    private HubService provider;

    /**
     * Raw lists of the components the tile is registered with, holding BinarySwitch, DimmerSwitch
     * and ColorLight objects respectively. They are rebuilt on each recount and set to null by
     * unregister.
     */
    private ArrayList binarySwitches;
    private ArrayList dimmerSwitches;
    private ArrayList colorLights;
    /**
     * Both counts start at -1, which onDraw shows as dashes until a recount finds at least one
     * device.
     */
    private int onCount = -1;
    private int activeCount = -1;

    private ImageView icon;
    /**
     * Fields without an access modifier are package-private, so classes in this package, including
     * the task objects built with this tile, can read and change them.
     */
    ImageView noItemsIcon;
    private final int iconRes = DrawableIds.lightingIcon;

    TextView topText;
    TextView bottomText;

    private Animation slideOut;
    Animation slideIn;

    /**
     * animating blocks a second playSlideOut while it is set. flipped chooses which path
     * playSlideOut takes.
     */
    boolean animating = false;
    boolean flipped = false;

    /**
     * Each task object receives this tile. playSlideOut posts delayedRunnable after the slide-out
     * animation and posts reverseRunnable when the tile is already flipped.
     */
    private final Runnable delayedRunnable = new LightingShowTask(this);

    final Runnable reverseRunnable = new LightingHideTask(this);

    final Runnable resetRunnable = new LightingResetTask(this);

    public LightingTile(Context context) {
        super(context);
        initFonts(context);
    }

    public LightingTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFonts(context);
    }

    public LightingTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Besides setting fonts, this builds every child view. The order of the addView calls sets the
     * drawing order, so the two texts draw over the slide image.
     */
    private void initFonts(Context context) {
        icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        addView(icon);

        setBackgroundColor(Color.parseColor("#40afa5"));

        noItemsIcon = new ImageView(getContext());
        noItemsIcon.setImageResource(DrawableIds.lightingSlideImage);

        topText = new TextView(getContext());
        topText.setText(context.getResources().getString(StringIds.lightingTopText));
        topText.setVisibility(INVISIBLE);
        topText.setGravity(Gravity.CENTER);

        bottomText = new TextView(getContext());
        bottomText.setText(context.getResources().getString(StringIds.lightingBottomText));
        bottomText.setVisibility(INVISIBLE);
        bottomText.setGravity(Gravity.CENTER);

        topText.setTypeface(semiboldItalicFont);
        bottomText.setTypeface(semiboldItalicFont);

        addView(noItemsIcon);
        addView(topText);
        addView(bottomText);
    }

    /**
     * Does nothing until onMeasure has built slideOut, or while animating is set. Unflipped, the
     * image slides left and delayedRunnable runs 500 ms later, the same length as the animation.
     * Flipped, any pending reverseRunnable is removed before it is posted again, so only one copy
     * is queued. getHandler returns null while the view is not attached to a window.
     */
    public final void playSlideOut() {
        if (animating || slideOut == null)
            return;

        animating = true;

        if (!flipped) {
            noItemsIcon.startAnimation(slideOut);
            getHandler().postDelayed(delayedRunnable, 500);
        } else {
            getHandler().removeCallbacks(reverseRunnable);
            getHandler().post(reverseRunnable);
        }
    }

    /**
     * Every block checks for null or emptiness first, so calling this before setProvider or twice
     * in a row changes nothing. Afterwards the lists stay null until the next recount.
     */
    public final void unregister() {
        if (provider != null) {
            provider.removeCallback(this);
            provider = null;
        }

        if (binarySwitches != null && binarySwitches.size() > 0) {
            Iterator devIt = binarySwitches.iterator();
            while (devIt.hasNext()) {
                BinarySwitch binarySwitch = (BinarySwitch) devIt.next();
                binarySwitch.removeListener(this);
            }
        }

        if (dimmerSwitches != null && dimmerSwitches.size() > 0) {
            Iterator devIt = dimmerSwitches.iterator();
            while (devIt.hasNext()) {
                DimmerSwitch dimmerSwitch = (DimmerSwitch) devIt.next();
                dimmerSwitch.removeListener(this);
            }
        }

        if (colorLights != null && colorLights.size() > 0) {
            Iterator devIt = colorLights.iterator();
            while (devIt.hasNext()) {
                ColorLight colorLight = (ColorLight) devIt.next();
                colorLight.removeListener(this);
            }
        }

        binarySwitches = null;
        dimmerSwitches = null;
        colorLights = null;
    }

    /**
     * The provider must be non-null, because it is used at once. The recount here also registers
     * the tile on every matching component.
     */
    public final void setProvider(HubService provider) {
        this.provider = provider;
        this.provider.addCallback(this);

        refreshCounts();
    }

    /**
     * Rebuilds the three listener lists and both counts from the provider's light-like components,
     * so provider must already be set.
     */
    private void refreshCounts() {
        ArrayList devices = DeviceHelper.filterLightLikeDevices(provider.getComponents());

        binarySwitches = new ArrayList();
        dimmerSwitches = new ArrayList();
        colorLights = new ArrayList();

        // With no devices the slide image is shown and both counts keep their previous values,
        // which is -1 if no device was ever found.
        if (devices.size() == 0) {
            noItemsIcon.setVisibility(VISIBLE);
        } else {
            noItemsIcon.setVisibility(GONE);

            // onCount counts components backed by a ZWaveDevice whose network type is SLEEPING, or
            // by a HueDevice whose network mode is SLEEPING. Components backed by any other kind
            // of device are not counted.
            onCount = 0;
            Iterator sleepingIt = devices.iterator();
            while (sleepingIt.hasNext()) {
                Component device = (Component) sleepingIt.next();
                DeviceManager dm = device.getDevice();
                if (dm instanceof ZWaveDevice) {
                    if (((ZWaveDevice) dm).getNetworkType() == NetworkType.SLEEPING) {
                        onCount++;
                    }
                } else if (dm instanceof HueDevice) {
                    if (((HueDevice) dm).getNetworkMode() == NetworkType.SLEEPING) {
                        onCount++;
                    }
                }
            }

            // activeCount counts components that are switched on. A ZWave-backed switch or dimmer
            // counts only if its network type is SLEEPING; with any other backing, a switch or
            // dimmer counts whenever isOn is true.
            activeCount = 0;
            Iterator devIt = devices.iterator();
            while (devIt.hasNext()) {
                Component itemComp = (Component) devIt.next();
                if (itemComp instanceof BinarySwitch) {
                    BinarySwitch binarySwitch = (BinarySwitch) itemComp;
                    binarySwitch.addListener(this);
                    binarySwitches.add(binarySwitch);
                    DeviceManager dm = itemComp.getDevice();
                    if (dm instanceof ZWaveDevice) {
                        if (((ZWaveDevice) dm).getNetworkType() != NetworkType.SLEEPING) {
                            // continue also skips the DimmerSwitch and ColorLight checks for this
                            // component, even though it has already been registered and listed as
                            // a binary switch.
                            continue;
                        }
                    }
                    if (binarySwitch.isOn()) {
                        activeCount++;
                    }
                }
                if (itemComp instanceof DimmerSwitch) {
                    DimmerSwitch dimmerSwitch = (DimmerSwitch) itemComp;
                    dimmerSwitch.addListener(this);
                    dimmerSwitches.add(dimmerSwitch);
                    DeviceManager dm = itemComp.getDevice();
                    if (dm instanceof ZWaveDevice) {
                        if (((ZWaveDevice) dm).getNetworkType() != NetworkType.SLEEPING) {
                            continue;
                        }
                    }
                    if (dimmerSwitch.isOn()) {
                        activeCount++;
                    }
                }
                if (itemComp instanceof ColorLight) {
                    ColorLight colorLight = (ColorLight) itemComp;
                    colorLight.addListener(this);
                    colorLights.add(colorLight);
                    DeviceManager dm = colorLight.getDevice();
                    // The colour light's device is cast to HueDevice here. The light counts only
                    // when that device's mode is SLEEPING and isPowerOn is true.
                    if (((HueDevice) dm).getNetworkMode() == NetworkType.SLEEPING) {
                        if (colorLight.isPowerOn()) {
                            activeCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale is the width divided by the wide cell size, taken only once, so later width
        // changes keep the first factor.
        if (scale == 0) {
            int wid = MeasureSpec.getSize(widthMeasureSpec);
            scale = wid / TileLayout.wideCellSize;
        }

        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f * scale);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f * scale);

        // The animations are rebuilt on every measure so their 510-unit offset follows the scale.
        // At scale 2 the image moves 1020 px left over 500 ms and fillAfter keeps it there;
        // starting from slideBounds.left at 352, it ends at -158 units.
        slideOut = new TranslateAnimation(0, -510 * scale, 0, 0);
        slideOut.setDuration(500);
        slideOut.setFillAfter(true);

        slideIn = new TranslateAnimation(-510 * scale, 0, 0, 0);
        slideIn.setDuration(500);
        slideIn.setFillAfter(true);

        noItemsIcon.measure(
                MeasureSpec.makeMeasureSpec((int) (570 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (200 * scale), MeasureSpec.EXACTLY));

        // Both text views are measured at 376 by 55 units, matching the width of the full-width
        // text rectangles.
        topText.measure(
                MeasureSpec.makeMeasureSpec((int) (376 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));

        bottomText.measure(
                MeasureSpec.makeMeasureSpec((int) (376 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));

        icon.measure(
                MeasureSpec.makeMeasureSpec((int) (48 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (51 * scale), MeasureSpec.EXACTLY)
        );
        icon.setImageResource(iconRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each child is placed by scaling its design rectangle, and the parent's position
        // arguments are not used. slideBounds starts at -3, so the slide image reaches slightly
        // above the tile's top edge.
        icon.layout((int) (iconBounds.left * scale),
                (int) (iconBounds.top * scale),
                (int) (iconBounds.right * scale),
                (int) (iconBounds.bottom * scale));

        noItemsIcon.layout((int) (slideBounds.left * scale),
                (int) (slideBounds.top * scale),
                (int) (slideBounds.right * scale),
                (int) (slideBounds.bottom * scale));

        topText.layout((int) (topTextBounds.left * scale),
                (int) (topTextBounds.top * scale),
                (int) (topTextBounds.right * scale),
                (int) (topTextBounds.bottom * scale));

        bottomText.layout((int) (bottomTextBounds.left * scale),
                (int) (bottomTextBounds.top * scale),
                (int) (bottomTextBounds.right * scale),
                (int) (bottomTextBounds.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();

        paint.setTypeface(regularFont);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // The title sits at x 30 with its baseline at 140 units, in the inherited text size.
        paint.setTextSize(textSize * scale);
        canvas.drawText(context.getResources().getString(StringIds.lightingTitle), 30 * scale, 140 * scale, paint);

        // Grey captions and a filled circle at (190, 67) form the upper group. The white semibold
        // block below repeats the middle caption, with its circle at (190, 127).
        paint.setColor(Color.parseColor("#d6d6d6"));
        paint.setTextSize(smallTextSize * scale);
        canvas.drawText(context.getResources().getString(StringIds.lightingUpperCaption), labelX * scale, 60 * scale, paint);
        canvas.drawText(context.getResources().getString(StringIds.lightingMiddleCaption), labelX * scale, 85 * scale, paint);
        canvas.drawCircle(topCircleX * scale, 67 * scale, circleRadius * scale, paint);

        paint.setColor(Color.WHITE);
        paint.setTypeface(semiboldFont);
        canvas.drawText(context.getResources().getString(StringIds.lightingMiddleCaption), labelX * scale, 120 * scale, paint);
        canvas.drawText(context.getResources().getString(StringIds.lightingLowerCaption), labelX * scale, 145 * scale, paint);
        canvas.drawCircle(bottomCircleX * scale, 127 * scale, circleRadius * scale, paint);

        // Values are drawn centred on the circles in the tile's background colour. Both counts are
        // set in the same branch of refreshCounts, so checking activeCount alone also covers
        // onCount; the dashes sit one unit left of centre.
        paint.setColor(Color.parseColor("#40afa5"));
        paint.setTextSize(valueTextSize * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        if (activeCount < 0) {
            canvas.drawText("--", (bottomCircleX - 1) * scale, 77 * scale, paint);
            canvas.drawText("--", (bottomCircleX - 1) * scale, 137 * scale, paint);
        } else {
            canvas.drawText("" + onCount, bottomCircleX * scale, 77 * scale, paint);
            canvas.drawText("" + activeCount, bottomCircleX * scale, 137 * scale, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN switches to the lighter teal and ACTION_UP or ACTION_CANCEL returns to the
        // base colour. The event is then passed on to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL)
            setBackgroundColor(Color.parseColor("#40afa5"));
        if (ev.getAction() == MotionEvent.ACTION_UP)
            setBackgroundColor(Color.parseColor("#40afa5"));
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            setBackgroundColor(Color.parseColor("#56d2c7"));
        return super.onTouchEvent(ev);
    }

    /**
     * The provider argument is ignored here; registration happens only through setProvider.
     */
    @Override
    public final void bindDevice(HubService provider) {
    }

    /**
     * Each callback with a body recounts and then invalidates, so the next onDraw shows the new
     * numbers.
     */
    @Override
    public final void onCoordinatorUpdated(HubService provider, DeviceManager hub) {
        refreshCounts();
        invalidate();
    }

    @Override
    public final void onRefresh() {
        refreshCounts();
        invalidate();
    }

    /**
     * Removal and lifecycle callbacks do nothing, so counts and registrations stay as they are
     * until unregister.
     */
    @Override
    public final void onCoordinatorRemoved(HubService provider) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void poll() {
    }

    @Override
    public final void onStateChanged() {
        refreshCounts();
        invalidate();
    }

    @Override
    public final void onResume() {
        refreshCounts();
        invalidate();
    }

    @Override
    public final void onNetworkChanged() {
        refreshCounts();
        invalidate();
    }
}
