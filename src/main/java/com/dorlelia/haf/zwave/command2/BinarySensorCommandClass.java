/*
 * Reads a binary sensor (class 0x30). requestBinarySensorGet queues a get with command 0x2, which
 * waits for report 0x3. That report, whether awaited or unrequested, becomes one boolean for the
 * FlagListener. Awaited reports also finish the waiting task, and other frames go to
 * EndPointCommandClass.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Binary Sensor Command Class
 */
public final class BinarySensorCommandClass extends EndPointCommandClass {
  
  /**
   * Stays null until setListener is called, and reports are ignored while it is null.
   */
  private FlagListener listener;

  public BinarySensorCommandClass(ProgramCommands app, CommandQueue queue, byte nodeId, boolean dead,
      NodeStateListener listener) {
    super(app, queue, nodeId, dead, listener);
  }

  @Override
  protected final CommandResult handleWaitReport(Frame frame, WaitReport callback) {
    if (frame.getCommandClass() != 0x30) {
      return super.handleWaitReport(frame, callback);
    }

    CommandResult result = null;
    switch (frame.getCommand()) {
      case 0x3:
        handleBinarySensorReport(frame.getData());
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
    if (frame.getCommandClass() != 0x30) {
      return super.handleRequest(frame);
    }

    CommandResult result;
    switch (frame.getCommand()) {
      case 0x3:
        handleBinarySensorReport(frame.getData());
        result =  new CommandResult(null);
        break;
      default:
        result = super.handleRequest(frame);
    }

    return result;
  }

  private void handleBinarySensorReport(byte[] data) {
    if (this.listener != null) {
      // Frames shorter than three bytes are dropped. Any nonzero data[2] counts as true, so 0x01
      // and 0xFF both report true.
      if (data.length < 3) {
        return;
      }
      this.listener.onFlag(data[2] != 0x0);
    }
  }

  public final void setListener(FlagListener listener) {
    this.listener = listener;
  }

  public final void requestBinarySensorGet(Callback callback) {
    WaitReport task = new BinarySensorGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // Names report 0x3 as the one to wait for, matching the case that handleWaitReport finishes.
    task.setParam("waitReport", makeWord((byte) 0x30, (byte) 0x3));
    task.enqueue();
  }
}
