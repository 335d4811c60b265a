/*
 * Runnable posted by Command.dispatch for REQ messages that runs the command's onRequest hook.
 */
package com.dorlelia.haf.zwave.command;

final class RequestTask implements Runnable {
    final Command command;

    RequestTask(Command command) {
        this.command = command;
    }

    @Override
    public final void run() {
        this.command.onRequest();
    }
}
