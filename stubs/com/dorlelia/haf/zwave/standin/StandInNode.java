/*
 * Stand-in for a Z-Wave device node, used with StandInStick (the stand-in for the USB Z-Wave
 * stick). It keeps a switch level, a sensor reading, meter readings, a door lock mode, a thermostat
 * mode and setpoints, and answers the command classes it lists: basic, binary and multilevel switch,
 * multilevel sensor (version 1), meter, door lock, thermostat mode and setpoint, manufacturer
 * specific and version.
 */
package com.dorlelia.haf.zwave.standin;

public final class StandInNode {
    private final int basicType;
    private final int genericType;
    private final int specificType;
    private final byte[] commandClasses;
    private final int manufacturerId;
    private final int productType;
    private final int productId;
    private final int sensorType;
    private int level;
    private int sensorTenths;
    private int energyHundredths;
    private int powerTenths;
    private int lockMode;
    private int thermostatMode;
    private final java.util.Map<Integer, Integer> setpointTenths = new java.util.TreeMap<Integer, Integer>();
    int nodeId;

    /**
     * @param genericType  generic device class sent in the node information frame
     * @param commandClasses command classes the node lists and answers
     * @param sensorType   multilevel sensor type it reports (1 = air temperature, in 0.1 Celsius)
     */
    public StandInNode(int genericType, int specificType, byte[] commandClasses, int manufacturerId,
                       int productType, int productId, int sensorType) {
        this.basicType = 0x04;
        this.genericType = genericType;
        this.specificType = specificType;
        this.commandClasses = commandClasses.clone();
        this.manufacturerId = manufacturerId;
        this.productType = productType;
        this.productId = productId;
        this.sensorType = sensorType;
    }

    /** A listening binary switch that also reports the air temperature. */
    public static StandInNode switchWithTemperature() {
        return new StandInNode(0x10, 0x01, new byte[] {0x25, 0x31, 0x72, (byte) 0x86}, 0x0086, 0x0003, 0x0006, 1);
    }

    /** 0 before inclusion and after exclusion. */
    public synchronized int getNodeId() {
        return nodeId;
    }

    public synchronized boolean isOn() {
        return level != 0;
    }

    public synchronized int getLevel() {
        return level;
    }

    /** Sets the reading the next sensor report carries. */
    public synchronized void setSensorValue(double value) {
        sensorTenths = (int) Math.round(value * 10);
    }

    /** Sets the electric meter readings (kWh and W) the next meter reports carry. */
    public synchronized void setMeterValues(double kwh, double watts) {
        energyHundredths = (int) Math.round(kwh * 100);
        powerTenths = (int) Math.round(watts * 10);
    }

    /** Door lock mode (0x00 unsecured ... 0xFF secured). */
    public synchronized int getLockMode() {
        return lockMode;
    }

    /** Thermostat mode (0 off, 1 heat, 2 cool, 3 auto ...). */
    public synchronized int getThermostatMode() {
        return thermostatMode;
    }

    /** Setpoint of a type (1 heating, 2 cooling), in degrees; NaN when never set. */
    public synchronized double getSetpoint(int type) {
        Integer tenths = setpointTenths.get(type);
        return tenths == null ? Double.NaN : tenths / 10.0;
    }

    /** Basic, generic and specific class, then the command classes. */
    synchronized byte[] nodeInformation() {
        byte[] info = new byte[3 + commandClasses.length];
        info[0] = (byte) basicType;
        info[1] = (byte) genericType;
        info[2] = (byte) specificType;
        System.arraycopy(commandClasses, 0, info, 3, commandClasses.length);
        return info;
    }

    private boolean lists(int commandClass) {
        if (commandClass == 0x20)
            return true;
        for (byte cc : commandClasses)
            if ((cc & 0xff) == commandClass)
                return true;
        return false;
    }

