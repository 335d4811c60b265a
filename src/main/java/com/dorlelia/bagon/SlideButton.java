/*
 * A SlidingDrawer used as a checkable switch: checked means the drawer is closed, so isChecked is
 * the inverse of isOpened. setChecked animates only when the requested state differs from the
 * current one, and toggle animates to the opposite state. The drawer listens to its own open and
 * close events, recoloring the handle gray when opened and cyan when closed.
 */
package com.dorlelia.bagon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.SlidingDrawer;

public class SlideButton extends SlidingDrawer implements Checkable, SlidingDrawer.OnDrawerCloseListener, 
SlidingDrawer.OnDrawerOpenListener {
	private Button knob;
	private String label = "SlideButton";
    BaseMarker listener;
	int state = 0;
	
	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnDrawerOpenListener(this);
		setOnDrawerCloseListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View handle = getHandle();
		// If the handle is not a Button, knob stays null and the open and close callbacks skip
		// recoloring.
		if (handle instanceof Button) {
			knob = (Button) handle;
		}
	}
	
	@Override
	public boolean isChecked() {
        return !isOpened();
	}

	@Override
	public void setChecked(boolean checked) {
		// Example: opened with checked true gives true != false, so it animates closed; closed
		// with checked true gives false != false, so nothing happens.
		if (isOpened() != (!checked)) {
			if(checked) {
				animateClose();
			} else {
				animateOpen();
			}
		}
	}

	@Override
	public void toggle() {
        if (!isOpened()){
            animateOpen();
        } else {
            animateClose();
        }
	}
	@Override
	public void onDrawerOpened() {
        // The knob is taken from the drawer handle once the layout is inflated.
        if (knob != null) knob.setBackgroundColor(Color.GRAY);
        if (listener!=null) {
        	boolean isOff = isChecked();
        }
	}
	@Override
	public void onDrawerClosed() {
        if (knob != null) knob.setBackgroundColor(Color.rgb(51, 219, 225));
       if (listener!=null) {
        	boolean isOff = isChecked();
        }
	}

}
