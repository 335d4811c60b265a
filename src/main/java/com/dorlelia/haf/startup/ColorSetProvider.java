package com.dorlelia.haf.startup;

import com.dorlelia.haf.b.capability.ToggleSet;

import java.util.Set;
import java.util.TreeSet;

/**
 * Exposes the indicator colors as a toggle set keyed by IndicatorColor RGB value.
 */
final class ColorSetProvider extends ToggleSet {

	final ColorBlinkCommand command;

	ColorSetProvider(ColorBlinkCommand command) {
		this.command = command;
	}

	// Color Consumer(Provider) ------------------------------------------------------------------------
	@Override
	public void setIndicator(int state, boolean blink) {
		IndicatorColor color;
		
		try {
			// A value that is not a IndicatorColor RGB value is dropped without sending anything.
			color = IndicatorColor.fromValue(state);
		} catch (IllegalArgumentException e) {
			return;
		}
		// Local color and blink change only when the controller replies with success.
		command.zwave.getControllerCommands().setColorBlink(color.getCode(), blink, new ColorSetCallback(this, color, blink));
	}

	@Override
	public Set getSupportedColors() {
		// Returns the seven RGB values in sorted order, for example 0x0000FF = 255 for Blue.
		TreeSet states = new TreeSet();
		for (IndicatorColor color : IndicatorColor.values()) {
			states.add(color.getValue());
		}
		
		return states;
	}
}
