/*
 * Routes meter reports for the Zct110 by unit. Electric readings in kWh go to onKwhReport and
 * those in watts go to onWattReport. Other meter types or units reach neither method. The detailed
 * and the plain report paths apply the same routing, so the meter sees identical calls in either
 * form.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.zwave.command2.MeterDirection;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

final class MeterReportHandler extends ValueReporter {
  final Zct110 meter;

  MeterReportHandler(Zct110 meter) {
    this.meter = meter;
  }

  @Override
  public final void reportDetailed(UtilityType meterType, MeterDirection direction,
    MeterUnit scale, double value, int precision, double standardValue) {
    // Only meter type, scale and value matter here. Direction, precision and standardValue change
    // neither which method runs nor the value it gets.
    if (meterType != UtilityType.Electric) {
      new StringBuilder("wrong meter: ").append(meterType);
    } else if (scale == MeterUnit.KWh) {
      this.meter.onKwhReport(value);
    } else if (scale == MeterUnit.W) {
      this.meter.onWattReport(value);
    } else {
      new StringBuilder("invalid scale: ").append(scale);
    }
  }

  @Override
  public final void reportDouble(UtilityType meterType, MeterDirection direction, MeterUnit scale,
      double value) {
    // For example, an electric report of 12.5 with scale W calls onWattReport(12.5).
    if (meterType != UtilityType.Electric) {
      new StringBuilder("wrong meter: ").append(meterType);
    } else if (scale == MeterUnit.KWh) {
      this.meter.onKwhReport(value);
    } else if (scale == MeterUnit.W) {
      this.meter.onWattReport(value);
    } else {
      new StringBuilder("invalid scale: ").append(scale);
    }
  }
}
