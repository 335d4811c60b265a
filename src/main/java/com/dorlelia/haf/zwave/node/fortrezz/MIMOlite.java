/*
 * Driver for a MIMOlite I/O node exposing three platform devices: a multilevel sensor, a binary
 * sensor and a binary switch, whose ids come from deviceIds[0], [1] and [2]. Five command handlers
 * report into it. Flags reach onFlag and handleFlag, sensor values reach handleIndexedValue, alarm
 * pairs reach handlePair, and configuration reports reach onByteArray, which decodes parameter 8
 * into mode and triggerMode. Settings changes are queued on taskQueue so they run one after
 * another. The interview runs an eleven-step chain of parameter writes followed by three state
 * queries, while onStart runs only the three queries.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySensor;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.MultilevelSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.callback.FlagHandler;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.SetHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;

public class MIMOlite extends AbstractZWaveNode implements BytePairHandler, ByteArrayListener, FlagListener, SetHandler, FlagHandler {

	/**
	 * The three sinks stay null until setCallback creates them, so reports must not be dispatched
	 * before it runs.
	 */
	private PlainCapability outputSink;
	private FinalCapability sensorSink;
	private StateListener binarySink;
	private int lowerHighDefault;
	private int lowerLowDefault;
	private int upperHighDefault;
	private int upperLowDefault;
	/**
	 * Shared with SetConfigParamTask, which reads both fields to rebuild the parameter 8 byte
	 * whenever either flag changes.
	 */
	DigitalAnalogMode mode;
	ThresholdMode triggerMode;
	private int momentaryDefault;
	/**
	 * Receives SetThresholdTask and ConfigParamSetter entries from setConfigText and
	 * setConfigValue.
	 */
	private final TaskGroup taskQueue;
	private AlarmCommand basicCc;
	BinarySensorCommandClass binarySensorCc;
	SensorMultilevelCommandClass multilevelSensorCc;
	BinarySwitchCommandClass reportCc;
	ParamCommand configCc;

	public MIMOlite(byte nodeId, NodeIdSource ids, ProgramCommands commands, CommandQueue scheduler) {
		super(nodeId, ids, commands, scheduler);
		taskQueue = new TaskGroup("FortrezZ MIMOlite");
		basicCc = new AlarmCommand(commands, scheduler, nodeId, false, this);
		basicCc.setListener(this);
		addCommandHandler(basicCc);
		binarySensorCc = new BinarySensorCommandClass(commands, scheduler, nodeId, false, this);
		binarySensorCc.setListener(this);
		addCommandHandler(binarySensorCc);
		multilevelSensorCc = new SensorMultilevelCommandClass(commands, scheduler, nodeId, false, this);
		multilevelSensorCc.setListener(this);
		addCommandHandler(multilevelSensorCc);
		reportCc = new BinarySwitchCommandClass(commands, scheduler, nodeId, false, this);
		reportCc.setListener(this);
		addCommandHandler(reportCc);
		busy = true;
		configCc = new ParamCommand(commands, scheduler, nodeId, false, this);
		configCc.setListener(this);
		addCommandHandler(configCc);
		enableAssociation(false, false);
		setPollDelay(1000 * 60 * 60);
	}

	public static boolean isSupported(int manufactureId, int productId, int versionId) {
		return (manufactureId == 0x84) && (productId == 0x453) && (versionId == 272);
	}

	@Override
	public final int getCommandClass() { return 3; }

	@Override
	protected final String getNodeName() { return "FortrezZ MIMOlite"; }

	@Override
	public final void setCallback(ZwaveDevice device, int[] deviceIds) {
		super.setCallback(device, deviceIds);
		sensorSink = new FinalCapability();
		new MultilevelSensor(device, deviceIds[0], sensorSink);
		outputSink = new PlainCapability();
		// deviceIds must hold at least three entries because indexes 0, 1 and 2 are used.
		new BinarySensor(device, deviceIds[1], 2, outputSink);
		binarySink = new SwitchStateListener(this, (byte)0);
		new BinarySwitch(device, deviceIds[2], 3, binarySink);
	}

	@Override
	public final void handlePair(byte type, byte value) {
		// The value -1 is the byte 0xFF; any other type or value is ignored.
		if ((type == 8) && (value == -1)) {
			markAsleep();
		}
	}

	@Override
	public final void onFlag(boolean on) {
		// Feeds the BinarySensor device built on deviceIds[1]; true becomes ON and false becomes
		// OFF.
		LinkedList list = new LinkedList();
		OnOffState state = on ? OnOffState.ON : OnOffState.OFF;
		list.add(new PropertyEntry(OperationOnly.OPER, state));
		outputSink.dispatch(list);
	}

	@Override
	public final void handleSet(Set set) { }

	@Override
	public final void handleIndexed(SensorType type, int i) { }

	@Override
	public final void handleIndexedValue(SensorType type, int index, double value) {
		// Type and index are not checked, so every reading, whatever its sensor type, lands on the
		// single MultilevelSensor device.
		LinkedList list = new LinkedList();
		list.add(new PropertyEntry(SingleValueB.VALUE, value));
		sensorSink.dispatch(list);
	}

	@Override
	public final void handleFlag(boolean on) {
		// Feeds the BinarySwitch device built on deviceIds[2] through the SwitchStateListener
		// sink.
		LinkedList list = new LinkedList();
		OnOffState state = on ? OnOffState.ON : OnOffState.OFF;
		list.add(new PropertyEntry(OperationKind.OPER, state));
		binarySink.dispatch(list);
	}

	@Override
	public final void onByteArray(byte type, byte[] buff) {
		// parameter 8: bit 1 selects digital input, bit 0 triggers between thresholds
		if ((type == 8) && (buff.length > 0)) {
			// Worked values: 0x03 gives DIGITAL and BETWEEN, 0x02 gives DIGITAL and OUTSIDE, and
			// 0x00 gives ANALOG and OUTSIDE. An empty buffer or another parameter leaves both
			// fields unchanged.
			int i = (buff[0] & 0x2) >> 1;
			if (i == 1) {
				mode = DigitalAnalogMode.DIGITAL;
			} else {
				mode = DigitalAnalogMode.ANALOG;
			}
			int j = buff[0] & 0x1;
			if (j == 1) {
				triggerMode = ThresholdMode.BETWEEN;
			} else {
				triggerMode = ThresholdMode.OUTSIDE;
			}
		}
	}

	@Override
	public final void setConfigText(String label, String text, Callback callback) {
		ConfigParam param = ConfigParam.fromLabel(label);
		// Every text setting goes through SetThresholdTask, which reads parameter 8 before writing
		// it. That read can refresh the flag that is not being changed, so the new byte keeps that
		// flag's device value.
		taskQueue.enqueue(new SetThresholdTask(this, "set CONFIGPARAM_DIGITAL_THRESHOLD queue", param, text, callback));
	}

	@Override
	public final void setConfigValue(String label, int value, Callback callback) {
		ConfigParam param = ConfigParam.fromLabel(label);
		// Integer settings become decimal text, for example 187 becomes "187", before being
		// queued.
		String text = String.valueOf(value);
		taskQueue.enqueue(new ConfigParamSetter(this, "set config command", param, text, callback));
	}

	@Override
	protected final JSONArray buildConfigs() {
		JSONArray array = new JSONArray();
		// 187 matches the byte -69 that SetLowerHighTask sends (187 - 256 = -69). Likewise 171
		// matches -85 and 255 matches -1.
		lowerHighDefault = 187;
		array.put(buildIntegerConfig(ConfigParam.LOWER_THRESHOLD_HIGH.label,
				ConfigParam.LOWER_THRESHOLD_HIGH.configKey, 1, 255,
				"cfgparam.x16", lowerHighDefault, false));
		lowerLowDefault = 171;
		array.put(buildIntegerConfig(ConfigParam.LOWER_THRESHOLD_LOW.label,
				ConfigParam.LOWER_THRESHOLD_LOW.configKey, 0, 254,
				"cfgparam.x16", lowerLowDefault, false));
		upperHighDefault = 255;
		array.put(buildIntegerConfig(ConfigParam.UPPER_THRESHOLD_HIGH.label,
				ConfigParam.UPPER_THRESHOLD_HIGH.configKey, 1, 255,
				"cfgparam.x16", upperHighDefault, false));
		upperLowDefault = 254;
		array.put(buildIntegerConfig(ConfigParam.UPPER_THRESHOLD_LOW.label,
				ConfigParam.UPPER_THRESHOLD_LOW.configKey, 0, 254,
				"cfgparam.x16", upperLowDefault, false));
		// Each call resets mode to DIGITAL and triggerMode to BETWEEN, overwriting any state
		// decoded from a report; together these give the parameter 8 byte 2 | 1 = 3.
		mode = DigitalAnalogMode.DIGITAL;
		JSONArray modeItems = new JSONArray();
		modeItems.put(buildListItem(DigitalAnalogMode.DIGITAL.configKey, DigitalAnalogMode.DIGITAL.label));
		modeItems.put(buildListItem(DigitalAnalogMode.ANALOG.configKey, DigitalAnalogMode.ANALOG.label));
		array.put(buildListConfig(ConfigParam.DIGITAL_CONFIGURATION_FLAG.label,
				ConfigParam.DIGITAL_CONFIGURATION_FLAG.configKey, modeItems, mode.label));
		triggerMode = ThresholdMode.BETWEEN;
		JSONArray triggerItems = new JSONArray();
		triggerItems.put(buildListItem(ThresholdMode.BETWEEN.configKey, ThresholdMode.BETWEEN.label));
		triggerItems.put(buildListItem(ThresholdMode.OUTSIDE.configKey, ThresholdMode.OUTSIDE.label));
		array.put(buildListConfig(ConfigParam.TRIGGER_BETWEEN_THRESHOLDS_FLAG.label,
				ConfigParam.TRIGGER_BETWEEN_THRESHOLDS_FLAG.configKey, triggerItems, triggerMode.label));
		// Uses an empty unit string, unlike the four threshold entries.
		momentaryDefault = 0;
		array.put(buildIntegerConfig(ConfigParam.MOMENTARY_RELAY1_OUTPUT.label,
				ConfigParam.MOMENTARY_RELAY1_OUTPUT.configKey, 0, 255, "", momentaryDefault, false));
		return array;
	}

	@Override
	public final void onInterview(Callback callback) {
		// Parameter writes come before the three state queries, so the first reported states
		// follow the new configuration.
		new TaskChain("FortrezZ MIMOlite setup", callback).
			add(new SetTriggerMappingsTask(this, "set TRIGGER_MAPPINGS")).
			add(new SetLowerHighTask(this, "set LOWER_THRESHOLD_HIGH")).
			add(new SetLowerLowTask(this, "set LOWER_THRESHOLD_LOW")).
			add(new SetUpperHighTask(this, "set UPPER_THRESHOLD_HIGH")).
			add(new UpperThresholdLowSetter(this, "set UPPER_THRESHOLD_LOW")).
			add(new GroupAssociationSetter(this, "set DIGITAL_CONFIGURATION_FLAG, TRIGGER_BETWEEN_THRESHOLDS_FLAG")).
			add(new IntervalReportSetter(this, "set INTERVAL_REPORT")).
			add(new MomentaryRelayOff(this, "set MOMENTARY_RELAY1_OUTPUT")).
			add(new SecondaryChannelQuery(this, "binary switch get")).
			add(new ChannelQuery(this, "binary sensor get")).
			add(new DeviceStateQuery(this, "multilevel sensor get")).
			start();
	}

	@Override
	protected final void onStart(Callback callback) {
		// Repeats only the query part of the interview, in the order switch, sensor, multilevel
		// sensor.
		new TaskChain("FortrezZ MIMOlite query states queue", callback).
			add(new BinarySwitchGetTask(this, "binary switch get")).
			add(new BinarySensorGetTask(this, "binary sensor get")).
			add(new MultilevelSensorGetTask(this, "multilevel sensor get")).
			start();
	}
}
