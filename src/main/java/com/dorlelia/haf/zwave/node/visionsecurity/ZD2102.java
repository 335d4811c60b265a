/*
 * Runs a battery-powered door/window sensor that sleeps between wake-ups. Sensor state arrives as
 * a flag or a byte pair and is dispatched as ON/OFF through the capability built in setCallback;
 * battery readings go straight to the device callback. The interview chains four steps labelled
 * get wake interval, set wake interval, fetch initial values and let sleep. Each wake-up tick
 * chains three steps labelled fetch device values, pending association and let sleep. handleTimed
 * fits wakeInterval into the reported limits and derives the poll delay from it.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class ZD2102 extends AbstractZWaveNode implements TimedHandler,
      ByteCommandListener, ByteEventListener, FlagListener
{
   @Override
   public final void onFlag(boolean state)
   {
      LinkedList<Object> values = new LinkedList<Object>();
      // Both onFlag and onBytePairCommand end here; switchState is only created in setCallback, so
      // setCallback must run before any report.
      OnOffState newOnOff = (state) ? OnOffState.ON : OnOffState.OFF;
      values.add(new PropertyEntry(OperationOnly.OPER, newOnOff));
      switchState.dispatch(values);
   }

   private PlainCapability switchState;
   /**
    * configChannel holds the battery handler, sensorReport the wake-up handler and batteryChannel
    * the binary sensor handler.
    */
   BatteryHandler configChannel;
   WakeUpCommandHandler sensorReport;
   BinarySensorCommandClass batteryChannel;
   private BasicSetHandler levelControl;
   /**
    * Wake-up interval; it starts at 3600 and is later fitted to the device's limits by
    * handleTimed.
    */
   int wakeInterval;

   // Fetches the door/window sensor state and then the battery level.
   static void fetchValues(ZD2102 node, Callback callback)
   {
      new TaskChain("VisionSecurity ZD2102 fetch", callback).add(
            new DimmerSensorCallback(node, "doorwindow sensor")).add(
            new BatteryQueryCallback(node, "battery")).start();
   }

   @Override
   public final int getCommandClass()
   {
      return 0x01;
   }

   @Override
   public final void setCallback(ZwaveDevice callback, int[] args)
   {
      super.setCallback(callback, args);
      switchState = new PlainCapability();
      new DoorWindowSensor(callback, args[0], switchState);
   }

   public static boolean isSupported(int vendorId, int productTypeId, int productId)
   {
      return  vendorId == 0x0109 && productTypeId == 0x2001 && productId == 0x0102;
   }

   @Override
   public final void onByteEvent(byte data)
   {
      getCallback().setBatteryLevel(data);
   }

   @Override
   public final void onBytePairCommand(byte value, byte command)
   {
      // Only the first byte matters: zero means OFF and any other value ON; the second byte is
      // ignored.
      onFlag(value != 0);
   }

   @Override
   public final void onTick()
   {
      // Each tick starts a new three-step chain whose completion callback is created here rather
      // than passed in.
      new TaskChain("VisionSecurity ZD2102 wakeup", new Callback(new Handler(),
            "wakup hanlding", null)).add(
            new DimmerRelayCallback(this, "fetch device values")).add(
            new DimmerCompleteCallback(this, "handle a pending assoc request")).add(
            new PositionQueryCallback(this, "let sleep")).start();
   }

   @Override
   public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize)
   {
      // Out-of-range values are clamped to the nearest limit without snapping. An in-range value
      // is rounded down to min plus whole steps, e.g. min 600, step 200 and current 3650 gives 600
      // + 15*200 = 3600. A step of 0 keeps the value.
      if (wakeInterval < minimumInterval)
      {
         wakeInterval = minimumInterval;
      }
      else if (wakeInterval > maximumInterval)
      {
         wakeInterval = maximumInterval;
      }
      else if (stepSize != 0)
      {
         wakeInterval = minimumInterval + (wakeInterval - minimumInterval) / stepSize * stepSize;
      }
      String.format("interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval,
            defaultInterval, stepSize, wakeInterval);
      // The poll delay is 1.5 times the interval in setPollDelay's units, so an interval of 3600
      // gives 5400000.
      setPollDelay(wakeInterval * 1500);
   }

   @Override
   public final void ping()
   {
   }

   @Override
   protected final String getNodeName()
   {
      return "VisionSecurity ZD2102";
   }

   @Override
   public final void onInterview(Callback callback)
   {
      new TaskChain("VisionSecurity ZD2102 setup", callback).add(
            new GetWakeIntervalStepZd2102(this, "get wake interval")).add(
            new FieldValueCallback(this, "set wake interval")).add(
            new DimmerRelayCallback(this, "fetch initial values")).add(
            new PositionQueryCallback(this, "let sleep")).start();
   }

   public ZD2102(byte nodeId, NodeIdSource idSource, ProgramCommands commands,
         CommandQueue commandQueue)
   {
      super(nodeId, idSource, commands, commandQueue);
      configChannel = new BatteryHandler(commands, commandQueue, nodeId, false, this);
      configChannel.setListener(this);
      addCommandHandler(configChannel);
      // Marks the node as one that wakes up, before the wake-up handler is added.
      markWakeupEnabled();
      sensorReport = new WakeUpCommandHandler(commands, commandQueue, nodeId, false, this);
      sensorReport.setListener(this);
      addCommandHandler(sensorReport);
      markAssociationQueued();
      batteryChannel = new BinarySensorCommandClass(commands, commandQueue, nodeId, false, this);
      batteryChannel.setListener(this);
      addCommandHandler(batteryChannel);
      levelControl = new BasicSetHandler(commands, commandQueue, nodeId, false, this);
      levelControl.setListener(this);
      addCommandHandler(levelControl);
      enableAssociation(false, false);
      // The timeout uses the same 1.5 factor as handleTimed, so it is 5400000 before the interval
      // is read.
      wakeInterval = 3600;
      enableTimeout(wakeInterval * 1500);
   }
}
