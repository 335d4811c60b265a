/*
 * Runnable posted by Command.dispatch for RES messages that runs the command's onResponse hook on
 * the Handler's thread.
 */
package com.dorlelia.haf.zwave.command;

final class ResponseTask implements Runnable {
    final Command command;

    ResponseTask(Command command) {
        this.command = command;
    }

    @Override
    public final void run() {
        this.command.onResponse();
    }
}
