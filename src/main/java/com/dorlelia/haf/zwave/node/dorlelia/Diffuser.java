/*
 * Device node for a diffuser matched by manufacturer 0x14d, product 0x201 and config 1. A
 * multilevel switch handler serves interview, start and fetch, which all just request its report;
 * a ParamCommand handler carries the two settings, flavor as parameter 1 and light colour as
 * parameter 2; a ControlCommand handler reports to DiffuserReadyListener. buildConfigs describes
 * both settings as JSON, and setConfigValue and setConfigText turn chosen values into parameter
 * writes.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.MultilevelSwitch;
import com.dorlelia.haf.device.ValveComponent;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONArray;

public class Diffuser extends AbstractZWaveNode {
    /**
     * This fully qualified command2 MultilevelSwitch is the Z-Wave handler; the imported device
     * MultilevelSwitch used in setCallback is a different class.
     */
    com.dorlelia.haf.zwave.command2.MultilevelSwitch multilevelSwitchCc;
    ParamCommand binarySwitchCc;
    private ControlCommand notificationCc;
    private int flavorIndex;
    private LedColor lightColor;

    public Diffuser(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands gw, CommandQueue queue) {
        super(nodeId, nodeIdSource, gw, queue);
        multilevelSwitchCc = new com.dorlelia.haf.zwave.command2.MultilevelSwitch(gw, queue, nodeId, false, this);
        addCommandHandler(multilevelSwitchCc);
        // busy is inherited from AbstractZWaveNode; nothing in this class sets it back to false.
        busy = true;

        // isSecureEnabled() is read once here, so the ParamCommand's secure flag follows the state
        // at construction, while the switch handler is always non-secure.
        binarySwitchCc = new ParamCommand(gw, queue, nodeId, isSecureEnabled(), this);
        addCommandHandler(binarySwitchCc);
        notificationCc = new ControlCommand(gw, queue, nodeId, this);
        notificationCc.setListener(new DiffuserReadyListener(this));
        addCommandHandler(notificationCc);

        enableAssociation(false, false);
        enablePolling(0x36ee80);
    }

    public static boolean isSupported(int manuId, int product, int productCfg) {
        return manuId == 0x14d && product == 0x201 && productCfg == 1;
    }

    @Override
    public final int getCommandClass() {
        return 2;
    }

    @Override
    protected final String getNodeName() {
        return "Dorlelia Diffuser";
    }

    @Override
    public final void setCallback(ZwaveDevice zwavedevice, int ai[]) {
        super.setCallback(zwavedevice, ai);
        // ai must hold at least two indexes: ai[0] binds the valve component and ai[1] the
        // multilevel switch, whose SwitchCommand is built with byte 0.
        new ValveComponent(zwavedevice, ai[0], new NoopCallback(this), new DiffuserRemainingTimeControl(this));
        new MultilevelSwitch(zwavedevice, ai[1], 2, new SwitchCommand(this, (byte) 0));
    }

    @Override
    protected final JSONArray buildConfigs() {
        // Each call resets flavorIndex to 1 and lightColor to BLUE, so the defaults offered are
        // always flavor 1 in the range 1 to 3 and the blue display name.
        JSONArray configs = new JSONArray();
        flavorIndex = 1;
        configs.put(buildIntegerConfig("flavor", "cfgparam.flavor", 1, 3, "", flavorIndex, false));
        lightColor = LedColor.BLUE;
        // All eight colours are listed by configKey and displayName, in an order that differs from
        // the byte codes setConfigText sends.
        JSONArray colors = new JSONArray();
        colors.put(buildListItem(LedColor.BLACK.configKey, LedColor.BLACK.displayName));
        colors.put(buildListItem(LedColor.RED.configKey, LedColor.RED.displayName));
        colors.put(buildListItem(LedColor.GREEN.configKey, LedColor.GREEN.displayName));
        colors.put(buildListItem(LedColor.BLUE.configKey, LedColor.BLUE.displayName));
        colors.put(buildListItem(LedColor.CYAN.configKey, LedColor.CYAN.displayName));
        colors.put(buildListItem(LedColor.MAGENTA.configKey, LedColor.MAGENTA.displayName));
        colors.put(buildListItem(LedColor.YELLOW.configKey, LedColor.YELLOW.displayName));
        colors.put(buildListItem(LedColor.WHITE.configKey, LedColor.WHITE.displayName));
        configs.put(buildListConfig("lightcolor", "cfgparam.lightcolor", colors,lightColor.displayName));
        return configs;
    }

    @Override
    public final void setConfigValue(String key, int value, Callback callback) {

        // Only the flavor key is acted on and any other key sends nothing; the int goes through
        // ByteUtils.intToBytes and out as parameter 1.
        if(key.equals("flavor")) {

            binarySwitchCc.sendParam((byte) 1, ByteUtils.intToBytes(value), callback);

        }
    }

    @Override
    public final void setConfigText(String key, String value, Callback callback) {

        // The text is compared with each colour's displayName, not its configKey, and one byte is
        // sent as parameter 2: BLACK 0, BLUE 1, GREEN 2, CYAN 3, RED 4, MAGENTA 5, YELLOW 6, WHITE
        // 7. For example the CYAN display name sends byte 3 though CYAN is fifth in the list; text
        // matching no colour sends nothing.
        if(key.equals("lightcolor")){
            if(value.equals(LedColor.BLACK.displayName)){
                binarySwitchCc.sendParam((byte) 2, new byte[]{0}, callback);
            }
            else if(value.equals(LedColor.BLUE.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{1}, callback);
            }
            else if(value.equals(LedColor.GREEN.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{2}, callback);
            }
            else if(value.equals(LedColor.CYAN.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{3}, callback);
            }
            else if(value.equals(LedColor.RED.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{4}, callback);
            }
            else if(value.equals(LedColor.MAGENTA.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{5}, callback);
            }
            else if(value.equals(LedColor.YELLOW.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{6}, callback);
            }
            else if(value.equals(LedColor.WHITE.displayName)) {
                binarySwitchCc.sendParam((byte) 2, new byte[]{7}, callback);
            }
        }

    }

    @Override
    public final void onInterview(Callback callback) {
        fetch(callback);
    }

    @Override
    public final void onStart(Callback callback) {
        fetch(callback);
    }

    @Override
    public final void fetch(Callback callback) {
        multilevelSwitchCc.requestReport(callback);
    }

}
