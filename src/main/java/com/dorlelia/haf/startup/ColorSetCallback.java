/*
 * On a controller response, stores the requested color and blink on the command and dispatches
 * both to listeners as a COLOR entry holding the RGB value and a BLINK entry. The stored values
 * change only after the controller answers.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.b.capability.IndicatorMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.replies.info.EmptyReply;

import java.util.LinkedList;
import java.util.List;

final class ColorSetCallback extends EmptyReply {
	final ColorSetProvider provider;

	final IndicatorColor color;
	final boolean blink;

	ColorSetCallback(ColorSetProvider provider, IndicatorColor color, boolean blink) {
		this.provider = provider;
		this.color = color;
		this.blink = blink;
	}

	@Override
	public void onResponse() {
		// Storing here also makes the minute timer re-send the new color.
		provider.command.color = this.color;
		provider.command.blink = this.blink;

		List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
		entries.add(new PropertyEntry(IndicatorMode.COLOR, provider.command.color.getValue()));
		entries.add(new PropertyEntry(IndicatorMode.BLINK, provider.command.blink));
		
		provider.command.colorProvider.dispatch(entries);
	}
}
