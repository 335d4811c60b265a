/*
 * Runs a battery-powered motion sensor that sleeps between wake-ups. Motion arrives as
 * HomeSecurity notifications and is dispatched as ON/OFF through the capability built in
 * setCallback. Battery readings go straight to the device callback, and fetching values means only
 * a battery request. Setup chains four labelled steps and each wake-up tick three, both ending in
 * letting the device sleep. handleTimed fits wakeInterval into the reported limits and derives the
 * poll delay from it.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.MotionSensor;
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
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class ZP3102 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener,
      ByteEventListener, ListHandler {
   private PlainCapability switchState;
   BatteryHandler configChannel;
   WakeUpCommandHandler sensorReport;
   private NotificationCommandClass tamperReport;
   private BasicSetHandler motionChannel;
   int wakeInterval;

   /**
    * Unlike the door sensors, fetching here only requests the battery level; motion state is not
    * polled and is dispatched only from handleListEntry.
    */
   static void fetchValues(ZP3102 node, Callback callback) {
      node.configChannel.sendBatteryGet(callback);
   }

   @Override
   public final int getCommandClass() {
      return 0x01;
   }

   @Override
   public final void setCallback(ZwaveDevice callback, int[] args) {
      super.setCallback(callback, args);
      switchState = new PlainCapability();
      // The motion sensor is registered with the first argument and 0x01. switchState is null
      // until this runs, so notifications must not arrive earlier.
      new MotionSensor(callback, args[0], 0x01, switchState);
   }

   public static boolean isSupported(int vendorId, int productTypeId, int productId) {
      return vendorId == 0x0109 && productTypeId == 0x2002 && productId == 0x0205;
   }

   @Override
   public final void onByteEvent(byte data) {
      getCallback().setBatteryLevel(data);
   }

   @Override
   public final void onBytePairCommand(byte value, byte command) {

   }

   @Override
   public final void onTick() {
      // Each tick builds a new chain with a completion callback created here rather than one
      // passed in.
      new TaskChain("VisionSecurity ZD3102 PIR Sensor wakeup", new Callback(new Handler(),
            "wakup hanlding", null)).add(
            new FetchDevicesStep(this, "fetch device values")).add(
            new ReadyOrFetchStep(this, "handle a pending assoc request")).add(
            new PanelVersionCallback(this, "let sleep")).start();
   }

   @Override
   public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
      // Clamps to the limits or snaps down to min plus whole steps, e.g. min 240, max 7200, step
      // 60 and current 3600 gives 240 + 56*60 = 3600, while current 7300 gives 7200 without
      // snapping.
      if (wakeInterval < minimumInterval) {
         wakeInterval = minimumInterval;
      } else if (wakeInterval > maximumInterval) {
         wakeInterval = maximumInterval;
      } else if (stepSize != 0) {
         wakeInterval = minimumInterval + (wakeInterval - minimumInterval) / stepSize * stepSize;
      }
      String.format("interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval,
            stepSize, wakeInterval);
      // The poll delay is 1.5 times the interval: 3600 gives 5400000, matching the constructor's
      // timeout.
      setPollDelay(wakeInterval * 1500);
   }

   @Override
   public final void handleListEntry(byte alarmLevel, NotificationType notificationType, byte event, byte[] params) {
      // Only HomeSecurity notifications matter: event 0x08 gives ON and any other event of that
      // type gives OFF, so any other report of that type clears motion.
      if (notificationType == NotificationType.HomeSecurity) {
         LinkedList<Object> values = new LinkedList<Object>();
         OnOffState newOnOff;
         if (event == 0x08) {
            newOnOff = OnOffState.ON;
         } else {
            newOnOff = OnOffState.OFF;
         }
         values.add(new PropertyEntry(OperationOnly.OPER, newOnOff));
         switchState.dispatch(values);
      }
   }

   @Override
   public final void handleList(List list) {
   }

   @Override
   public final void ping() {
   }

   @Override
   protected final String getNodeName() {
      return "VisionSecurity ZD3102 PIR Sensor";
   }

   @Override
   public final void onInterview(Callback callback) {
      // Steps are added in order (read the wake interval, set it, fetch initial values, let the
      // device sleep), and the chain is started with the interview callback.
      new TaskChain("VisionSecurity ZD3102 PIR Sensor setup", callback)
              .add(new GetWakeIntervalStep(this, "get wake interval"))
              .add(new GetDeviceValueStep(this, "set wake interval"))
              .add(new FetchDevicesOnSetupStep(this, "fetch initial values"))
              .add(new SleepAfterWakeupStep(this, "let sleep")).start();
   }

   public ZP3102(byte nodeId, NodeIdSource idSource, ProgramCommands commands, CommandQueue commandQueue) {
      super(nodeId, idSource, commands, commandQueue);
      // Marked initialized and wake-up capable during construction, before the handlers that
      // report to this node are added.
      markInitialized();
      this.configChannel = new BatteryHandler(commands, commandQueue, nodeId, false, this);
      this.configChannel.setListener(this);
      addCommandHandler(this.configChannel);
      markWakeupEnabled();
      sensorReport = new WakeUpCommandHandler(commands, commandQueue, nodeId, false, this);
      sensorReport.setListener(this);
      addCommandHandler(sensorReport);
      markAssociationQueued();
      tamperReport = new NotificationCommandClass(commands, commandQueue, nodeId, false, this);
      tamperReport.setListener(this);
      addCommandHandler(tamperReport);
      motionChannel = new BasicSetHandler(commands, commandQueue, nodeId, false, this);
      motionChannel.setListener(this);
      addCommandHandler(motionChannel);
      enableAssociation(false, false);
      // Starts at 3600 until handleTimed fits it to the device; the timeout uses the same 1.5
      // factor.
      wakeInterval = 3600;
      enableTimeout(wakeInterval * 1500);
   }
}
