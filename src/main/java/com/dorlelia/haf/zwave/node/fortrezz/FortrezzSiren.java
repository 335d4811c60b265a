/*
 * Driver for a siren node (manufacturer 0x84, product 0x313, version 265) that is driven through a
 * multilevel switch command. Platform on/off commands enter through SirenSwitchHandler, which sets
 * the switch level. Level reports return through SwitchListener, which dispatches on/off to
 * switchCallback. The interview writes parameter SirenTimer.DELAY.value as zero, and fetch and
 * onStart both request a switch report.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SirenDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class FortrezzSiren extends AbstractZWaveNode {

	/**
	 * Created in setCallback, so SwitchListener can dispatch reports only after setCallback has
	 * run.
	 */
	StateListener switchCallback;
	/**
	 * Receives no listener, so any configuration reports it gets go nowhere.
	 */
	private ParamCommand timerCc;
	MultilevelSwitch switchCc;

	public FortrezzSiren(byte nodeId, NodeIdSource ids, ProgramCommands commands, CommandQueue scheduler) {
		super(nodeId, ids, commands, scheduler);
		timerCc = new ParamCommand(commands, scheduler, nodeId, false, this);
		addCommandHandler(timerCc);
		switchCc = new MultilevelSwitch(commands, scheduler, nodeId, false, this);
		switchCc.setListener(new SwitchListener(this));
		addCommandHandler(switchCc);
		enableAssociation(false, false);
		// The product here is 3,600,000.
		setPollDelay(1000 * 60 * 60);
	}

	public static boolean isSupported(int manufactureId, int productId, int versionId) {
		return (manufactureId == 0x84) && (productId == 0x313) && (versionId == 265);
	}

	@Override
	public final void setCallback(ZwaveDevice device, int[] deviceIds) {
		super.setCallback(device, deviceIds);
		switchCallback = new SirenSwitchHandler(this, (byte)0);
		// Only deviceIds[0] is read.
		new SirenDevice(device, deviceIds[0], switchCallback);
	}

	@Override
	public final int getCommandClass() { return 1; }

	@Override
	protected final String getNodeName() { return "Fortrezz SSA-02 Siren"; }

	@Override
	public final void onInterview(Callback callback) { timerCc.sendParam(SirenTimer.DELAY.value, new byte[]{0}, callback); }

	@Override
	public final void fetch(Callback callback) { switchCc.requestReport(callback); }

	/**
	 * On start, it requests the switch state the same way fetch does.
	 */
	@Override
	public final void onStart(Callback callback) { fetch(callback); }
}
