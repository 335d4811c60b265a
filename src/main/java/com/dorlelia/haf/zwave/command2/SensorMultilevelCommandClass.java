/*
 * Reads multilevel sensors (class 0x31). Each request method queues a get task that names its
 * expected report: 0x5 for values, 0x2 for the supported-type bitmask, or 0x6 for a single type.
 * handleWaitReport parses all three and finishes the waiting task even when no listener is set or
 * the data is short. handleRequest accepts only unrequested value reports. Results go to the
 * SetHandler from setListener.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.SetHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import java.util.HashSet;

/**
 * Sensor Multilevel Command Class
 */
public final class SensorMultilevelCommandClass extends EndPointCommandClass {
  
  private SetHandler listener;

  public SensorMultilevelCommandClass(ProgramCommands app, CommandQueue queue, byte nodeId,
      boolean dead, NodeStateListener listener) {
    super(app, queue, nodeId, dead, listener);
  }
  
  @Override
  protected final CommandResult handleWaitReport(Frame frame, WaitReport callback) {
    if (frame.getCommandClass() != 0x31) {
      return super.handleWaitReport(frame, callback);
    }

    CommandResult result = null;
    switch (frame.getCommand()) {
      case 0x5:
        handleSensorReport(frame.getData());
        callback.finish();
        result = new CommandResult(null);
        break;
      case 0x6: {
        byte[] data = frame.getData();
        // In this labeled block, break report skips the listener but still reaches
        // callback.finish(), so a short report or unknown type still ends the task.
        report: if (this.listener != null) {
          if (data.length < 4) {
            break report;
          }
          SensorType type = null;
          try {
            type = SensorType.fromValue(data[2]);
          } catch (IllegalArgumentException e) {
            new StringBuilder("unknown sensor type : ").append(data[2]);
            break report;
          }
          // data[2] holds the sensor type, and only the low four bits of data[3] are passed on.
          // For example, 0x23 gives 3.
          this.listener.handleIndexed(type, data[3] & 0xF);
        }
        callback.finish();
        result = new CommandResult(null);
        break;
      }
      case 0x2:
      {
        byte[] data = frame.getData();
        report: if (this.listener != null) {
          if (data.length < 3) {
            break report;
          }
          HashSet<SensorType> supported = new HashSet<SensorType>();
          // Bit i of byte b stands for type 8*(b-2)+i+1. For example, data[2] = 0x05 gives
          // Temperature (1) and Luminance (3), and bit 0 of data[3] gives BarometricPressure (9).
          // Values with no SensorType, such as 32, are skipped.
          for (int b = 2; b < data.length; b++) {
            for (int i = 0; i < 8; i++) {
              if ((data[b] & (1 << i)) != 0) {
                try {
                  supported.add(SensorType.fromValue((byte) (8 * (b - 2) + (i + 1))));
                } catch (IllegalArgumentException e) {
                  new StringBuilder("unknown sensor type : ").append(data[2]);
                  // An unknown bit is skipped; the known types are still reported.
                  continue;
                }
              }
            }
          }
          this.listener.handleSet(supported);
        }
        callback.finish();
        result = new CommandResult(null);
        break;
      }
      default:
        result = super.handleWaitReport(frame, callback);
    }

    return result;
  }

  @Override
  public final CommandResult handleRequest(Frame frame) {
    if (frame.getCommandClass() != 0x31) {
      return super.handleRequest(frame);
    }

    CommandResult result = null;
    switch (frame.getCommand()) {
      case 0x5:
        handleSensorReport(frame.getData());
        result = new CommandResult(null);
        break;
      default:
        result = super.handleRequest(frame);
    }

    return result;
  }

  private void handleSensorReport(byte[] data) {
    // Needs at least five bytes: the type in data[2], the format byte in data[3] and at least one
    // value byte.
    if (listener == null || data.length < 5) {
      return;
    }
    
    SensorType type = null;
    try {
      type = SensorType.fromValue(data[2]);
    } catch (IllegalArgumentException e) {
      new StringBuilder("unknown sensor type : ").append(data[2]);
      return;
    }
    
    // data[3] packs the value length in bits 0 to 2, the unit in bits 3 to 4 and the scale in bits
    // 5 to 7. If the length runs past the end of the data, the report is dropped.
    int size = data[3] & 0x7;
    if (4 + size > data.length) {
      return;
    }
    
    double value = ByteUtils.readSigned(data, 4, size);
    int unit = (data[3] & 0x18) >> 3;
    int scale = (data[3] & 0xE0) >> 5;

    // For example, data[3] = 0x42 gives size 2, unit 0 and scale 2. If readSigned yields 2500 from
    // the two bytes, value becomes 25.0.
    value /= Math.pow(10.0, scale);

    this.listener.handleIndexedValue(type, unit, value);
  }

  public final void setListener(SetHandler listener) {
    this.listener = listener;
  }

  public final void requestSensorGet(Callback callback) {
    WaitReport task = new SensorGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    task.setParam("waitReport", makeWord((byte) 0x31, (byte) 0x5));
    task.enqueue();
  }

  public final void requestScaledSensorGet(SensorType type, int scale, Callback callback) {
    WaitReport task = new SensorScaledGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    // Waits for the same value report 0x5 as requestSensorGet.
    task.setParam("waitReport", makeWord((byte) 0x31, (byte) 0x5));
    task.setParam("sensor", type);
    // Only two scale bits are kept and shifted into bits 3 to 4. Scale 2 gives 0x10, and scale 5
    // keeps 1 and gives 0x08.
    task.setParam("scale", (scale & 0x3) << 3);
    task.enqueue();
  }

  public final void requestSupportedSensors(Callback callback) {
    WaitReport task = new SupportedSensorsGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    task.setParam("waitReport", makeWord((byte) 0x31, (byte) 0x2));
    task.enqueue();
  }

  public final void requestSensorByType(SensorType type, Callback callback) {
    WaitReport task = new SensorTypeGetTask(this, callback);
    task.setTimeout(this.getEncryptionFlag()).setRetryLimit(2);
    task.setParam("waitReport", makeWord((byte) 0x31, (byte) 0x6));
    task.setParam("sensor", type);
    task.enqueue();
  }
}
