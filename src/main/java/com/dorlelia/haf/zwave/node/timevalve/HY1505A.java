/*
 * Recognises one device by its manufacturer, product type and product id, and runs it with the
 * inherited GasLock behaviour. It changes only the reported node name, and its constructor passes
 * every argument straight to GasLock.
 */
package com.dorlelia.haf.zwave.node.timevalve;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.node.dorlelia.GasLock;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class HY1505A extends GasLock
{
   public static boolean isSupported(int manufacturerId, int productType, int productId)
   {
      return manufacturerId == 0x022A && productType == 0x0100 && productId == 0x0100;
   }

   @Override
   protected final String getNodeName()
   {
      return "TimeValve Smart";
   }

   public HY1505A(byte nodeId, NodeIdSource idSource, ProgramCommands commands, CommandQueue commandQueue)
   {
      super(nodeId, idSource, commands, commandQueue);
   }
}
