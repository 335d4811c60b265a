/*
 * Translates thermostat command-class reports from the Zxt120 into capability property entries and
 * publishes them through the thermostat's stateListener. Mode reports also update the thermostat's
 * stored mode, and setpoint reports are converted to Celsius where needed. Supported-mode,
 * supported-setpoint and supported-fan-mode lists are mapped into capability sets. The
 * supported-setpoint handler also enqueues a GetSetpointsTask on configQueue, so learning which
 * setpoints exist leads to querying their values. Each handler dispatches at most one entry.
 * Reports with no capability counterpart are dropped or, for fan modes, folded together.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.FanMode;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.command2.ThermostatMode;
import com.dorlelia.haf.zwave.callback.UnusedCommand;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class ThermostatCallbacks extends UnusedCommand {
  final Zxt120 thermostat;

  private ThermostatCallbacks(Zxt120 thermostat) {
    this.thermostat = thermostat;
  }

  ThermostatCallbacks(Zxt120 thermostat, byte unused) {
    this(thermostat);
  }

  @Override
  public final void handleThermostatMode(ThermostatMode mode) {
    // The mapped mode is written into thermostat.mode first, because the entry below reads it
    // back. An unsupported mode returns early, leaving the stored mode unchanged and nothing
    // dispatched.
    switch (mode) {
      case OFF:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.OFF;
        break;
      case HEAT:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.HEAT;
        break;
      case COOL:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.COOL;
        break;
      case AUTO:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.AUTO;
        break;
      case ENERGY_SAVE_HEAT:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.ECO_HEAT;
        break;
      case ENERGY_SAVE_COOL:
        this.thermostat.mode = com.dorlelia.haf.b.capability.ThermostatMode.ECO_COOL;
        break;
      default:
        new StringBuilder("Remotec ZXT120: unsupported mode: ").append(mode);
        return;
    }
    // Reached only through one of the six mapped cases, each of which has just set the stored
    // mode, so the dispatched value always comes from this report.
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(ThermostatProperty.MODE, this.thermostat.mode ));
    this.thermostat.stateListener.dispatch(es);
  }

  /**
   * Operating-state reports neither change stored state nor dispatch anything.
   */
  @Override
  public final void handleOperatingState(OperatingState operatingState) {
  }

  @Override
  public final void handleSetpoint(SetpointType setpoint, int precision, double temperature) {
    // scale 1 is Fahrenheit; convert to Celsius
    if (precision == 1) {
      // For example, 68 with precision 1 becomes (68 − 32) × 5 / 9 = 20.0. Any other precision
      // leaves the value as reported.
      temperature = (temperature - 32) * 5 / 9;
    }
    // Setpoint types without a capability property return below without dispatching, so only
    // heating, cooling and their energy-save forms reach listeners.
    ThermostatProperty set = null;
    switch (setpoint) {
      case HEATING:
        set = ThermostatProperty.SETPOINT_HEAT;
        break;
      case COOLING:
        set = ThermostatProperty.SETPOINT_COOL;
        break;
      case ENERGY_SAVE_HEATING:
        set = ThermostatProperty.SETPOINT_ECO_HEAT;
        break;
      case ENERGY_SAVE_COOLING:
        set = ThermostatProperty.SETPOINT_ECO_COOL;
        break;
      default:
        new StringBuilder("Remotec ZXT120: unsupported setpoint: ").append(setpoint);
        return;
    }
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(set, temperature));
    thermostat.stateListener.dispatch(es);
  }

  @Override
  public final void handleFanMode(FanMode mode) {
    com.dorlelia.haf.b.capability.FanMode fanMode = null;
    // Several device fan modes collapse onto one capability mode. The auto variants become AUTO
    // and both circulation kinds become CIRCULATION. Fixed speeds and any unlisted mode become ON,
    // so every fan-mode report is dispatched.
    switch (mode) {
      case AUTO:
      case AUTO_MEDIUM:
      case AUTO_HIGH:
        fanMode = com.dorlelia.haf.b.capability.FanMode.AUTO;
        break;
      case CIRCULATION:
      case HUMIDITY_CICULATION:
        fanMode = com.dorlelia.haf.b.capability.FanMode.CIRCULATION;
        break;
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        fanMode = com.dorlelia.haf.b.capability.FanMode.ON;
        break;
    }
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(ThermostatProperty.FAN_MODE,
      fanMode));
    this.thermostat.stateListener.dispatch(es);
  }

  @Override
  public final void handleSet(Set<ThermostatMode> modes) {
    // Unmapped modes are skipped rather than stored as null, and the HashSet keeps each capability
    // mode once.
    Set<com.dorlelia.haf.b.capability.ThermostatMode> set =
        new HashSet<com.dorlelia.haf.b.capability.ThermostatMode>();
    for (ThermostatMode mode : modes) {
      com.dorlelia.haf.b.capability.ThermostatMode capabilityMode = null;
      switch (mode) {
        case OFF:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.OFF;
          break;
        case COOL:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.COOL;
          break;
        case HEAT:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.HEAT;
          break;
        case AUTO:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.AUTO;
          break;
        case ENERGY_SAVE_COOL:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.ECO_COOL;
          break;
        case ENERGY_SAVE_HEAT:
          capabilityMode = com.dorlelia.haf.b.capability.ThermostatMode.ECO_HEAT;
          break;
        default:
      }

      if (capabilityMode != null)
        set.add(capabilityMode);
    }
    // The set is dispatched even when empty, for example when the device lists only modes with no
    // counterpart.
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(ThermostatProperty.SUPPORTED_MODE, set));
    thermostat.stateListener.dispatch(es);
  }

  @Override
  public final void handleSetAlt(Set<SetpointType> types) {
    // Only the four setpoint types with a SetpointMode counterpart are added. Others are left out
    // of the dispatched set.
    Set<SetpointMode> set = new HashSet<SetpointMode>();
    for (SetpointType type : types) {
      SetpointMode mode = null;
      switch (type) {
        case COOLING:
          mode = SetpointMode.COOL;
          break;
        case HEATING:
          mode = SetpointMode.HEAT;
          break;
        case ENERGY_SAVE_COOLING:
          mode = SetpointMode.ECO_COOL;
          break;
        case ENERGY_SAVE_HEATING:
          mode = SetpointMode.ECO_HEAT;
          break;
        default:
      }

      if (mode != null)
        set.add(mode);
    }
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(ThermostatProperty.SUPPORTED_SETPOINT, set));
    thermostat.stateListener.dispatch(es);
    // The original types are enqueued, unmapped ones included, so GetSetpointsTask queries exactly
    // what the device reported. It is enqueued after the dispatch, so the supported-setpoint entry
    // goes out first.
    this.thermostat.configQueue.enqueue(new GetSetpointsTask(this, "get setpoints", types));
  }

  @Override
  public final void handleSetOther(Set<FanMode> modes) {
    // Only AUTO, LOW and CIRCULATION are mapped, with LOW standing for ON. Every other fan mode
    // adds nothing, so a device listing only MEDIUM and HIGH yields an empty supported set.
    com.dorlelia.haf.b.capability.FanMode fanMode;
    Set<com.dorlelia.haf.b.capability.FanMode> set 
      = new HashSet<com.dorlelia.haf.b.capability.FanMode>();
    for (FanMode mode : modes) {
      switch (mode) {
        case AUTO:
          fanMode = com.dorlelia.haf.b.capability.FanMode.AUTO;
          set.add(fanMode);
          break;
        case LOW:
          fanMode = com.dorlelia.haf.b.capability.FanMode.ON;
          set.add(fanMode);
          break;
        case CIRCULATION:
          fanMode = com.dorlelia.haf.b.capability.FanMode.CIRCULATION;
          set.add(fanMode);
          break;
        default:
      }
    }
    List<PropertyEntry> es = new LinkedList<PropertyEntry>();
    es.add(new PropertyEntry(ThermostatProperty.SUPPORTED_FAN_MODE, set));
    thermostat.stateListener.dispatch(es);
  }
}
