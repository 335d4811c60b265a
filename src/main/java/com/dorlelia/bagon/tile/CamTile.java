/*
 * Shows a camera tile: an inner IpCamSnapshotView fills the tile, a placeholder ImageView sits in
 * the top-left corner, and each draw builds a translucent title strip as a bitmap. onMeasure fixes
 * scale once from the first measured width, and onLayout and onDraw multiply every design
 * coordinate by it. setDevice must be called before the first draw, because onDraw queries the
 * device with no null check. Each draw removes the snapshot listener it registered last time and,
 * unless it returns early, registers a fresh CamTileDrawer built from this tile.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.ipcam.IpCamSnapshotView;
import com.dorlelia.bagon.ipcam.SnapshotListener;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.service.HubService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CamTile extends Tile {

    // FIXME magic numbers...
    private static final Rect tileBounds = new Rect(0, 0, 382, 382);
    /**
     * iconBounds holds the placeholder's design-unit edges, which onLayout multiplies by scale
     * like tileBounds above; at scale 2 the icon spans 20,10 to 66,64.
     */
    private static final Rect iconBounds = new Rect(10, 5, 33, 32);

    private IpCamSnapshotView snapshotView;
    private ImageView placeholderView;

    private String title = "";
    private String timestamp = "";

    /**
     * Package-private and rebuilt on every draw that passes the early checks; onDraw paints the
     * title strip into it but does not draw it onto the tile's own canvas.
     */
    Bitmap overlayBitmap;

    private HubService device;
    private boolean showTimestamp;
    /**
     * Listener added by the last full draw, kept so that the next onDraw can remove it before
     * adding a new one.
     */
    private SnapshotListener snapshotCallback;

    public CamTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public CamTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CamTile(Context context) {
        super(context);
        initViews();
        showTimestamp = false;
    }

    /**
     * The placeholder is added after the snapshot view, so in default child order it draws on top;
     * it starts GONE, and only onDraw makes it visible.
     */
    private void initViews() {
        snapshotView = new IpCamSnapshotView(getContext());
        addView(snapshotView);
        placeholderView = new ImageView(getContext());
        placeholderView.setImageResource(DrawableIds.camTileIcon);
        addView(placeholderView);
        placeholderView.setVisibility(View.GONE);
    }

    public final void refreshSnapshot() {
        snapshotView.refresh();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public final void setDevice(HubService coordinator) {
        this.device = coordinator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scale is set only while it is still 0, from the first measured width divided by the wide
        // cell size; later measures reuse it even if the width changes.
        if (scale == 0) {
            scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.wideCellSize;
        }
        // Both children are measured at 78 by 61 design units times scale.
        snapshotView.measure(MeasureSpec.makeMeasureSpec((int) (78 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (61 * scale), MeasureSpec.EXACTLY));
        placeholderView.measure(MeasureSpec.makeMeasureSpec((int) (78 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (61 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        snapshotView.layout((int) (tileBounds.left * scale),
                (int) (tileBounds.top * scale),
                (int) (tileBounds.right * scale),
                (int) (tileBounds.bottom * scale));
        placeholderView.layout((int) (iconBounds.left * scale),
                (int) (iconBounds.top * scale),
                (int) (iconBounds.right * scale),
                (int) (iconBounds.bottom * scale));
        // The indicator position and size are scaled like the bounds; at scale 2 they become (708,
        // 10) and 52.
        snapshotView.setIndicatorPosition((int) (354 * scale), (int) (5 * scale));
        snapshotView.setIndicatorSize((int) (26 * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drops the listener from the previous draw first, so after an early return below no
        // listener from this tile stays registered.
        snapshotView.removeSnapshotListener(snapshotCallback);
        // scale is 0 until the first onMeasure, so a draw before measuring exits here; device is
        // dereferenced, so setDevice must already have been called.
        if (scale <= 0 || !device.hasCameraDevice()) {
            return;
        }
        placeholderView.setVisibility(View.VISIBLE);

        // Format the timestamp.
        Date then = snapshotView.getSnapshotTime();
        Date now = new Date();
        // Formatting both dates as year plus day-of-year and comparing the strings decides whether
        // the snapshot was taken on the same calendar day as now.
        SimpleDateFormat sdfWithDate = new SimpleDateFormat("yD", Locale.getDefault());
        SimpleDateFormat sdfTimeOnly = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdfTimeAndDate = new SimpleDateFormat("MMM d, HH:mm:ss", Locale.getDefault());
        // No snapshot taken yet (none came from the camera): no time to show.
        if (then == null) {
            timestamp = "";
        } else if (sdfWithDate.format(now).equals(sdfWithDate.format(then))) {
            // Same day: only hours, minutes and seconds are shown; an older snapshot also gets the
            // month and day.
            timestamp = sdfTimeOnly.format(snapshotView.getSnapshotTime());
        } else {
            timestamp = sdfTimeAndDate.format(snapshotView.getSnapshotTime());
        }

        int fontSize = (int) (21 * scale);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(fontSize);
        paint.setTypeface(regularFont);
        paint.setAntiAlias(true);

        Rect temp = new Rect();
        paint.getTextBounds(this.title, 0, title.length(), temp);
        // The strip is the full 382-unit width and 36 units tall, so at scale 1.5 it is 573 by 54
        // pixels, filled with black at alpha 0x50 so that whatever lies beneath still shows
        // through.
        overlayBitmap = Bitmap.createBitmap((int) (382 * scale), (int) (36 * scale),
                Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);

        paint.setColor(0x50000000);
        overlayCanvas.drawRect(0, 0, (int) (382 * scale), (int) (36 * scale), paint);
        paint.setColor(Color.WHITE);

        String ellipsis = "";
        // Trims a copy of the title one character at a time until the title, timestamp and 40 pixels
        // of padding fit in the scaled width; the stored title stays whole for the next draw.
        String shownTitle = this.title;
        // The timestamp width is counted whether or not it is shown. At scale 1 the limit is 382:
        // a 320-pixel title with an 80-pixel timestamp gives 440, so characters come off until the
        // title width plus 120 is at most 382.
        while (paint.measureText(shownTitle)
                + paint.measureText(this.timestamp)
                + 40 > 382 * scale) {
            shownTitle = shownTitle.substring(0, shownTitle.length() - 1);
            ellipsis = "...";
        }
        shownTitle += ellipsis;
        // The title starts at x 45, right of the placeholder's right edge at 33, with its baseline
        // at 25 of the 36-unit strip.
        overlayCanvas.drawText(shownTitle, 45 * scale, 25 * scale, paint);

        // With right alignment, 370 is where the timestamp ends, leaving 12 units of margin at the
        // strip's right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
        if (showTimestamp) {
            overlayCanvas.drawText(this.timestamp, 370 * scale, 25 * scale, paint);
        }

        // A new CamTileDrawer wraps this tile on each full draw and is stored so that the next
        // draw can remove it.
        snapshotCallback = new CamTileDrawer(this);
        snapshotView.addSnapshotListener(snapshotCallback);
    }

    public final IpCamSnapshotView getSnapshotView() {
        return snapshotView;
    }
}
