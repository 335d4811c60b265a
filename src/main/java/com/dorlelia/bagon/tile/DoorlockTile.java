/*
 * Draws a red door-lock tile whose lock icon shows locked or unlocked according to the DoorLock
 * components of a bound HubService, and which shows an empty-state door image when there are none.
 * bindCoordinator registers the tile as a CoordinatorCallback, and refreshLockState registers it
 * as an EventCallback on each lock it finds, so coordinator updates, refreshes and lock events all
 * rerun refreshLockState and invalidate. unbindDevice undoes both kinds of registration.
 * playAnimation slides the door image out over 500 ms and posts Runnable tasks built from this
 * tile; the animations exist only after the first onMeasure.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device.listener.EventCallback;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class DoorlockTile extends Tile implements EventCallback,
        CoordinatorCallback {

    /**
     * Rectangles in design units that onLayout multiplies by scale; doorImageBounds starts at y
     * -3, so the door image reaches above the tile's top edge.
     */
    private static final Rect lockIconBounds = new Rect(70, 55, 118, 106);
    private static final Rect openLabelBounds = new Rect(0, 59, 188, 100);
    private static final Rect closedLabelBounds = new Rect(0, 85, 188, 140);
    private static final Rect doorImageBounds = new Rect(157, -3, 537, 191);
    /**
     * refreshLockState keeps the chosen icon in iconResource and applies it only once all locks
     * have been checked.
     */
    private final int unlockedIconRes = DrawableIds.doorlockUnlockedIcon;
    private final int lockedIconRes = DrawableIds.doorlockLockedIcon;
    private int iconResource;
    TextView openLabel;
    TextView closedLabel;
    ImageView doorImage;
    private ImageView lockIcon;
    Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * This class only ever sets animating to true, in playAnimation, and never assigns reverse;
     * both flags are package-private, like the labels, doorImage and slideInAnimation.
     */
    boolean animating = false;
    boolean reverse = false;
    /**
     * Each task is built with this tile; animationEndTask is posted 500 ms after the slide-out
     * starts, and reverseTask is posted immediately in the reverse branch.
     */
    final Runnable resetTask = new DoorlockResetTask(this);
    private final Runnable animationEndTask = new DoorlockShowTask(this);
    final Runnable reverseTask = new DoorlockHideTask(this);

    @Override
    public final void poll() {
    }

    /**
     * The DoorLock objects this tile registered with, kept so that unbindDevice can unregister
     * them; null before the first refresh and after unbinding.
     */
    private ArrayList doorlocks;
    private HubService device;

    public DoorlockTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFonts(context);
    }

    public DoorlockTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorlockTile(Context context) {
        super(context);
        initFonts(context);
    }

    private void initFonts(Context context) {
        // Children are added as lock icon, door image, then the two labels, and in default order
        // later children draw over earlier ones.
        lockIcon = new ImageView(getContext());
        lockIcon.setImageResource(lockedIconRes);
        addView(lockIcon);

        doorImage = new ImageView(getContext());
        doorImage.setImageResource(DrawableIds.doorlockEmptyImage);

        openLabel = new TextView(getContext());
        openLabel.setText(context.getResources().getString(
                StringIds.emptyTileLabel));
        // Both labels start INVISIBLE; their text size is set in onMeasure, once scale is known.
        openLabel.setVisibility(View.INVISIBLE);
        openLabel.setGravity(Gravity.CENTER);

        closedLabel = new TextView(getContext());
        closedLabel.setText(context.getResources().getString(
                StringIds.deviceLabel));
        closedLabel.setVisibility(View.INVISIBLE);
        closedLabel.setGravity(Gravity.CENTER);

        openLabel.setTypeface(semiboldItalicFont);
        closedLabel.setTypeface(semiboldItalicFont);

        addView(doorImage);
        addView(openLabel);
        addView(closedLabel);
        setBackgroundColor(Color.parseColor("#d85c62"));
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    public final void playAnimation() {
        // slideOutAnimation is null until onMeasure runs, so a call before the first measure, or
        // while animating is true, returns without effect.
        if (animating || slideOutAnimation == null) {
            return;
        }
        animating = true;
        if (!reverse) {
            doorImage.startAnimation(slideOutAnimation);
            // The delay matches the 500 ms animation duration, so animationEndTask runs when the
            // slide-out finishes.
            getHandler().postDelayed(animationEndTask, 500);
        } else {
            // Removing any pending reverseTask before posting it keeps at most one copy queued.
            getHandler().removeCallbacks(reverseTask);
            getHandler().post(reverseTask);
        }
    }

    public final void unbindDevice() {
        if (this.device != null) {
            this.device.removeCallback(this);
            this.device = null;
        }
        // Every lock collected by the last refresh is unregistered before the list is dropped.
        if (doorlocks != null && doorlocks.size() > 0) {
            Iterator i = doorlocks.iterator();
            while (i.hasNext()) {
                DoorLock doorLock = (DoorLock) i.next();
                doorLock.unregisterListener(this);
            }
        }
        doorlocks = null;
    }

    @Override
    public final void bindDevice(HubService coordinator) {
    }

    /**
     * coordinator must be non-null: it is dereferenced to add the callback and is then read by
     * refreshLockState.
     */
    public final void bindCoordinator(HubService coordinator) {
        this.device = coordinator;
        this.device.addCallback(this);
        refreshLockState();
    }

    @Override
    public final void onEvent(DoorLock doorLock) {
        refreshLockState();
        invalidate();
    }

    @Override
    public final void onCoordinatorUpdated(HubService coordinator,
            DeviceManager device) {
        refreshLockState();
        invalidate();
    }

    @Override
    public final void onRefresh() {
        refreshLockState();
        invalidate();
    }

    @Override
    public final void onCoordinatorRemoved(HubService coordinator) {
    }

    /**
     * Needs device to be bound. Each call builds a fresh doorlocks list and calls
     * registerListener(this) on every lock it finds.
     */
    private void refreshLockState() {
        ArrayList doorlocksTemp = DeviceHelper.filterByType(device.getComponents(),
                TargetClass.DOORLOCK);
        doorlocks = new ArrayList();
        if (doorlocksTemp.size() == 0) {
            // With no locks, the empty-state door image is shown and the lock icon keeps whatever
            // it last displayed.
            doorImage.setVisibility(View.VISIBLE);
        } else {
            doorImage.setVisibility(View.GONE);
            // Starts from locked, and a single qualifying lock in the loop flips it, so one
            // unlocked lock among three locked ones still shows the unlocked icon.
            iconResource = lockedIconRes;
            Iterator i = doorlocksTemp.iterator();
            while (i.hasNext()) {
                Component lock = (Component) i.next();
                DoorLock doorLock = (DoorLock) lock;
                doorLock.registerListener(this);
                doorlocks.add(doorLock);
                DeviceManager device = lock.getDevice();
                // Any lock that is not skipped here switches the tile to the unlocked icon.
                if (device instanceof ZWaveDevice
                        && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING
                        || doorLock.isLocked()) {
                    continue;
                }
                iconResource = unlockedIconRes;
            }
            lockIcon.setImageResource(iconResource);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scale comes from the standard cell size and is set only on the first measure.
        if (scale == 0) {
            scale = MeasureSpec.getSize(widthMeasureSpec)
                    / TileLayout.cellSize;
        }
        openLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);
        closedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);

        // The animations are rebuilt on each measure so that their distance follows scale: at
        // scale 1.5 the door slides 480 pixels left, and fillAfter holds it at the end position
        // once the 500 ms run is over.
        slideOutAnimation = new TranslateAnimation(0f, -320f * scale, 0f, 0f);
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = new TranslateAnimation(-320f * scale, 0f, 0f, 0f);
        slideInAnimation.setDuration(500);
        slideInAnimation.setFillAfter(true);

        // doorImage and lockIcon are measured at the sizes of their layout rectangles, 380 by 194
        // and 48 by 51.
        doorImage.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (380 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (194 * scale), MeasureSpec.EXACTLY));
        openLabel.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (188 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));
        closedLabel.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (188 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));

        lockIcon.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (48 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (51 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lockIcon.layout((int) (lockIconBounds.left * scale),
                (int) (lockIconBounds.top * scale),
                (int) (lockIconBounds.right * scale),
                (int) (lockIconBounds.bottom * scale));
        doorImage.layout((int) (doorImageBounds.left * scale),
                (int) (doorImageBounds.top * scale),
                (int) (doorImageBounds.right * scale),
                (int) (doorImageBounds.bottom * scale));
        openLabel.layout((int) (openLabelBounds.left * scale),
                (int) (openLabelBounds.top * scale),
                (int) (openLabelBounds.right * scale),
                (int) (openLabelBounds.bottom * scale));
        closedLabel.layout((int) (closedLabelBounds.left * scale),
                (int) (closedLabelBounds.top * scale),
                (int) (closedLabelBounds.right * scale),
                (int) (closedLabelBounds.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(regularFont);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        // The title is centred on x 95 with its baseline at 140.
        canvas.drawText(context.getResources().getString(
                StringIds.doorlockTitle), 95 * scale, 140 * scale,
                paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press shows #f0666b, and both release and cancel restore #d85c62; the superclass still
        // handles the event and its result is returned.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.parseColor("#d85c62"));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundColor(Color.parseColor("#d85c62"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.parseColor("#f0666b"));
        }
        return super.onTouchEvent(event);
    }
}
