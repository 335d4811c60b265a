/*
 * Turns a boolean binary-switch report for the Zfm20 into one OPER on/off entry, ON for true and
 * OFF for false. It hands the entry to the BinarySwitchHandler given at construction, whose
 * dispatch publishes it. That same handler's setState sends state the other way, to the device.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;
import java.util.List;

final class SwitchReportListener implements FlagHandler {
  final Zfm20 device;

  private BinarySwitchHandler onOffHandler;

  public SwitchReportListener(Zfm20 device, BinarySwitchHandler onOffHandler) {
    this.device = device;
    this.onOffHandler = onOffHandler;
  }

  @Override
  public final void handleFlag(final boolean value) {
    List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
    OnOffState oo = value ? OnOffState.ON : OnOffState.OFF;
    entries.add(new PropertyEntry(OperationKind.OPER, oo));
    onOffHandler.dispatch(entries);
  }
}
