/*
 * Lists alarm types with their one-byte wire values. fromValue scans every constant and throws
 * IllegalArgumentException when none matches.
 */
package com.dorlelia.haf.zwave.command2;

/**
 * Alarm type
 */
public enum AlarmType {
  
  GENERAL(0x0),
  SMOKE(0x1),
  CO(0x2),
  CO2(0x3),
  HEAT(0x4),
  WATER_LEAK(0x5),
  RETURN_FIRST_ALARM_ON_SUPPORTED_LIST(0xFF);

  private byte value;
  
  private AlarmType(int value) {
    // The cast turns 0xFF into -1, so fromValue((byte) 0xFF) returns
    // RETURN_FIRST_ALARM_ON_SUPPORTED_LIST.
    this.value = (byte) value;
  }
  
  public final byte getValue() {
    return this.value;
  }

  public static AlarmType fromValue(byte value) {
    for (AlarmType e : AlarmType.values()) {
      if (e.value == value) {
        return e;
      }
    }
    throw new IllegalArgumentException("invalid value");
  }
}
