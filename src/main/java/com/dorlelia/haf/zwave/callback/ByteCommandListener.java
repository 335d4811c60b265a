/*
 * Callback interface receiving a byte pair, named instance-and-command-class and command.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteCommandListener {

    public void onBytePairCommand(byte instanceAndCommandClass, byte command);
}
