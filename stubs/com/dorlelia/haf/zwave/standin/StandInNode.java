/*
 * Stand-in for a Z-Wave device node, used with StandInStick (the stand-in for the USB Z-Wave
 * stick). It keeps a switch level, sensor readings, meter readings, a door lock mode, a thermostat
 * mode, setpoints and fan mode (its operating state follows from them), notification events,
 * configuration parameters, user codes, schedule slots, association groups (with endpoint
 * members), a wake-up interval and a battery level, and answers the command classes it lists:
 * basic, binary and multilevel switch, multilevel sensor, binary sensor, meter, door lock (a set answered by its
 * operation report), thermostat mode, setpoint, operating state and fan mode, notification,
 * configuration, user code, schedule entry lock, association, multi channel association, wake up,
 * battery, manufacturer specific and version, and commands in CRC-16 encapsulation; with endpoints (withEndpoints) also multi channel,
 * each endpoint keeping its own state and answering the commands encapsulated for it.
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
    private final java.util.Map<Integer, Integer> sensorTenths = new java.util.TreeMap<Integer, Integer>();
    private int energyHundredths;
    private int powerTenths;
    private int lockMode;
    private int thermostatMode;
    private final java.util.Map<Integer, Integer> setpointTenths = new java.util.TreeMap<Integer, Integer>();
    /** Fan mode (0 auto, 1 low, 3 high ...), with bit 7 set while the fan is off. */
    private int fanMode;
    /** Last event of each notification type (0 idle). */
    private final java.util.Map<Integer, Integer> notifications = new java.util.TreeMap<Integer, Integer>();
    /** Configuration parameter values, as the bytes of their size. */
    private final java.util.Map<Integer, byte[]> parameters = new java.util.TreeMap<Integer, byte[]>();
    /** Sizes of the parameters the device keeps in a size of its own; any other keeps the size it was set in. */
    private final java.util.Map<Integer, Integer> parameterSizes = new java.util.TreeMap<Integer, Integer>();
    /** User codes of the occupied slots 1..USER_CODES. */
    private final java.util.Map<Integer, String> userCodes = new java.util.TreeMap<Integer, String>();
    private static final int USER_CODES = 10;
    /** Members of the association groups 1..ASSOCIATION_GROUPS. */
    private final java.util.Map<Integer, java.util.TreeSet<Integer>> groups = new java.util.TreeMap<Integer, java.util.TreeSet<Integer>>();
    private static final int ASSOCIATION_GROUPS = 1;
    private static final int GROUP_SIZE = 5;
    private final int battery = 100;
    /** Endpoint members of the association groups, as node id << 8 | endpoint. */
    private final java.util.Map<Integer, java.util.TreeSet<Integer>> endpointMembers = new java.util.TreeMap<Integer, java.util.TreeSet<Integer>>();
    /** Wake-up interval in seconds and the node its notifications go to. */
    private int wakeUpSeconds = 3600;
    private int wakeUpNode;
    /** Its wake-up interval cannot be changed: minimum, maximum and default are the interval, the step 0. */
    private boolean fixedWakeUp;
    /** Endpoints 1..n, each a node of its own kind (none: not multi channel). */
    private final java.util.List<StandInNode> endpoints = new java.util.ArrayList<StandInNode>();
    /**
     * Schedule entry lock slots by user and slot (user << 8 | slot): a week day one's day, start and
     * stop hour and minute; a year day one's start and stop year, month, day, hour and minute.
     */
    private final java.util.Map<Integer, byte[]> weekDays = new java.util.TreeMap<Integer, byte[]>();
    private final java.util.Map<Integer, byte[]> yearDays = new java.util.TreeMap<Integer, byte[]>();
    private static final int WEEK_DAY_SLOTS = 7;
    private static final int YEAR_DAY_SLOTS = 1;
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

    /** Has the node keep a configuration parameter in a size of its own, as its device does: it stores and reports it in that many bytes. */
    public synchronized StandInNode withParameterSize(int parameter, int size) {
        parameterSizes.put(parameter, size);
        return this;
    }

    /**
     * Gives the node endpoints 1..count, each of its own generic and specific class with the
     * command classes the node lists but for the multi channel, association, manufacturer,
     * version and wake-up ones.
     */
    public synchronized StandInNode withEndpoints(int count) {
        java.io.ByteArrayOutputStream classes = new java.io.ByteArrayOutputStream();
        for (byte cc : commandClasses) {
            int c = cc & 0xff;
            if (c != 0x60 && c != 0x8E && c != 0x85 && c != 0x72 && c != 0x86 && c != 0x84)
                classes.write(c);
        }
        for (int i = 0; i < count; i++)
            endpoints.add(new StandInNode(genericType, specificType, classes.toByteArray(), manufacturerId, productType, productId, sensorType));
        return this;
    }

    /** Endpoint 1..n. */
    public synchronized StandInNode getEndpoint(int endpoint) {
        return endpoints.get(endpoint - 1);
    }

    /** Node id << 8 | endpoint of the endpoint members of an association group. */
    public synchronized java.util.Set<Integer> getEndpointGroup(int group) {
        java.util.TreeSet<Integer> members = endpointMembers.get(group);
        return members == null ? new java.util.TreeSet<Integer>() : new java.util.TreeSet<Integer>(members);
    }

    /** Gives the node a fixed wake-up interval, as a device that allows no other. */
    public synchronized StandInNode withFixedWakeUp() {
        fixedWakeUp = true;
        return this;
    }

    /** Wake-up interval in seconds. */
    public synchronized int getWakeUpSeconds() {
        return wakeUpSeconds;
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
        sensorTenths.put(sensorType, (int) Math.round(value * 10));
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

    /** Fan mode (0 auto, 1 low, 3 high ...), with bit 7 set while the fan is off. */
    public synchronized int getFanMode() {
        return fanMode;
    }

    /** Setpoint of a type (1 heating, 2 cooling), in degrees; NaN when never set. */
    public synchronized double getSetpoint(int type) {
        Integer tenths = setpointTenths.get(type);
        return tenths == null ? Double.NaN : tenths / 10.0;
    }

    /** The user code kept in a slot; null when the slot is free. */
    public synchronized String getUserCode(int slot) {
        return userCodes.get(slot);
    }

    /** Node ids in an association group. */
    public synchronized java.util.Set<Integer> getGroup(int group) {
        java.util.TreeSet<Integer> members = groups.get(group);
        return members == null ? new java.util.TreeSet<Integer>() : new java.util.TreeSet<Integer>(members);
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
            case 0x56: // CRC-16 encapsulation: the command inside is handled and answered plainly
                return cmd == 0x01 && command.length > 5 ? handle(java.util.Arrays.copyOfRange(command, 2, command.length - 2)) : null;
            case 0x30: // a binary sensor's state: idle, or detected while the level is set
                return cmd == 0x02 ? new byte[] {0x30, 0x03, (byte) (level == 0 ? 0 : 0xff)} : null;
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
                // a set is followed by the operation report of the new mode, as a lock sends it
                if (cmd == 0x01 && command.length > 2)
                    lockMode = command[2] & 0xff;
                return cmd == 0x01 || cmd == 0x02 ? new byte[] {0x62, 0x03, (byte) lockMode, 0x00, 0x00, (byte) 0xFE, (byte) 0xFE} : null;
            case 0x4E: {
                // week day (set 3, get 4) and year day (set 6, get 7) slots, erased by action 0; an unset one reports 0xFF
                java.util.Map<Integer, byte[]> slots = cmd < 0x06 ? weekDays : yearDays;
                if ((cmd == 0x03 || cmd == 0x06) && command.length > 4) {
                    if (command[2] == 0)
                        slots.remove((command[3] & 0xff) << 8 | command[4] & 0xff);
                    else
                        slots.put((command[3] & 0xff) << 8 | command[4] & 0xff, java.util.Arrays.copyOfRange(command, 5, command.length));
                    return null;
                }
                if ((cmd == 0x04 || cmd == 0x07) && command.length > 3) {
                    byte[] slot = slots.get((command[2] & 0xff) << 8 | command[3] & 0xff);
                    if (slot == null) {
                        slot = new byte[cmd == 0x04 ? 5 : 10];
                        java.util.Arrays.fill(slot, (byte) 0xFF);
                    }
                    byte[] report = java.util.Arrays.copyOf(new byte[] {0x4E, (byte) (cmd + 1), command[2], command[3]}, 4 + slot.length);
                    System.arraycopy(slot, 0, report, 4, slot.length);
                    return report;
                }
                if (cmd == 0x0B) // no time zone or daylight saving offset
                    return new byte[] {0x4E, 0x0C, 0x00, 0x00, 0x00};
                return cmd == 0x09 ? new byte[] {0x4E, 0x0A, WEEK_DAY_SLOTS, YEAR_DAY_SLOTS} : null;
            }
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
                    // the type asked for (version 5) or the node's own; precision 1, scale 0, two value bytes
                    int type = command.length > 2 && command[2] != 0 ? command[2] & 0xff : sensorType;
                    Integer tenths = sensorTenths.get(type);
                    int value = tenths == null ? 0 : tenths;
                    return new byte[] {0x31, 0x05, (byte) type, (byte) ((1 << 5) | 2), (byte) (value >> 8), (byte) value};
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
                if (cmd == 0x13 && command.length > 2) {
                    // version 1, the meter, wake-up and multi channel association version 2 (the meter's supported get
                    // and W scale, the wake-up intervals, endpoint members), the multi channel version 3 (its encapsulation)
                    int version = !lists(command[2] & 0xff) ? 0 : command[2] == 0x32 || command[2] == (byte) 0x84 || command[2] == (byte) 0x8E ? 2
                            : command[2] == 0x60 ? 3 : 1;
                    return new byte[] {(byte) 0x86, 0x14, command[2], (byte) version};
                }
                return null;
            case 0x42: {
                if (cmd != 0x02)
                    return null;
                // heating under the heating setpoint in heat mode, cooling over the cooling one in cool mode
                int air = sensorTenths.containsKey(1) ? sensorTenths.get(1) : 0;
                int heat = setpointTenths.containsKey(1) ? setpointTenths.get(1) : 200;
                int cool = setpointTenths.containsKey(2) ? setpointTenths.get(2) : 200;
                int state = thermostatMode == 1 && air < heat ? 1 : thermostatMode == 2 && air > cool ? 2 : 0;
                return new byte[] {0x42, 0x03, (byte) state};
            }
            case 0x44:
                if (cmd == 0x01 && command.length > 2) {
                    fanMode = command[2] & 0x8f;
                    return null;
                }
                if (cmd == 0x02)
                    return new byte[] {0x44, 0x03, (byte) fanMode};
                if (cmd == 0x04) // auto, low and high
                    return new byte[] {0x44, 0x05, 0x0B};
                return null;
            case 0x71:
                if (cmd == 0x04 && command.length > 3) {
                    int type = command[3] & 0xff;
                    Integer event = notifications.get(type);
                    return new byte[] {0x71, 0x05, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) type, (byte) (event == null ? 0 : event), 0x00};
                }
                if (cmd == 0x06 && command.length > 3) {
                    if (!notifications.containsKey(command[2] & 0xff))
                        notifications.put(command[2] & 0xff, 0);
                    return null;
                }
                if (cmd == 0x07) {
                    byte[] mask = new byte[4];
                    for (int type : notifications.keySet())
                        mask[type / 8] |= (byte) (1 << (type % 8));
                    return new byte[] {0x71, 0x08, (byte) mask.length, mask[0], mask[1], mask[2], mask[3]};
                }
                return null;
            case 0x70:
                if (cmd == 0x04 && command.length > 3) {
                    int size = command[3] & 0x07;
                    if ((command[3] & 0x80) != 0 || command.length < 4 + size)
                        parameters.remove(command[2] & 0xff);
                    else {
                        // the value set, signed, in the parameter's own size when it has one
                        long value = size == 0 ? 0 : command[4];
                        for (int i = 1; i < size; i++)
                            value = value << 8 | command[4 + i] & 0xff;
                        byte[] bytes = new byte[parameterSizes.getOrDefault(command[2] & 0xff, size)];
                        for (int i = bytes.length - 1; i >= 0; i--, value >>= 8)
                            bytes[i] = (byte) value;
                        parameters.put(command[2] & 0xff, bytes);
                    }
                    return null;
                }
                if (cmd == 0x05 && command.length > 2) {
                    byte[] value = parameters.get(command[2] & 0xff);
                    if (value == null)
                        value = new byte[parameterSizes.getOrDefault(command[2] & 0xff, 1)];
                    byte[] report = new byte[4 + value.length];
                    report[0] = 0x70;
                    report[1] = 0x06;
                    report[2] = command[2];
                    report[3] = (byte) value.length;
                    System.arraycopy(value, 0, report, 4, value.length);
                    return report;
                }
                return null;
            case 0x63:
                if (cmd == 0x01 && command.length > 3) {
                    int slot = command[2] & 0xff;
                    if (command[3] == 0x01)
                        userCodes.put(slot, new String(command, 4, command.length - 4, java.nio.charset.StandardCharsets.US_ASCII));
                    else
                        userCodes.remove(slot);
                    return null;
                }
                if (cmd == 0x02 && command.length > 2) {
                    String code = userCodes.get(command[2] & 0xff);
                    byte[] text = code == null ? new byte[4] : code.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                    byte[] report = new byte[4 + text.length];
                    report[0] = 0x63;
                    report[1] = 0x03;
                    report[2] = command[2];
                    report[3] = (byte) (code == null ? 0x00 : 0x01);
                    System.arraycopy(text, 0, report, 4, text.length);
                    return report;
                }
                return cmd == 0x04 ? new byte[] {0x63, 0x05, USER_CODES} : null;
            case 0x85:
                if (cmd == 0x01 && command.length > 2) {
                    int group = command[2] & 0xff;
                    if (group < 1 || group > ASSOCIATION_GROUPS)
                        return null;
                    if (!groups.containsKey(group))
                        groups.put(group, new java.util.TreeSet<Integer>());
                    for (int i = 3; i < command.length && groups.get(group).size() < GROUP_SIZE; i++)
                        groups.get(group).add(command[i] & 0xff);
                    return null;
                }
                if (cmd == 0x02 && command.length > 2) {
                    return groupReport(0x85, command[2], getGroup(command[2] & 0xff), java.util.Collections.<Integer>emptySet());
                }
                if (cmd == 0x04) {
                    // no group: every group; no node ids: every member
                    for (int group = 1; group <= ASSOCIATION_GROUPS; group++) {
                        if (command.length > 2 && command[2] != 0 && (command[2] & 0xff) != group)
                            continue;
                        if (command.length <= 3)
                            groups.remove(group);
                        else if (groups.containsKey(group))
                            for (int i = 3; i < command.length; i++)
                                groups.get(group).remove(command[i] & 0xff);
                    }
                    return null;
                }
                return cmd == 0x05 ? new byte[] {(byte) 0x85, 0x06, ASSOCIATION_GROUPS} : null;
            case 0x80:
                return cmd == 0x02 ? new byte[] {(byte) 0x80, 0x03, (byte) battery} : null;
            case 0x84:
                if (cmd == 0x04 && command.length > 5) {
                    wakeUpSeconds = (command[2] & 0xff) << 16 | (command[3] & 0xff) << 8 | command[4] & 0xff;
                    wakeUpNode = command[5] & 0xff;
                    return null;
                }
                if (cmd == 0x05)
                    return new byte[] {(byte) 0x84, 0x06, (byte) (wakeUpSeconds >> 16), (byte) (wakeUpSeconds >> 8), (byte) wakeUpSeconds, (byte) wakeUpNode};
                if (cmd == 0x09 && fixedWakeUp)
                    return new byte[] {(byte) 0x84, 0x0A, (byte) (wakeUpSeconds >> 16), (byte) (wakeUpSeconds >> 8), (byte) wakeUpSeconds, (byte) (wakeUpSeconds >> 16),
                            (byte) (wakeUpSeconds >> 8), (byte) wakeUpSeconds, (byte) (wakeUpSeconds >> 16), (byte) (wakeUpSeconds >> 8), (byte) wakeUpSeconds, 0x00, 0x00, 0x00};
                if (cmd == 0x09) // minimum 5 min, maximum 1 day, default 1 h, step 1 min
                    return new byte[] {(byte) 0x84, 0x0A, 0x00, 0x01, 0x2C, 0x01, 0x51, (byte) 0x80, 0x00, 0x0E, 0x10, 0x00, 0x00, 0x3C};
                return null; // no more information (0x08): it sleeps again
            case 0x60: {
                if (endpoints.isEmpty())
                    return null;
                if (cmd == 0x07) // the endpoints, neither dynamic nor identical
                    return new byte[] {0x60, 0x08, 0x00, (byte) endpoints.size()};
                if (cmd == 0x09 && command.length > 2) {
                    int ep = command[2] & 0x7f;
                    if (ep < 1 || ep > endpoints.size())
                        return null;
                    byte[] info = endpoints.get(ep - 1).nodeInformation();
                    byte[] report = new byte[3 + info.length - 1];
                    report[0] = 0x60;
                    report[1] = 0x0A;
                    report[2] = (byte) ep;
                    System.arraycopy(info, 1, report, 3, info.length - 1);
                    return report;
                }
                if (cmd == 0x0B && command.length > 3) {
                    java.io.ByteArrayOutputStream found = new java.io.ByteArrayOutputStream();
                    found.write(0x60);
                    found.write(0x0C);
                    found.write(0x00);
                    found.write(command[2]);
                    found.write(command[3]);
                    for (int ep = 1; ep <= endpoints.size(); ep++) {
                        byte[] info = endpoints.get(ep - 1).nodeInformation();
                        if ((command[2] == (byte) 0xFF || command[2] == info[1]) && (command[3] == (byte) 0xFF || command[3] == info[2]))
                            found.write(ep);
                    }
                    return found.toByteArray();
                }
                if (cmd == 0x0D && command.length > 4) {
                    // encapsulated for an endpoint: its report goes back from it to the sender's endpoint
                    int ep = command[3] & 0x7f;
                    if (ep < 1 || ep > endpoints.size())
                        return null;
                    byte[] report = endpoints.get(ep - 1).handle(java.util.Arrays.copyOfRange(command, 4, command.length));
                    if (report == null)
                        return null;
                    byte[] encapsulated = new byte[4 + report.length];
                    encapsulated[0] = 0x60;
                    encapsulated[1] = 0x0D;
                    encapsulated[2] = (byte) ep;
                    encapsulated[3] = command[2];
                    System.arraycopy(report, 0, encapsulated, 4, report.length);
                    return encapsulated;
                }
                return null;
            }
            case 0x8E: {
                // node ids, then after a 0 marker node id and endpoint pairs (an endpoint with bit 7: a mask of endpoints 1..7)
                int group = command.length > 2 ? command[2] & 0xff : 0;
                if (cmd == 0x01 || cmd == 0x04) {
                    if (cmd == 0x01 && (group < 1 || group > ASSOCIATION_GROUPS))
                        return null;
                    java.util.Set<Integer> nodeIds = new java.util.TreeSet<Integer>(), pairs = new java.util.TreeSet<Integer>();
                    int i = 3;
                    for (; i < command.length && command[i] != 0; i++)
                        nodeIds.add(command[i] & 0xff);
                    for (i++; i + 1 < command.length; i += 2)
                        for (int ep = 1; ep <= 127; ep++)
                            if ((command[i + 1] & 0x80) == 0 ? ep == command[i + 1] : ep <= 7 && (command[i + 1] & 1 << (ep - 1)) != 0)
                                pairs.add((command[i] & 0xff) << 8 | ep);
                    for (int g = 1; g <= ASSOCIATION_GROUPS; g++) {
                        if (group != 0 && group != g)
                            continue;
                        if (!groups.containsKey(g))
                            groups.put(g, new java.util.TreeSet<Integer>());
                        if (!endpointMembers.containsKey(g))
                            endpointMembers.put(g, new java.util.TreeSet<Integer>());
                        if (cmd == 0x01) {
                            for (int id : nodeIds)
                                if (groups.get(g).size() + endpointMembers.get(g).size() < GROUP_SIZE)
                                    groups.get(g).add(id);
                            for (int pair : pairs)
                                if (groups.get(g).size() + endpointMembers.get(g).size() < GROUP_SIZE)
                                    endpointMembers.get(g).add(pair);
                        } else if (nodeIds.isEmpty() && pairs.isEmpty()) {
                            groups.get(g).clear();
                            endpointMembers.get(g).clear();
                        } else {
                            groups.get(g).removeAll(nodeIds);
                            endpointMembers.get(g).removeAll(pairs);
                        }
                    }
                    return null;
                }
                if (cmd == 0x02 && command.length > 2) {
                    return groupReport(0x8E, command[2], getGroup(group), getEndpointGroup(group));
                }
                return cmd == 0x05 ? new byte[] {(byte) 0x8E, 0x06, ASSOCIATION_GROUPS} : null;
            }
            default:
                return null;
        }
    }

    /**
     * A group's report (Association or Multi Channel Association, 0x03): its node members, then,
     * when it has node/endpoint pairs, the marker 0x00 and each pair.
     */
    private static byte[] groupReport(int commandClass, byte group, java.util.Set<Integer> members, java.util.Set<Integer> pairs) {
        byte[] report = new byte[5 + members.size() + (pairs.isEmpty() ? 0 : 1 + 2 * pairs.size())];
        report[0] = (byte) commandClass;
        report[1] = 0x03;
        report[2] = group;
        report[3] = GROUP_SIZE;
        int i = 5;
        for (int member : members)
            report[i++] = (byte) member;
        if (!pairs.isEmpty())
            report[i++] = 0x00;
        for (int pair : pairs) {
            report[i++] = (byte) (pair >> 8);
            report[i++] = (byte) pair;
        }
        return report;
    }
}
