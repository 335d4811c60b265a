/*
 * Runnable posted by Command.fail that calls the command's onFail hook on the Handler's thread.
 */
package com.dorlelia.haf.zwave.command;

final class FailTask implements Runnable {
    final Command command;

    FailTask(Command command) {
        this.command = command;
    }

    @Override
    public final void run() {
        this.command.onFail();
    }
}
