/*
 * Runs a battery-powered door/window sensor that reports through notification and byte-pair
 * reports and sleeps between wake-ups. A byte-pair report or an AccessControl notification becomes
 * an ON/OFF value sent through the capability made in setCallback; battery readings go straight to
 * the device callback. Setup chains four labelled steps (read the wake interval, set it, fetch
 * initial values, let sleep), and each tick chains three (fetch values, pending association, let
 * sleep). setSecurityKey must run after construction, because it copies the key into the four
 * handlers the constructor creates.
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
import com.dorlelia.haf.zwave.NetworkKey;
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

public class ZD2102vNoti extends AbstractZWaveNode implements TimedHandler, ByteCommandListener,
      ByteEventListener, ListHandler {
   private PlainCapability switchState;
   BatteryHandler configChannel;
   WakeUpCommandHandler sensorReport;
   private NotificationCommandClass tamperReport;
   /**
    * configChannel holds the battery handler and batteryChannel the Basic handler.
    */
   BasicSetHandler batteryChannel;
   int wakeInterval;

   // Fetches the door/window state and then the battery level.
   static void fetchValues(ZD2102vNoti node, Callback callback) {
      new TaskChain("VisionSecurity ZD2102 Door Sensor fetch", callback)
              .add(new NotifierSensorCallback(node, "door window"))
              .add(new SummaryCallback(node, "battery")).start();
   }

   @Override
   public final void setSecurityKey(NetworkKey networkKey) {
      // The base class stores the key first, and getSecurityKey then supplies it to each of the
      // four handlers; a handler added later would need the same call.
      super.setSecurityKey(networkKey);
      sensorReport.setSecurityKey(getSecurityKey());
      configChannel.setSecurityKey(getSecurityKey());
      tamperReport.setSecurityKey(getSecurityKey());
      batteryChannel.setSecurityKey(getSecurityKey());
   }

   @Override
   public final int getCommandClass() {
      return 0x01;
   }

   @Override
   public final void setCallback(ZwaveDevice callback, int[] args) {
      super.setCallback(callback, args);
      switchState = new PlainCapability();
      new DoorWindowSensor(callback, args[0], switchState);
   }

   public static boolean isSupported(int vendorId, int productTypeId, int productId) {
      return vendorId == 0x0109 && productTypeId == 0x2001 && productId == 0x0106;
   }

   @Override
   public final void onByteEvent(byte data) {
      // The battery byte is passed on as received, without masking or a range check.
      getCallback().setBatteryLevel(data);
   }

   @Override
   public final void onBytePairCommand(byte group, byte data) {
      LinkedList<Object> values = new LinkedList<>();
      OnOffState newOnOff;
      // A first byte of -1 (0xFF read as unsigned) means ON and any other value OFF, so 0 or 99
      // gives OFF; the second byte is ignored.
      if (group == -1) {
         newOnOff = OnOffState.ON;
      } else {
         newOnOff = OnOffState.OFF;
      }
      values.add(new PropertyEntry(OperationOnly.OPER, newOnOff));
      switchState.dispatch(values);
   }

   /**
    * Each tick builds a new chain with a completion callback created here, so a tick does not
    * report to the interview's callback.
    */
   @Override
   public final void onTick() {
      new TaskChain("VisionSecurity ZD2102 Door Sensor wakeup", new Callback(new Handler(),
            "wakup hanlding", null)).add(
            new NotifierRelayCallback(this, "fetch device values")).add(
            new NotifierCompleteCallback(this, "handle a pending assoc request")).add(
            new NotifierBatteryCallback(this, "let sleep")).start();
   }

   @Override
   public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
      if (wakeInterval < minimumInterval) {
         wakeInterval = minimumInterval;
      } else if (wakeInterval > maximumInterval) {
         wakeInterval = maximumInterval;
      } else if (stepSize != 0) {
         // Snaps the interval to min plus a whole number of steps, e.g. min 300, step 60 and
         // current 400 gives 360. A step of 0 (a fixed interval) leaves it as it is.
         wakeInterval = minimumInterval + (wakeInterval - minimumInterval) / stepSize * stepSize;
      }
      String.format("interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval,
            stepSize, wakeInterval);
      // This uses the same 1.5 factor as the constructor's timeout: an interval of 3600 gives
      // 5400000.
      setPollDelay(wakeInterval * 1500);
   }

   @Override
   public final void handleListEntry(byte alarmLevel, com.dorlelia.haf.zwave.command2.NotificationType notificationType, byte event, byte[] params) {
      // Only AccessControl notifications change state: event 0x16 gives ON and every other event
      // of that type OFF. Other notification types, the alarm level and params are ignored.
      if (notificationType == NotificationType.AccessControl) {
         LinkedList<Object> values = new LinkedList<Object>();
         OnOffState newOnOff;
         if (event == 0x16) {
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
      return "VisionSecurity ZD2102 Door Sensor";
   }

   @Override
   public final void onInterview(Callback callback) {
      // Steps are added in a fixed order: the wake interval is read before it is set, then initial
      // values are fetched, then the device is let sleep.
      new TaskChain("VisionSecurity ZD2102 Door Sensor setup", callback)
              .add(new ResetCallback(this, "get wake interval"))
              .add(new ThresholdCallback(this, "set wake interval"))
              .add(new NotifierRelayCallback(this, "fetch initial values"))
              .add(new NotifierBatteryCallback(this, "let sleep")).start();
   }

   public ZD2102vNoti(byte nodeId, NodeIdSource idSource, ProgramCommands commands, CommandQueue commandQueue) {
      super(nodeId, idSource, commands, commandQueue);
      // Marked initialized at construction, before any handler is registered.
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
      batteryChannel = new BasicSetHandler(commands, commandQueue, nodeId, false, this);
      batteryChannel.setListener(this);
      addCommandHandler(batteryChannel);
      enableAssociation(false, false);
      // The wake interval starts at 3600, and the timeout uses the same 1.5 factor, giving 5400000
      // until handleTimed replaces the poll delay.
      wakeInterval = 3600;
      enableTimeout(wakeInterval * 1500);
   }
}
