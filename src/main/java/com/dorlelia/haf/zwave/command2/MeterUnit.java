/*
 * Unit codes only make sense within a utility type: code 0 is KWh for electric but CubicMeters for
 * gas and water. Lookups therefore go through fromTypeAndCode, which searches the table for that
 * type and throws IllegalArgumentException when nothing matches.
 */
package com.dorlelia.haf.zwave.command2;

public enum MeterUnit {
    KWh(0),
    KVAh(1),
    W(2),
    PulseCount(3),
    V(4),
    A(5),
    PowerFactor(6),

    CubicMeters(0),
    CubicFeet(1),
    USGallons(3);

    /**
     * Gas shares PulseCount (code 3) with electric. For water, code 3 is USGallons and code 2
     * throws.
     */
    private static MeterUnit[] electricUnits = {KWh, KVAh, W, PulseCount, V, A, PowerFactor};
    private static MeterUnit[] gasUnits = {CubicMeters, CubicFeet, PulseCount};
    private static MeterUnit[] waterUnits = {CubicMeters, CubicFeet, USGallons};

    int code;

    private MeterUnit(int code) { this.code = code; }

    public static MeterUnit fromTypeAndCode(UtilityType type, int code) {
        MeterUnit[] typeUnits = null;
        switch (type) {
            case Electric: typeUnits = electricUnits; break;
            case Gas: typeUnits = gasUnits; break;
            case Water: typeUnits = waterUnits; break;
        }
        if (typeUnits != null) {
            for (MeterUnit v : typeUnits) {
                if (v.code == code) return v;
            }
        }
        throw new IllegalArgumentException("invalid value");
    }

    public final int getCode() {
        return code;
    }
}
