/*
 * Turns a requested on/off state and percentage into a SET_TARGET_POSITION command for the
 * curtain. OFF maps to 0, switching on from off forces full open, and levels above 36 are shifted
 * down by one before sending.
 */
package com.dorlelia.haf.zwave.node.tronico;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class TargetLevelListener extends IntListener
{
   final TronicoCurtain curtain;

   @Override
   public final void onSet(OnOffState state, int percentage)
   {
      byte pos;
      if (state == OnOffState.OFF)
      {
         pos = 0;
      }
      else
      {
         pos = (byte) percentage;
      }
      // Switching ON while the curtain is recorded as OFF ignores the percentage; the 100 set here
      // then becomes 99 in the step below, which handleByte reads back as 100.
      if (curtain.powerState == OnOffState.OFF && state == OnOffState.ON)
      {
         pos = 100;
      }
      // the module skips one step above 36
      if (pos > 36)
      {
         pos--;
      }
      curtain.powerState = state;
      curtain.positionCommands.sendParam(TronicoCommand.SET_TARGET_POSITION.code,
            new byte[] { 0, pos }, new Callback(new Handler(), "set target position", null));
   }

   private TargetLevelListener(TronicoCurtain curtainRef)
   {
      curtain = curtainRef;
   }

   TargetLevelListener(TronicoCurtain curtainRef, byte ignored)
   {
      this(curtainRef);
   }
}
