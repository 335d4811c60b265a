/*
 * Drives a controller indicator's color and blink setting. execute maps a mode to a color and
 * blink flag, stores them and sends them, and the color provider lets callers set them directly.
 * From construction on, a timer re-sends the stored state every minute.
 */
package com.dorlelia.haf.startup;

import android.os.Handler;

import com.dorlelia.haf.b.capability.ToggleSet;
import com.dorlelia.haf.zwave.ZwaveController;

public final class ColorBlinkCommand extends DeviceCommand {
	// logic
	private Handler handler;

	// resources
	ZwaveController zwave;
	ToggleSet colorProvider;

	// current indicator state
	IndicatorColor color;
	boolean blink;

	public ColorBlinkCommand(ZwaveController zwave, Handler handler) {
		this.zwave = zwave;
		this.handler = handler;

		// color manipulation view
		this.colorProvider = new ColorSetProvider(this);

		// periodical execution
		scheduleBlink();
	}

	final void scheduleBlink() {
		handler.postDelayed(new BlinkRunnable(this), 60 * 1000);
	}

	@Override
	public void execute(int mode, Callback job) {
		// Modes 1 and 2 both give blinking blue and mode 3 gives steady green; any other mode
		// sends the values already stored.
		switch(mode)
		{
		case 1:
			color = IndicatorColor.Blue;
	        blink = true;
	        break;
		case 2:
	        color = IndicatorColor.Blue;
	        blink = true;
	        break;
		case 3:
	        color = IndicatorColor.Green;
	        blink = false;
	        break;
		}
		
		zwave.getControllerCommands().setColorBlink(color.getCode(), blink, new ColorCallback(this, job));
	}

	public ToggleSet getProvider() {
		return colorProvider;
	}
}
