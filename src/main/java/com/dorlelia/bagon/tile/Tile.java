/*
 * Base ViewGroup for the tiles. It loads four typefaces from assets for subclasses to draw with,
 * holds the scale field they compute in onMeasure, and stores a position and a type code set by
 * callers. It measures to the exact spec sizes and passes touch events to an optional
 * GestureDetector.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class Tile extends ViewGroup {
    protected float scale;
    protected final float baseWidth;
    protected final float baseHeight;
    protected Context context;
    protected Typeface semiboldItalicFont;
    protected Typeface lightFont;
    protected Typeface regularFont;
    protected Typeface semiboldFont;
    private GestureDetector gestureDetector;
    private int posX;
    private int posY;
    private int type;
    /**
     * For a SecurityTile, for example, this reads "bagon SecurityTile".
     */
    protected String tag = "bagon " + this.getClass().getSimpleName();
    protected int baseAlpha = 230;
    /**
     * Base title size in design units; subclasses multiply it by scale.
     */
    protected float textSize = 25.0F;

    public Tile(Context context) {
        super(context);
        this.baseWidth = 25.0F;
        this.baseHeight = 25.0F;
        this.initFonts(context);
    }

    public Tile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.baseWidth = 25.0F;
        this.baseHeight = 25.0F;
        this.initFonts(context);
    }

    /**
     * Runs in every constructor, so each tile instance creates its own four Typeface objects.
     */
    private void initFonts(Context context) {
        this.context = context;
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.semiboldFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        this.semiboldItalicFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-SemiboldIt.otf");
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Overrides View.getX and getY, so every caller, framework code included, gets the position
     * stored by setPosition rather than the view's pixel offset.
     */
    public float getX() {
        return (float)this.posX;
    }

    public float getY() {
        return (float)this.posY;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Runs only after XML inflation, so tiles built in code are not made clickable here.
     */
    protected void onFinishInflate() {
        this.setClickable(true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so an UNSPECIFIED spec with size 0 gives a
        // size of 0.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void onDraw(Canvas canvas) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With no detector set, every event returns false; otherwise the detector's result is
        // returned.
        return this.gestureDetector != null && this.gestureDetector.onTouchEvent(event);
    }

    public final void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        // Each call builds a new detector around the listener and replaces any earlier one.
        this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
    }

}
