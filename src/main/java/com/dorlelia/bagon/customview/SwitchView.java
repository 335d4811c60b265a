/*
 * A base view group that draws a scaled rounded rectangle in its own fill color and never
 * positions children. Every constructor runs init, which sets up the handler, the fonts, the paint
 * and the scale that onDraw reads.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorlelia.bagon.util.DisplayUtil;

public class SwitchView extends ViewGroup implements Releasable {
	protected String TAG = this.getClass().getSimpleName();
	/**
	 * color is never assigned in this class, so it stays 0 unless a subclass sets it.
	 */
	protected int color, grayColor = Color.parseColor("#999999");
	protected int activeColor = Color.WHITE;
	protected float textSize = 24.0f;
	protected float switchWidth = 107.0f;
	protected float switchHeight = 39.0f;
	
	protected Paint paint;
	protected float scale;

	protected Typeface lightFont;
	protected Typeface regularFont;

	protected Handler handler;
	protected Context context;
	
	public SwitchView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public SwitchView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}
	
	public SwitchView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		handler = new Handler();
		
		// ViewGroup skips onDraw by default, and this flag makes onDraw run.
		setWillNotDraw(false);

		scale = DisplayUtil.getScale(context);
		
		lightFont = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Regular.otf");

		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onFinishInflate() { }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Children are never positioned here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { }
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The text settings are applied on each draw, though only the rectangle is drawn. The
		// rectangle covers the lower half of the switch area: at scale 1 it spans (0, 19.5) to
		// (107, 39), with 10 px corner radii.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize * scale);
		paint.setTypeface(lightFont);

		RectF rect = new RectF();
		rect.set(0.0f, switchHeight * scale / 2.0f, switchWidth * scale, 
				switchHeight * scale);
		paint.setColor(color);
		canvas.drawRoundRect(rect, 10.0f, 10.0f, paint);
	}
	
	@Override
	public void release() { }
}
