/*
 * Draws an on/off switch as a centred label with a rounded bar under it, both shaped by the on
 * flag and the off-style color and alpha. The flag changes only through setOn, which does not
 * redraw, so a caller must invalidate afterwards.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlelia.bagon.ResourceIds;

public class HueOnOffSwitchView extends SwitchView {

	private boolean on;
	
	private int offColor;

	private int offAlpha = 0;
	
	public HueOnOffSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HueOnOffSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HueOnOffSwitchView(Context context) {
		super(context);
	}

	@Override
	public final void release() {

	}

	public final void setOffStyle(int offColor, int offAlpha) {
		this.offColor = offColor;
		this.offAlpha = offAlpha;
		invalidate();
	}

	public final void setOn(boolean isOn) {
		this.on = isOn;
	}

	/**
	 * True when the switch is off; onDraw checks it three times to pick text color, label and bar
	 * style.
	 */
	private boolean init() {
		return !on;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize * scale);
		paint.setTypeface(regularFont);
		if (init())
			paint.setColor(grayColor);
		else
			paint.setColor(activeColor);

		if (init())
			canvas.drawText(context.getResources().getString(ResourceIds.StringIds.switch_off), switchWidth * scale / 2f, switchHeight
					* scale / 2f, paint);
		else
			canvas.drawText(context.getResources().getString(ResourceIds.StringIds.switch_on), switchWidth * scale / 2f, switchHeight
					* scale / 2f, paint);

		RectF oval = new RectF();
		// The bar spans the full width and the lower part of the height, from height / 1.7 (about
		// 59 %) down to the bottom edge.
		oval.set(0.0f, switchHeight * scale / 1.7f, switchWidth * scale, switchHeight * scale);
		if (init()) {
			paint.setColor(grayColor);
			paint.setAlpha(255);
		} else {
			paint.setColor(offColor);
			paint.setAlpha(offAlpha);
		}
		canvas.drawRoundRect(oval, (int)(7 * scale), (int)(7 * scale), paint);
	}
}
