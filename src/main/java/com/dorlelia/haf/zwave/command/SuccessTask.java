/*
 * Runnable posted by Command.postSuccess that runs onResponse, the same hook as ResponseTask.
 */
package com.dorlelia.haf.zwave.command;

final class SuccessTask implements Runnable {
    final Command command;

    SuccessTask(Command command) {
        this.command = command;
    }

    @Override
    public final void run() {
        this.command.onResponse();
    }
}
