/*
 * Thermostat modes with their protocol codes 0 to 13; fromCode returns the mode whose code equals
 * the given byte, by linear search, and throws IllegalArgumentException when none matches, which
 * the command handlers catch and log.
 */
package com.dorlelia.haf.zwave.command2;

public enum ThermostatMode {

    OFF(0),
    HEAT(1),
    COOL(2),
    AUTO(3),

    AUXILIAR_EMERGENCY_HEAT(4),
    RESUME(5),
    FAN_ONLY(6),
    FURNACE(7),
    DRY_AIR(8),
    MOIST_AIR(9),
    AUTO_CHANGEOVER(10),
    ENERGY_SAVE_HEAT(11),
    ENERGY_SAVE_COOL(12),
    AWAY(13);

    final byte value;

    private ThermostatMode(int value) {
        this.value = (byte) value;
    }

    // Looks up the mode by its protocol value.
    static ThermostatMode fromCode(final byte code) {
        for (final ThermostatMode t : values()) {
            if (t.value == code) {
                return t;
            }
        }
        throw new IllegalArgumentException("no such mode");
    }

}
