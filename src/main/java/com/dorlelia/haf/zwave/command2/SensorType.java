/*
 * Lists multilevel sensor types with wire values 0x01 to 0x1F, one constant per value with no
 * gaps. fromValue scans all 31 constants and throws IllegalArgumentException for 0x00 or any value
 * above 0x1F. The sensor class catches that exception to drop a report or skip a bitmask bit.
 */
package com.dorlelia.haf.zwave.command2;

/**
 * Sensor type
 */
public enum SensorType {

  Temperature(0x1),
  General(0x2),
  Luminance(0x3),
  Power(0x4),
  Humidity(0x5),
  Velocity(0x6),
  Direction(0x7),
  AtmosphericPressure(0x8),
  BarometricPressure(0x9),
  SolarRadiation(0xA),
  DewPoint(0xB),
  RainRate(0xC),
  TideLevel(0xD),
  Weigt(0xE),
  Voltage(0xF),
  Current(0x10),
  CO2Level(0x11),
  AirFlow(0x12),
  TankCapcity(0x13),
  Distance(0x14),
  AnglePosition(0x15),
  Rotation(0x16),
  WaterTemperature(0x17),
  SoilTemperature(0x18),
  SeismicIntensity(0x19),
  SeismicMagnitude(0x1A),
  Ultraviolet(0x1B),
  ElectricalResistivity(0x1C),
  ElectricalConductivity(0x1D),
  Loudness(0x1E),
  Moisture(0x1F);

  private byte value;
  
  private SensorType(int value) {
    this.value = (byte) value;
  }

  public final byte getValue() {
    return this.value;
  }

  public static SensorType fromValue(byte value) {
    for (SensorType e : SensorType.values()) {
      if (e.value == value) {
        return e;
      }
    }
    throw new IllegalArgumentException("invalid value");
  }
}
