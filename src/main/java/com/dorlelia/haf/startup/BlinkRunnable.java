/*
 * Re-sends the command's current color and blink state to the controller, then schedules itself
 * again, so it repeats once a minute.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.zwave.replies.info.EmptyReply;

final class BlinkRunnable implements Runnable {
	final ColorBlinkCommand command;

	BlinkRunnable(ColorBlinkCommand command) {
		this.command = command;
	}

	@Override
	public void run() {
		command.zwave.getControllerCommands().setColorBlink(command.color.getCode(), command.blink, new EmptyReply());
		command.scheduleBlink();
	}
}
