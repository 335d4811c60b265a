/*
 * Drives a curtain module as a shade device. Target levels go out through TargetLevelListener as
 * SET_TARGET_POSITION parameters, and position reports come back through onByteArray and
 * handleByte, which turn them into an on/off and level pair for the shade listener. powerState is
 * shared with TargetLevelListener, which reads and sets it when sending, while handleByte sets it
 * from each report. setCallback must run before any report arrives, because handleByte dispatches
 * to the listener that setCallback creates. The interview reads the current position once.
 */
package com.dorlelia.haf.zwave.node.tronico;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ShadeDevice;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.ByteHandler;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class TronicoCurtain extends AbstractZWaveNode implements ByteHandler, ByteArrayListener
{
   private MultilevelSwitch levelControl;
   ParamCommand positionCommands;
   private IntListener levelListener;
   private final TaskGroup nameTag = new TaskGroup("Tronico Curtain");
   /**
    * Last known power state; it starts OFF, so the first ON request after start-up opens the
    * curtain fully.
    */
   OnOffState powerState = OnOffState.OFF;

   @Override
   protected final String getNodeName()
   {
      return "Tronic Curtain Controll Module";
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
      levelListener = new TargetLevelListener(this, (byte) 0);
      new ShadeDevice(callback, args[0], levelListener);
   }

   public static boolean isSupported(int vendorId, int productTypeId, int productId)
   {
      return vendorId == 0x0111 && productTypeId == 0x3000 && productId == 0x0050;
   }

   @Override
   public final void handleByte(byte value)
   {
      // Masks the byte to 0..255 so raw bytes above 127 compare as positive; a value of 254 is
      // skipped and dispatches nothing.
      int intval = value & 255;
      if (intval != 254)
      {
         // the module skips one step above 36, see TargetLevelListener
         if (intval > 36)
         {
            intval++;
         }
         // Example: a report of 50 becomes 51 above, and 100 becomes 101, which is clamped here to
         // 100.
         if (intval > 100)
         {
            intval = 100;
         }
         LinkedList<Object> values = new LinkedList<Object>();
         if (intval == 0)
         {
            values.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            powerState = OnOffState.OFF;
         }
         else
         {
            values.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            powerState = OnOffState.ON;
         }
         values.add(new PropertyEntry(LevelMode.LEVEL, Integer.valueOf(intval)));
         levelListener.dispatch(values);
      }
   }

   @Override
   public final void onByteArray(byte command, byte[] data)
   {
      if (TronicoCommand.fromCode(command) == TronicoCommand.GET_CURRENT_POSITION)
      {
         // Only the last byte of the payload is read as the position, so data must hold at least
         // one byte. Other command codes, including unknown ones for which fromCode gives null,
         // are ignored.
         handleByte(data[data.length - 1]);
      }
   }

   @Override
   public final void onInterview(Callback callback)
   {
      positionCommands.requestParam(TronicoCommand.GET_CURRENT_POSITION.code, new PositionReadTask(
            this, new Handler(), "get current position", callback));
   }

   public TronicoCurtain(byte nodeId, NodeIdSource idSource, ProgramCommands commands, CommandQueue commandQueue)
   {
      super(nodeId, idSource, commands, commandQueue);
      positionCommands = new ParamCommand(commands, commandQueue, nodeId, false, this);
      positionCommands.setListener(this);
      addCommandHandler(positionCommands);
      levelControl = new MultilevelSwitch(commands, commandQueue, nodeId, false, this);
      levelControl.setListener(this);
      addCommandHandler(levelControl);
      // Both handlers are registered with this node as their listener, and the poll delay is set
      // to 3600000.
      setPollDelay(3600000);
   }
}
