/*
 * Converts a boolean binary-switch report for the Zct110 meter into a single OPER entry, with true
 * becoming ON and false becoming OFF. It publishes the entry through the meter's meterCallback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.FlagHandler;

import java.util.LinkedList;
import java.util.List;

final class BinarySwitchListener implements FlagHandler {
  final Zct110 meter;

  BinarySwitchListener(Zct110 meter) {
    this.meter = meter;
  }

  @Override
  public final void handleFlag(boolean flag) {
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    OnOffState state = flag ? OnOffState.ON : OnOffState.OFF;
    es.add(new PropertyEntry(OperationKind.OPER, state));
    // The entry is routed through the meter rather than a handler held here, so whatever
    // meterCallback holds at report time receives it.
    this.meter.meterCallback.dispatch(es);
  }
}
