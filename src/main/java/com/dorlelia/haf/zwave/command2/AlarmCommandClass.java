/*
 * Handles the alarm command class (class byte -100, which is 0x9C) for one node. requestAlarm and
 * requestSupportedAlarmTypes queue get tasks that retry up to two times. The replies come back
 * through handleWaitReport, and unrequested reports come through handleRequest. Both paths parse
 * the bytes and pass the results to the SetEventHandler from setListener. Frames of other classes
 * or commands go to EndPointCommandClass.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.SetEventHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import java.util.HashSet;

/**
 * Alarm Command Class
 */
public final class AlarmCommandClass extends EndPointCommandClass {
  
  /**
   * Stays null until setListener is called, and while it is null both report parsers return at
   * once.
   */
  private SetEventHandler listener;

  public AlarmCommandClass(ProgramCommands app, CommandQueue queue, byte nodeId, boolean dead,
      NodeStateListener listener) {
    super(app, queue, nodeId, dead, listener);
  }
  
  /**
   * For an awaited report, finish() is called on the waiting task once the bytes are parsed.
   * Unknown commands go to the superclass without that call.
   */
  @Override
  protected final CommandResult handleWaitReport(Frame frame, WaitReport callback) {
    if (frame.getCommandClass() != -100) {
      return super.handleWaitReport(frame, callback);
    }

    CommandResult result = null;
    switch (frame.getCommand()) {
      case 0x2:
        handleAlarmReport(frame.getData());
        callback.finish();
        result = new CommandResult(null);
        break;
      case 0x4:
        handleSupportedAlarmReport(frame.getData());
        callback.finish();
        result = new CommandResult(null);
        break;
      default:
        result = super.handleWaitReport(frame, callback);
    }

    return result;
  }

  /**
   * Uses the same parsing for reports that arrive with no pending request, but no task is finished
   * here.
   */
  @Override
  public final CommandResult handleRequest(Frame frame) {
    if (frame.getCommandClass() != -100) {
      return super.handleRequest(frame);
    }

    CommandResult result;
    switch (frame.getCommand()) {
      case 0x2:
        handleAlarmReport(frame.getData());
        result = new CommandResult(null);
        break;
      case 0x4:
        handleSupportedAlarmReport(frame.getData());
        result = new CommandResult(null);
        break;
      default:
        result = super.handleRequest(frame);
    }

    return result;
  }

  public final void setListener(SetEventHandler listener) {
    this.listener = listener;
  }

  private void handleAlarmReport(byte[] data) {
    // Frames shorter than seven bytes are ignored, even though only data[3] (the type) and data[4]
    // (the level) are read.
    if (listener == null || data.length < 7) {
      return;
    }
    
    AlarmType type;
    try {
      // An unknown type byte makes fromValue throw, and the report is dropped without reaching the
      // listener.
      type = AlarmType.fromValue(data[3]);
    } catch (IllegalArgumentException e) {
      new StringBuilder("unknown sensor alarm type : ").append(data[3]);
      return;
    }
    
    // data[4] is a signed byte, so the upper test always holds. Levels 101 to 127 are dropped,
    // while 0 to 100 and every negative byte, such as 0xFF read as -1, reach the listener.
    if (!(100 < data[4] && data[4] < 0xFF)) {
      listener.handleAlarm(type, data[4]);
    }
  }
  
  private void handleSupportedAlarmReport(byte[] data) {
    if (listener == null || data.length < 4) {
      return;
    }

    HashSet<AlarmType> supported = new HashSet<AlarmType>();
    // data[2] gives the number of bitmask bytes starting at data[3]. A negative count makes the
    // loop run zero times, and an empty set is reported.
    int length = data[2];
    
    if (data.length < length + 3) {
      return;
    }

    // Bit i of every mask byte maps to alarm value i, so all bytes share values 0 to 7. For
    // example, data[3] = 0x03 yields GENERAL and SMOKE. A set bit 6 or 7 has no AlarmType, so the
    // catch returns and the listener is not called.
    for (int b = 3; b < length + 3; b++) {
      for (int i = 0; i < 8; i++) {
        if ((data[b] & (1 << i)) != 0) {
          try {
            supported.add(AlarmType.fromValue((byte) i));
          } catch (IllegalArgumentException e) {
            new StringBuilder("unknown sensor alarm type : ").append(data[2]);
            return;
          }
        }
      }
    }

    listener.handleHashSet(supported);
  }

  public final void requestAlarm(AlarmType type, Callback callback) {
    WaitReport task = new AlarmGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // The word made from the class and report command 0x2 names the report this task waits for,
    // which is the case that handleWaitReport finishes.
    task.setParam("waitReport", makeWord((byte) -100, (byte) 0x2));
    task.setParam("type", type);
    task.enqueue();
  }

  public final void requestSupportedAlarmTypes(Callback callback) {
    WaitReport task = new AlarmSupportedGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // Waits for report 0x4, the supported-types bitmask.
    task.setParam("waitReport", makeWord((byte) -100, (byte) 0x4));
    task.enqueue();
  }
}
