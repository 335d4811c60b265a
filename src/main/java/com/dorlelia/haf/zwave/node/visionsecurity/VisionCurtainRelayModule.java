/*
 * Presents a curtain relay module as a binary switch and manages three output-time settings.
 * Incoming byte-pair reports become ON/OFF state dispatched to the listener built in setCallback,
 * so setCallback must run before any report. Reading state goes through Basic Get on levelChannel,
 * both at start and on fetch. The interview adds three setup steps to one TaskChain, and later
 * setting changes are queued one at a time on taskGroup.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import org.json.JSONArray;

import java.util.LinkedList;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class VisionCurtainRelayModule extends AbstractZWaveNode implements ByteCommandListener,
      ByteArrayListener
{
   private final TaskGroup taskGroup = new TaskGroup("Vision Curtain Relay Module");
   /**
    * Output time in seconds as offered in the config list; buildConfigs resets each of the three
    * times to 1 before using it as the entry's current value.
    */
   private int upOutputTime;
   ParamCommand binaryChannel;
   BasicSetHandler levelChannel;

   @Override
   public final void onByteArray(byte command, byte[] data)
   {
   }

   @Override
   public final void onBytePairCommand(byte command, byte data)
   {
      // Reports whose second byte is 1 are dropped without dispatch; otherwise any non-zero first
      // byte means ON and zero means OFF.
      if (data == 1)
      {
         return;
      }
      LinkedList<Object> values = new LinkedList<Object>();
      OnOffState state = command != 0 ? OnOffState.ON : OnOffState.OFF;
      values.add(new PropertyEntry(OperationKind.OPER, state));
      configListener.dispatch(values);
   }

   @Override
   protected final void onStart(Callback callback)
   {
      fetch(callback);
   }

   @Override
   public final void fetch(Callback callback)
   {
      // Both onStart and fetch read state with Basic Get; the handler was given this node as its
      // listener in the constructor.
      levelChannel.sendBasicGet(callback);
   }

   @Override
   public final int getCommandClass()
   {
      return 0x01;
   }

   @Override
   protected final String getNodeName()
   {
      return "Vision Curtain Relay Module";
   }

   @Override
   public final void setCallback(ZwaveDevice callback, int[] args)
   {
      super.setCallback(callback, args);
      configListener = new ModeChangeListener(this, (byte) 0);
      new BinarySwitch(callback, args[0], 1, configListener);
   }

   @Override
   protected final JSONArray buildConfigs()
   {
      JSONArray configs = new JSONArray();
      // Each call resets all three times to 1 and offers them as integer settings limited to
      // 1..255 seconds, so the list shows 1 as the current value whatever was set before.
      upOutputTime = 1;
      configs.put(buildIntegerConfig(OutputTimeSetting.UP_OUTPUT_TIME.name,
            OutputTimeSetting.UP_OUTPUT_TIME.configKey, 1, 255, "cfgparam.seconds",
            upOutputTime, false));
      stopOutputTime = 1;
      configs.put(buildIntegerConfig(OutputTimeSetting.STOP_OUTPUT_TIME.name,
            OutputTimeSetting.STOP_OUTPUT_TIME.configKey, 1, 255, "cfgparam.seconds",
            stopOutputTime, false));
      downOutputTime = 1;
      configs.put(buildIntegerConfig(OutputTimeSetting.DOWN_OUTPUT_TIME.name,
            OutputTimeSetting.DOWN_OUTPUT_TIME.configKey, 1, 255, "cfgparam.seconds",
            downOutputTime, false));
      return configs;
   }

   @Override
   public final void onInterview(Callback callback)
   {
      // Steps are added in the order up, stop, down, and the chain is started with the interview
      // callback.
      new TaskChain("Vision Curtain Relay Module setup", callback)
            .add(new UpOutputCommand(this, "Setup UP Ouput Time"))
            .add(new StopOutputCommand(this, "Setup STOP Output Time"))
            .add(new DownOutputTimeStep(this, "Setup Down Output Time")).start();
   }

   @Override
   public final void setConfigValue(String configName, int configValue, Callback callback)
   {
      OutputTimeSetting setting = OutputTimeSetting.fromName(configName);
      String configSetting = String.valueOf(configValue);
      // The setting name is looked up by OutputTimeSetting.fromName and the value is sent as its
      // decimal string; the work is queued on taskGroup so it runs in order, and the step finishes
      // or fails the callback with its outcome.
      taskGroup.enqueue(new TimedOutputCommand(this, "set config command", setting, configSetting, callback));
   }

   public VisionCurtainRelayModule(byte nodeId, NodeIdSource idSource, ProgramCommands commands,
         CommandQueue commandQueue)
   {
      super(nodeId, idSource, commands, commandQueue);
      // The node is marked busy from construction. Both command handlers are enabled and
      // registered, association is turned off and the poll delay is 3600000.
      busy = true;
      binaryChannel = new ParamCommand(commands, commandQueue, nodeId, false, this);
      binaryChannel.setListener(this);
      binaryChannel.setEnabled(true);
      addCommandHandler(binaryChannel);
      levelChannel = new BasicSetHandler(commands, commandQueue, nodeId, false, this);
      levelChannel.setListener(this);
      levelChannel.setEnabled(true);
      addCommandHandler(levelChannel);
      enableAssociation(false, false);
      setPollDelay(3600000);
   }

   /**
    * Receives the ON/OFF state from onBytePairCommand; it stays null until setCallback runs.
    */
   private StateListener configListener;
   private int stopOutputTime;
   private int downOutputTime;

   public static boolean isSupported(int vendorId, int productTypeId, int productId)
   {
      return vendorId == 0x0109 && productTypeId == 0x200d && productId == 0x0d03;
   }
}
