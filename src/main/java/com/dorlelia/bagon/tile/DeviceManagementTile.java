/*
 * Draws a gray tile with a count inside a white circle above two text labels, and switches to a
 * lighter gray while it is pressed. bindCoordinator stores the HubService, registers this tile as
 * its CoordinatorCallback and computes the count through DeviceHelper.countVisibleTiles; the
 * update and refresh callbacks recount and invalidate, so onDraw repaints with the new value.
 * unbindDevice removes the callback and clears the reference. The overridden bindDevice, poll and
 * onCoordinatorRemoved do nothing, so binding has to go through bindCoordinator.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

public class DeviceManagementTile extends Tile implements CoordinatorCallback {

    /**
     * Icon rectangle in design units, 48 by 51, the same size onMeasure requests for the icon.
     */
    private static final Rect iconBounds = new Rect(50, 45, 98, 96);
    /**
     * Design-unit values that onDraw multiplies by scale; the count is centred on the circle's x,
     * with its baseline at 80, 10 units below the circle's centre at 70.
     */
    private final float countTextSize = 32;
    private final float circleCenterX = 116;
    private final float circleCenterY = 70;
    private final float labelX = 116;
    private final float countBaselineY = 80;
    private final float circleRadius = 21;
    private ImageView iconView;
    /**
     * -1 means no count has been taken yet, and onDraw shows "--" in that case.
     */
    private int count = -1;
    private HubService device;

    public DeviceManagementTile(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public final void poll() {
    }

    public DeviceManagementTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceManagementTile(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setImageResource(DrawableIds.deviceManagementTileIcon);
        addView(iconView);
        // The count text in onDraw uses this same gray, and onTouchEvent restores it after a
        // press.
        setBackgroundColor(Color.parseColor("#6e6e6e"));
    }

    /**
     * A second call finds device null and does nothing.
     */
    public final void unbindDevice() {
        if (device != null) {
            device.removeCallback(this);
            device = null;
        }
    }

    /**
     * Does nothing; the coordinator is bound through bindCoordinator instead.
     */
    @Override
    public final void bindDevice(HubService coordinator) {
    }

    /**
     * coordinator must be non-null, since it is dereferenced to add the callback; the count is
     * taken at once, but no invalidate is issued here.
     */
    public final void bindCoordinator(HubService coordinator) {
        this.device = coordinator;
        this.device.addCallback(this);
        updateCount();
    }

    /**
     * The DeviceManager argument is not used; each update recounts from the stored coordinator.
     */
    @Override
    public final void onCoordinatorUpdated(HubService coordinator,
            DeviceManager device) {
        updateCount();
        invalidate();
    }

    @Override
    public final void onRefresh() {
        updateCount();
        invalidate();
    }

    @Override
    public final void onCoordinatorRemoved(HubService coordinator) {
    }

    private void updateCount() {
        count = DeviceHelper.countVisibleTiles(device);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Here scale comes from the standard cell size and is set only on the first measure.
        if (scale == 0) {
            scale = MeasureSpec.getSize(widthMeasureSpec)
                    / TileLayout.cellSize;
        }
        iconView.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (48 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (51 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconView.layout((int) (iconBounds.left * scale),
                (int) (iconBounds.top * scale), (int) (iconBounds.right * scale),
                (int) (iconBounds.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // At scale 1.5 the circle is centred at (174, 105) with radius 31.5.
        canvas.drawCircle(circleCenterX * scale, circleCenterY * scale,
                circleRadius * scale, paint);

        paint.setTypeface(semiboldFont);
        paint.setTextSize(countTextSize * scale);
        paint.setColor(Color.parseColor("#6e6e6e"));
        // The dash is centred 1 unit left of the circle's centre, at x 115.
        if (count < 0) {
            canvas.drawText("--", (circleCenterX - 1) * scale, countBaselineY
                    * scale, paint);
        } else {
            String text = count + "";
            canvas.drawText(text, labelX * scale, countBaselineY * scale, paint);
        }

        paint.setAntiAlias(true);
        paint.setTypeface(regularFont);
        paint.setColor(Color.WHITE);
        // Alignment is still CENTER from above, so both labels are centred on x 95, on baselines
        // 130 and 156.
        paint.setTextSize(textSize * scale);
        canvas.drawText(context.getResources().getString(
                StringIds.deviceLabel), 95 * scale, 130 * scale, paint);
        canvas.drawText(
                context.getResources().getString(
                        StringIds.managementLabel),
                95 * scale, 156 * scale, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press shows #8e8e8e, and both release and cancel restore the normal gray; the event
        // still goes to the superclass, whose result is returned.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.parseColor("#8e8e8e"));
        }
        return super.onTouchEvent(event);
    }
}
