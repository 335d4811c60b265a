/*
 * Turns a two-byte command report into an on/off update for the wall switch. The result goes as a
 * single OPER entry to the BasicSwitchHandler given at construction, and its dispatch publishes
 * it.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

import java.util.LinkedList;
import java.util.List;

final class BasicReportListener implements ByteCommandListener {
  final RemotecWallSwitch wallSwitch;

  private BasicSwitchHandler onOffHandler;

  public BasicReportListener(RemotecWallSwitch wallSwitch, BasicSwitchHandler onOffHandler) {
    this.wallSwitch = wallSwitch;
    this.onOffHandler = onOffHandler;
  }

  @Override
  public final void onBytePairCommand(final byte ts, final byte value) {
    List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
    // Any nonzero first byte counts as on: 0xFF or 0x63 give ON, and only 0 gives OFF. The second
    // byte plays no part.
    OnOffState oo = ts != 0 ? OnOffState.ON : OnOffState.OFF;
    entries.add(new PropertyEntry(OperationKind.OPER, oo));
    onOffHandler.dispatch(entries);
  }
}
