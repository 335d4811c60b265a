/*
 * Lists the module's parameter command codes, each stored as a byte; fromCode scans all constants
 * in turn and returns null for a code that matches none.
 */
package com.dorlelia.haf.zwave.node.tronico;

enum TronicoCommand
{
   START_OPENING(0x11), STOP_RUNNING(0x12), START_CLOSING(0x13), SET_TARGET_POSITION(0x14),
   GET_CURRENT_POSITION(0x15), CALIBRATION_MODE(0x1D);

   byte code;

   public static TronicoCommand fromCode(byte b)
   {
      for (TronicoCommand command : values())
      {
         if (command.code == b)
         {
            return command;
         }
      }
      return null;
   }

   TronicoCommand(int code)
   {
      this.code = ((byte) code);
   }
}