    /** Handles one application command; returns the report to send back, or null for none. */
    synchronized byte[] handle(byte[] command) {
        if (command.length < 2 || !lists(command[0] & 0xff))
            return null;
        int commandClass = command[0] & 0xff;
        int cmd = command[1] & 0xff;
        switch (commandClass) {
            case 0x20:
                if (cmd == 0x01 && command.length > 2) {
                    level = command[2] & 0xff;
                    return null;
                }
                return cmd == 0x02 ? new byte[] {0x20, 0x03, (byte) level} : null;
            case 0x25:
                if (cmd == 0x01 && command.length > 2) {
                    level = command[2] == 0 ? 0 : 0xff;
                    return null;
                }
                return cmd == 0x02 ? new byte[] {0x25, 0x03, (byte) level} : null;
            case 0x26:
                if (cmd == 0x01 && command.length > 2) {
                    int value = command[2] & 0xff;
                    level = value == 0xff ? 99 : Math.min(value, 99);
                    return null;
                }
                return cmd == 0x02 ? new byte[] {0x26, 0x03, (byte) level} : null;
            case 0x32:
                if (cmd == 0x01) {
                    // scale 0 (kWh) unless the get asks for scale 2 (W)
                    int scale = command.length > 2 ? (command[2] >> 3) & 0x03 : 0;
                    int value = scale == 2 ? powerTenths : energyHundredths;
                    int precision = scale == 2 ? 1 : 2;
                    return new byte[] {0x32, 0x02, 0x01, (byte) ((precision << 5) | (scale << 3) | 4),
                            (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
                }
                if (cmd == 0x03)
                    return new byte[] {0x32, 0x04, 0x01, 0x05};
                return null;
            case 0x62:
                if (cmd == 0x01 && command.length > 2) {
                    lockMode = command[2] & 0xff;
                    return null;
                }
                return cmd == 0x02 ? new byte[] {0x62, 0x03, (byte) lockMode, 0x00, 0x00, (byte) 0xFE, (byte) 0xFE} : null;
            case 0x40:
                if (cmd == 0x01 && command.length > 2) {
                    thermostatMode = command[2] & 0x1f;
                    return null;
                }
                if (cmd == 0x02)
                    return new byte[] {0x40, 0x03, (byte) thermostatMode};
                if (cmd == 0x04)
                    return new byte[] {0x40, 0x05, 0x0F};
                return null;
            case 0x43:
                if (cmd == 0x01 && command.length > 4) {
                    int size = command[3] & 0x07;
                    int precision = (command[3] & 0xe0) >> 5;
                    int raw = 0;
                    for (int i = 0; i < size && 4 + i < command.length; i++)
                        raw = (raw << 8) | (command[4 + i] & 0xff);
                    if (size > 0 && size < 4)
                        raw = (raw << (32 - 8 * size)) >> (32 - 8 * size);
                    setpointTenths.put(command[2] & 0x0f, (int) Math.round(raw * 10 / Math.pow(10, precision)));
                    return null;
                }
                if (cmd == 0x02 && command.length > 2) {
                    int type = command[2] & 0x0f;
                    Integer tenths = setpointTenths.get(type);
                    int value = tenths == null ? 200 : tenths;
                    return new byte[] {0x43, 0x03, (byte) type, (byte) ((1 << 5) | 2), (byte) (value >> 8), (byte) value};
                }
                if (cmd == 0x04)
                    return new byte[] {0x43, 0x05, 0x06};
                return null;
            case 0x31:
                if (cmd == 0x04) {
                    // precision 1, scale 0, two value bytes
                    return new byte[] {0x31, 0x05, (byte) sensorType, (byte) ((1 << 5) | 2),
                            (byte) (sensorTenths >> 8), (byte) sensorTenths};
                }
                if (cmd == 0x01)
                    return new byte[] {0x31, 0x02, (byte) (1 << (sensorType - 1))};
                if (cmd == 0x03 && command.length > 2)
                    return new byte[] {0x31, 0x06, command[2], 0x01};
                return null;
            case 0x72:
                if (cmd == 0x04) {
                    return new byte[] {0x72, 0x05, (byte) (manufacturerId >> 8), (byte) manufacturerId,
                            (byte) (productType >> 8), (byte) productType, (byte) (productId >> 8), (byte) productId};
                }
                return null;
            case 0x86:
                if (cmd == 0x11)
                    return new byte[] {(byte) 0x86, 0x12, 0x03, 0x04, 0x05, 0x01, 0x00};
                if (cmd == 0x13 && command.length > 2)
                    return new byte[] {(byte) 0x86, 0x14, command[2], (byte) (lists(command[2] & 0xff) ? 1 : 0)};
                return null;
            default:
                return null;
        }
    }
}
