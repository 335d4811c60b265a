/*
 * Reads and sets a binary switch (class 0x25). requestBinarySwitchGet queues a get that waits for
 * report 0x3. setBinarySwitch queues a WaitCommand set task that names no report. Reports, awaited
 * or not, become a boolean for the FlagHandler, and other frames go to EndPointCommandClass.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.FlagHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Binary Switch Command Class
 */
public final class BinarySwitchCommandClass extends EndPointCommandClass {

  /**
   * Stays null until setListener is called, and reports are ignored while it is null.
   */
  private FlagHandler listener;

  public BinarySwitchCommandClass(ProgramCommands app, CommandQueue queue, byte nodeId, boolean dead,
      NodeStateListener listener) {
    super(app, queue, nodeId, dead, listener);
  }

  @Override
  protected final CommandResult handleWaitReport(Frame frame, WaitReport callback) {
    if (frame.getCommandClass() != 0x25) {
      return super.handleWaitReport(frame, callback);
    }

    CommandResult result = null;
    switch (frame.getCommand()) {
      case 0x3:
        handleBinarySwitchReport(frame.getData());
        callback.finish();
        result = new CommandResult(null);
        break;
      default:
        result = super.handleWaitReport(frame, callback);
    }

    return result;
  }

  @Override
  public final CommandResult handleRequest(Frame frame) {
    if (frame.getCommandClass() != 0x25) {
      return super.handleRequest(frame);
    }

    CommandResult result;
    switch (frame.getCommand()) {
      case 0x3:
        handleBinarySwitchReport(frame.getData());
        result = new CommandResult(null);
        break;
      default:
        result = super.handleRequest(frame);
    }

    return result;
  }

  /**
   * Does nothing when no listener is set or the data is shorter than three bytes. Any nonzero
   * level counts as on.
   */
  private void handleBinarySwitchReport(byte[] data) {
    if (this.listener != null) {
      if (data.length < 3) {
        return;
      }
      
      this.listener.handleFlag(data[2] != 0x0);
    }

  }

  public final void setListener(FlagHandler listener) {
    this.listener = listener;
  }

  public final void requestBinarySwitchGet(Callback callback) {
    WaitReport task = new BinarySwitchGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // Waits for report 0x3, the only command that handleWaitReport finishes for this class.
    task.setParam("waitReport", makeWord((byte) 0x25, (byte) 0x3));
    task.enqueue();
  }

  public final void setBinarySwitch(boolean state, Callback callback) {
    WaitCommand task = new BinarySwitchSetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // The boolean is boxed under "turnOn", and BinarySwitchSetTask reads it back to choose 0xFF or
    // 0x00.
    task.setParam("turnOn", state);
    task.enqueue();
  }
}
