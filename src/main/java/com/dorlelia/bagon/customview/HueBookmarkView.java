/*
 * Draws a light's five colour bookmarks and lets the user edit the selected one: a level slider
 * across the top, a row of bookmark circles with a check mark on the selected one, a bulb showing
 * the light's colour and brightness, and a hue/saturation picker below. setBookmarkSet copies the
 * light's markers into bookmark1 to bookmark5 and picks a selection. onTouchEvent changes the
 * selected copy's level or position, and onDraw repaints everything from those copies. All
 * coordinates are fixed dp values multiplied by density; hueToX, saturationToY and pickColorAt map
 * between picker pixels and hue and saturation. getBookmarks hands the edited copies back.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.util.ColorUtil;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class HueBookmarkView extends ViewGroup implements Releasable {

    protected String logTag = getClass().getSimpleName();

    private final int trackColor = Color.parseColor("#707070");

    /**
     * Bounds of the centre icon in dp, scaled by density in onLayout; it is 25 dp square, matching
     * the size forced in onMeasure.
     */
    private static final Rect iconBounds = new Rect(25, 50, 50, 75);

    protected float density;

    /**
     * Level slider geometry in dp: the track runs from x 75 to 610 at y 63, and pixelsPerUnit
     * spreads levels 0 to 255 along it at about 2.098 dp per step.
     */
    private final float trackLength = 545f - 10f; // 535
    private final float strokeWidth = 7f;
    private final float trackStartX = 65f + 10f; // 75
    private final float trackY = 63f;
    private float pixelsPerUnit = trackLength / 255f; // 2.098
    private float knobRadius = 15f;

    private Bitmap hueThumb, saturationThumb;

    protected Paint p;
    protected Context context;

    private ImageView center;

    /**
     * Light whose markers and bulb colour are shown; until it is set, onDraw draws only the track
     * and the picker.
     */
    private ColorLight bs;

    /**
     * Copies of the light's markers by id. Edits made here stay on these copies and are read back
     * through getBookmarks.
     */
    private MapMarker bookmark1, bookmark2, bookmark3, bookmark4, bookmark5;
    /**
     * Marker that the slider and picker edit. onDraw and drawBookmark dereference it whenever bs
     * is set, so the set needs at least one marker with an id from 1 to 5.
     */
    private MapMarker selectedBookmark;

    /**
     * With hsv at its initial zeros, largestColor in onDraw is opaque black.
     */
    final float[] hsv = { 0f, 0f, 0f };

    protected Handler handler;

    /**
     * Radii in dp for the circles drawn under the two thumbs.
     */
    private float hueKnobRadius = 22f;
    private float pickKnobRadius = 22f;

    protected Typeface lightTypeface;
    protected Typeface regularTypeface;

    public HueBookmarkView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public HueBookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();

    }

    public HueBookmarkView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;

        init();

    }

    /**
     * Decodes and scales both thumbs once, so onDraw only blits them; at density 2 the hue thumb
     * is 136 by 128 px and the saturation thumb 128 by 148 px.
     */
    private void init() {
        handler = new Handler();
        // A ViewGroup skips onDraw by default, and all of this view's content is drawn there.
        this.setWillNotDraw(false);

        this.density = DisplayUtil.getScale(this.context);

        this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");

        Bitmap tmpHueThumb = BitmapFactory.decodeResource(getResources(), DrawableIds.hueThumb);
        Bitmap tmpSaturationThumb = BitmapFactory.decodeResource(getResources(), DrawableIds.saturationThumb);

        int hueWidth = (int) (34f * 2f * density);
        int hueHeight = (int) (32f * 2f * density);
        int satWidth = (int) (32f * 2f * density);
        int satHeight = (int) (37f * 2f * density);

        hueThumb = Bitmap.createScaledBitmap(tmpHueThumb, hueWidth, hueHeight, true);
        saturationThumb = Bitmap.createScaledBitmap(tmpSaturationThumb, satWidth, satHeight, true);

        p = new Paint();
        p.setAntiAlias(true);

        this.center = new ImageView(getContext());
        center.setImageResource(DrawableIds.bookmarkCenter);
        // The only child; onMeasure and onLayout handle it explicitly.
        addView(center);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this view on a software layer from HONEYCOMB up, so the composed gradients
            // and the drawing cache read in onDraw go through the CPU path.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // *****************************************************************************************//
    // CONTENT CREATION & RELATED CODES
    // *****************************************************************************************//

    public final void setBookmarkSet(ColorLight bookmarkSet) {
        // bs.getDevice() must be a HueDevice, or the cast throws. Its model becomes unit, which
        // every ColorUtil call here uses to convert between marker positions and display colours.
        // Marker ids must parse as integers, or parseInt throws.
        this.bs = bookmarkSet;
        HueDevice h = (HueDevice) bs.getDevice();
        unit = h.getModel();

        for (final MapMarker bm : (ArrayList<MapMarker>) bs.getBookmarks()) {
            // A new MapMarker per entry, so slider and picker edits never touch the light's own
            // markers.
            MapMarker newBookmark = new MapMarker(bm.getMarkerId(), bm.getLevel(), bm.getPosition());

            // Only ids 1 to 5 are kept, and a repeated id overwrites the earlier one. The
            // selection defaults to the marker with id 1, or else to the first kept marker.
            int val = Integer.parseInt(newBookmark.getMarkerId());
            switch (val) {
                case 1:
                    bookmark1 = newBookmark;
                    selectedBookmark = newBookmark;
                    break;
                case 2:
                    bookmark2 = newBookmark;
                    break;
                case 3:
                    bookmark3 = newBookmark;
                    break;
                case 4:
                    bookmark4 = newBookmark;
                    break;
                case 5:
                    bookmark5 = newBookmark;
                    break;
                default:
                    break;
            }
            if (selectedBookmark == null && val >= 1 && val <= 5) {
                selectedBookmark = newBookmark;
            }
        }

        invalidate();
    }

    /**
     * Always returns five entries in id order 1 to 5, with null for each id that no marker
     * supplied.
     */
    public final ArrayList getBookmarks() {
        ArrayList<MapMarker> bookmarks = new ArrayList<MapMarker>();
        bookmarks.add(bookmark1);
        bookmarks.add(bookmark2);
        bookmarks.add(bookmark3);
        bookmarks.add(bookmark4);
        bookmarks.add(bookmark5);
        return bookmarks;
    }

    private String unit = "";

    // *****************************************************************************************//
    // LIFECYCLE and DRAWING METHODS
    // *****************************************************************************************//

    @Override
    protected void onFinishInflate() {}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes this view from the specs alone, then measures the centre child at exactly 25 dp
        // square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        center.measure(MeasureSpec.makeMeasureSpec((int) (25f * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (25f * density), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // At density 2 the icon lands at (50, 100) to (100, 150) px.
        center.layout((int) (iconBounds.left * density),
                (int) (iconBounds.top * density),
                (int) (iconBounds.right * density),
                (int) (iconBounds.bottom * density));

    }

    @Override
    protected void onDraw(Canvas c) {
        // Shapes are painted in a fixed order so later ones cover earlier ones: base track,
        // picker, bookmarks, bulb, thumbs, then the filled slider part and its knob over the base
        // track.
        p.setColor(trackColor);
        p.setAntiAlias(true);
        p.setStrokeWidth(strokeWidth * density);

        // Background Track
        c.drawLine(trackStartX * density, trackY * density, (trackStartX + trackLength) * density, trackY * density, p);

        Paint shaderPaint = new Paint();
        int largestColor = Color.HSVToColor(hsv);
        // The picker rectangle spans x 20 to 620 dp and y 260 to 760 dp. The hue gradient runs
        // across it, and the white-to-largestColor gradient runs down it.
        final LinearGradient hueShader = new LinearGradient(20f * density, 0, 620f * density, 0, buildHueColors(), null, Shader.TileMode.CLAMP);
        final LinearGradient whiteShader = new LinearGradient(0, 260f * density, 0, 760f * density, 0xFFFFFFFF, largestColor, Shader.TileMode.CLAMP);
        // SCREEN with white gives white and with black leaves the hue. With largestColor black,
        // the top row is white and the bottom row is full hue, matching saturationToY, which puts
        // saturation 0 at 260 dp and 1 at 760 dp.
        final ComposeShader composeShader = new ComposeShader(whiteShader, hueShader, PorterDuff.Mode.SCREEN);

        shaderPaint.setShader(composeShader);

        c.drawRect(20f * density, 260f * density, 620f * density, 760f * density, shaderPaint);

        if (null != bs) {

            // Draw Bookmarks

            drawBookmark(bookmark1, c);
            drawBookmark(bookmark2, c);
            drawBookmark(bookmark3, c);
            drawBookmark(bookmark4, c);
            drawBookmark(bookmark5, c);

            // Draw 'hue' bulb
            p.setColor(ColorUtil.toDisplayColor(bs.getPosition(), unit));
            // The bulb ring and the "hue" text use the light's colour with its brightness as
            // alpha; the dark disc drawn between them covers the ring's middle.
            p.setAlpha(bs.getBrightness());
            c.drawCircle(545f * density, 170f * density, 42.5f * density, p);
            p.setColor(Color.parseColor("#242424"));
            p.setAlpha(255);
            c.drawCircle(545f * density, 170f * density, 34f * density, p);
            p.setColor(ColorUtil.toDisplayColor(bs.getPosition(), unit));
            p.setAlpha(bs.getBrightness());
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(28f * density);
            p.setTypeface(regularTypeface);
            c.drawText("hue", 545f * density, 180f * density, p);

            // Draw hue/sat selector
            float[] tempHSV = new float[3];
            // The hue thumb marks the light's own hue and saturation; offsets of 34 and 32 dp
            // centre the 68 by 64 dp bitmap on that point.
            Color.colorToHSV(ColorUtil.toDisplayColor(bs.getPosition(), unit), tempHSV);

            // p still holds the light's colour here, now made opaque for the knob circle.
            p.setAlpha(255);
            c.drawCircle(hueToX(tempHSV[0]), saturationToY(tempHSV[1]), hueKnobRadius * density, p);

            c.drawBitmap(hueThumb, hueToX(tempHSV[0]) - 34f * density, saturationToY(tempHSV[1]) - 32f * density, p);

            p.setAlpha(255);

            // No picked point: place the selector at the selected bookmark's colour
            if (touchX < 0) {

                // The saturation thumb's bitmap spans from 74 dp above the point down to the
                // point, and its circle sits 3 dp left and 47 dp above it.
                float[] hueSatLoc = new float[3];
                int bst;
                bst = ColorUtil.toDisplayColor(selectedBookmark.getPosition(), unit);
                p.setColor(bst);
                Color.colorToHSV(bst, hueSatLoc);
                c.drawCircle(hueToX(hueSatLoc[0]) - 3f * density, saturationToY(hueSatLoc[1]) - 47f * density, hueKnobRadius * density, p);
                c.drawBitmap(saturationThumb, hueToX(hueSatLoc[0]) - 34f * density, saturationToY(hueSatLoc[1]) - 74f * density, p);
            } else {
                // Colours the picked circle with the pixel under touchX, touchY taken from the
                // view's drawing cache.
                buildDrawingCache();

                int sample = getDrawingCache().getPixel((int) touchX, (int) touchY);

                p.setColor(sample);
                c.drawCircle(touchX - 3f * density, touchY - 47f * density, pickKnobRadius * density, p);
                c.drawBitmap(saturationThumb, touchX - 34f * density, touchY - 74f * density, p);
            }

            // Draw slider
            p.setColor(ColorUtil.toDisplayColor(selectedBookmark.getPosition(), unit));
            // The filled part uses the selected bookmark's colour with its level as alpha and ends
            // under the knob; level 128 ends at 75 + 2.098 * 128, about 344 dp.
            p.setAlpha(selectedBookmark.getLevel());
            p.setAntiAlias(true);
            p.setStrokeWidth(strokeWidth * density);
            // Draw track line
            c.drawLine(trackStartX * density, trackY * density, (trackStartX + pixelsPerUnit * selectedBookmark.getLevel()) * density, trackY * density, p);
            p.setColor(0xFFFFFFFF);
            p.setAlpha(255);

            // Draw the knob circle
            c.drawCircle((trackStartX + pixelsPerUnit * selectedBookmark.getLevel()) * density, trackY * density, knobRadius * density, p);

        } // End if null check
    }

    // *****************************************************************************************//
    // COLOR GRADIENT RENDERING
    // *****************************************************************************************//

    /**
     * Builds the hue gradient colors used as the picker background.
     *
     * @return int[]
     */
    private static int[] buildHueColors() {
        // 25 stops at hue 0, 15, ... 360, so the last stop wraps back to red. LinearGradient with
        // null positions spreads them evenly, 25 dp apart across the 600 dp picker.
        int[] hue = new int[25];
        float[] tempHSV = { 0f, 1f, 1f };

        for (int i = 0; i < hue.length; i++) {
            hue[i] = Color.HSVToColor(tempHSV);
            tempHSV[0] += 15f;
        }

        return hue;
    }

    // *****************************************************************************************//
    // BOOKMARK RENDERING
    // *****************************************************************************************//

    /**
     * Draws the specified bookmark and a selection mark on it if necessary.
     */
    private void drawBookmark(MapMarker mb, Canvas c) {
        // Null entries are skipped, leaving a gap in the row for each absent id.
        if (mb == null) {
            return;
        }

        int markerId = Integer.parseInt(mb.getMarkerId());

        p.setColor(ColorUtil.toDisplayColor(mb.getPosition(), unit));
        p.setAlpha(mb.getLevel());

        float centerX;
        // Circles sit 90 dp apart from x 95, all at y 170 with a 40 dp radius; onTouchEvent
        // selects them by 85 dp wide bands starting at 50 dp.
        if (markerId == 1) {
            centerX = 95f;
        } else if (markerId == 2) {
            centerX = 185f;
        } else if (markerId == 3) {
            centerX = 275f;
        } else if (markerId == 4) {
            centerX = 365f;
        } else if (markerId == 5) {
            centerX = 455f;
        } else {
            centerX = 0f;
        }

        c.drawCircle(centerX * density, 170f * density, 40f * density, p);

        // The two strokes form a check mark over the selected circle.
        if (selectedBookmark.equals(mb)) {
            p.setStrokeWidth((int) (7f * density));
            p.setColor(0xFF000000); // This will only be used for the marker selector, so constant black is okay.
            p.setAlpha(255);

            c.drawLine((centerX + 2f) * density, 180f * density, (centerX - 15f) * density, 165f * density, p);
            c.drawLine((centerX - 2f) * density, 180f * density, (centerX + 25f) * density, 155f * density, p);
        }
    }

    // ***************************************************//
    // PICKER AND SLIDER INTERACTION
    // ***************************************************//

    private float touchX = -1f;
    /**
     * Picked point in view pixels. touchX below zero means no point is picked, and onDraw tests
     * only touchX.
     */
    private float touchY = -1f;

    /**
     * Converts from a hue value in range 0...360 to a picker X.
     */
    private float hueToX(float hue) {
        // Linear map of hue 0 to 360 onto x 20 to 620 dp; hue 180 gives 20 + 300 = 320 dp.
        float aumentation = 600f * density * hue / 360f;
        return 20f * density + aumentation;
    }

    /**
     * Converts from a saturation value in range 0...1 to a picker Y.
     */
    private float saturationToY(float saturation) {
        // Linear map of saturation 0 to 1 onto y 260 to 760 dp; saturation 0.5 gives 260 + 250 =
        // 510 dp.
        float asc = 500f * density * saturation;

        return 260f * density + asc;
    }

    private void setSliderValue(float x) {
        // Converts x to a level and clamps it to 0 to 255. A touch at 300 dp gives (300 - 75) /
        // 2.098, about 107.2, stored as 107; anything past 610 dp stores 255.
        float asd = ((x / density) - trackStartX) / pixelsPerUnit;
        if (asd < 0.5f) {
            selectedBookmark.setLevel(0);
        } else if (asd > 254.5f) {
            selectedBookmark.setLevel(255);
        } else {
            selectedBookmark.setLevel(Math.round(asd));
        }
    }

    private void pickColorAt(float x, float y) {
        // Inverse of hueToX and saturationToY with value fixed at 1: x 320 dp and y 510 dp give
        // hue 180 and saturation 0.5. ColorUtil.toPosition then turns that colour into a position
        // for unit, and only its first two values are stored.
        float[] pickedHSV = { (x - 20f * density) / (600f * density) * 360f, (y - 260f * density) / (500f * density), 1f };
        int sample = Color.HSVToColor(pickedHSV);

        float[] colorHSV = ColorUtil.toPosition(sample, unit);
        selectedBookmark.setPosition(colorHSV[0], colorHSV[1]);
    }

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; they route MOVE events to the control the
     * gesture started on.
     */
    private boolean draggingSlider = false;
    private boolean draggingPicker = false;

    /**
     * ACTION_DOWN picks the control by y band: above 120 dp the slider, above 245 dp the bookmark
     * row, otherwise the picker rectangle. MOVE events follow only that choice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ending the gesture hands touch interception back to the parent.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            draggingSlider = false;
            draggingPicker = false;

            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (draggingPicker) {
                // Moves outside the picker are dropped, so the picked point stays at its last
                // position inside it.
                if (event.getX() >= (20f * density) && event.getX() <= (620f * density) && event.getY() >= (260f * density) && event.getY() <= (760f * density)) {

                    touchX = event.getX();
                    touchY = event.getY();

                    pickColorAt(event.getX(), event.getY());

                    invalidate();
                }
            } else if (draggingSlider) {
                // No bounds check is needed here because setSliderValue clamps the level.
                setSliderValue(event.getX());

                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Toggle slider
            if (event.getY() < 120f * density) {
                /* Keep the parent from taking over our dragging */
                getParent().requestDisallowInterceptTouchEvent(true);

                draggingSlider = true;
                setSliderValue(event.getX());
                invalidate();
            }

            // Toggle bookmark focus or off
            else if (event.getY() < 245f * density) {
                // Bands are 85 dp wide from 50 dp: 50 to 135 selects id 1 and 390 to 475 selects
                // id 5. Taps at 475 dp or more in this row do nothing.
                if (event.getX() < 50 * density) {
                    // left of the first bookmark: ignored
                } else if (event.getX() < 135 * density) {
                    // A tap on an absent bookmark keeps the current selection but still clears the
                    // picked point.
                    selectedBookmark = bookmark1 != null ? bookmark1 : selectedBookmark;
                    clearSelection();
                } else if (event.getX() < 220 * density) {
                    selectedBookmark = bookmark2 != null ? bookmark2 : selectedBookmark;
                    clearSelection();
                } else if (event.getX() < 305 * density) {
                    selectedBookmark = bookmark3 != null ? bookmark3 : selectedBookmark;
                    clearSelection();
                } else if (event.getX() < 390 * density) {
                    selectedBookmark = bookmark4 != null ? bookmark4 : selectedBookmark;
                    clearSelection();
                } else if (event.getX() < 475 * density) {
                    selectedBookmark = bookmark5 != null ? bookmark5 : selectedBookmark;
                    clearSelection();
                }
            }

            // Picker
            else {
                if (event.getX() >= (20f * density) && event.getX() <= (620f * density) && event.getY() >= (260f * density) && event.getY() <= (760f * density)) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    draggingPicker = true;

                    touchX = event.getX();
                    touchY = event.getY();

                    pickColorAt(event.getX(), event.getY());

                    invalidate();
                }
            }
        }

        // Always consumes the event, so this view keeps receiving the MOVE and UP events of each
        // gesture that starts on it.
        return true;
    }

    // Drops the picked point so the selector follows the selected bookmark's colour.
    private void clearSelection() {
        touchX = -1f;
        invalidate();
    }

    @Override
    public final void release() {}
}
