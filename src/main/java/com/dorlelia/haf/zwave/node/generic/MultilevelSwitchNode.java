package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;
import com.dorlelia.haf.zwave.callback.ByteHandler;
import org.json.JSONObject;

/**
 * Powered on/off with a dimming level.
 *
 */
public final class MultilevelSwitchNode extends EndpointHandler {
    
    /**
     * Create a handler to access the SwitchMultilevel command class.
     * @param context the environment of a the handler.
     */
    public MultilevelSwitchNode(final EndpointContext context, JSONObject node, int endpoint) {
        super(context, node);
        this.endpoint = endpoint;
        // 38 = SWITCH_MULTILEVEL command class
        if (!this.hasCommandClass((byte) 38)) {
            throw new UnsupportedOperationException("MultilevelSwitch not found");
        }
        // Both command objects are registered on the same endpoint so reports for that endpoint
        // reach this handler.
        setLevelCommand = new MultilevelSwitch(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
        levelReport = new BasicSetHandler(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
        context.registerCommandClass(setLevelCommand, endpoint);
        context.registerCommandClass(levelReport, endpoint);
    }
    
    MultilevelSwitch setLevelCommand;
    private BasicSetHandler levelReport;
    private int endpoint;

    /**
     * Wires both report paths into one LevelReportHandler, so a switch report and a basic set
     * from the device update the same level state.
     */
    @Override
    public final void applySet(ZwaveDevice device, int[] spec) {
        SwitchLevelHandler handler = new SwitchLevelHandler(this);
        ByteHandler listener = new LevelReportHandler(this, handler);
        setLevelCommand.setListener(listener);
        // Basic set reports are adapted to the byte handler, so they are read the same way as
        // switch reports.
        levelReport.setListener(new SwitchReportAdapter(this, listener));
        new com.dorlelia.haf.device.MultilevelSwitch(device, spec[0], endpoint, handler);
    }

    /**
     * Every report is offered to both command objects; each is expected to ignore reports that are
     * not its own.
     */
    @Override
    public final void handleReport(SecureCommandClass report) {
        setLevelCommand.setSecurityKey(report);
        levelReport.setSecurityKey(report);
    }

    /**
     * State is refreshed only through the multilevel switch report; the basic set handler is never
     * polled.
     */
    @Override
    public final void queryState(Callback callback) {
        setLevelCommand.requestReport(callback);
    }

}
