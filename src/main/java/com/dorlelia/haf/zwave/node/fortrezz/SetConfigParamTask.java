/*
 * Second step of the SetThresholdTask chain. It stores the chosen label in the owner's triggerMode
 * or mode, then rebuilds configuration parameter 8 from both fields and sends it. DIGITAL sets the
 * value 2 and BETWEEN sets the value 1. For any other ConfigParam nothing is sent.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetConfigParamTask extends TaskStep {

	final SetThresholdTask parentTask;
	final ConfigParam param;
	final String value;

	SetConfigParamTask(SetThresholdTask parent, String name,
			ConfigParam configParam, String text) {
		super(name);
		parentTask = parent;
		param = configParam;
		value = text;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		byte value1;
		byte value2;
		// parameter 8: bit 1 selects digital input, bit 0 triggers between thresholds
		switch(param) {
		case TRIGGER_BETWEEN_THRESHOLDS_FLAG:
			// Any text that is not exactly the BETWEEN label selects OUTSIDE.
			if (value.equals(ThresholdMode.BETWEEN.label)) {
				parentTask.owner.triggerMode = ThresholdMode.BETWEEN;
			} else {
				parentTask.owner.triggerMode = ThresholdMode.OUTSIDE;
			}
			value1 = 0;
			if (parentTask.owner.mode == DigitalAnalogMode.DIGITAL) {
				value1 = 2;
			}
			if (parentTask.owner.triggerMode == ThresholdMode.BETWEEN) {
				// Worked values: DIGITAL with BETWEEN gives 2 | 1 = 3, and ANALOG with BETWEEN
				// gives 1.
				value1 = (byte) (value1 | 1);
			}
			parentTask.owner.configCc.sendParam((byte) 8, new byte[]{value1}, callback);
			break;
		case DIGITAL_CONFIGURATION_FLAG:
			// Any text other than the DIGITAL label selects ANALOG. The byte keeps the current
			// triggerMode, so ANALOG with OUTSIDE gives 0.
			if(value.equals(DigitalAnalogMode.DIGITAL.label)) {
				parentTask.owner.mode = DigitalAnalogMode.DIGITAL;
			} else {
				parentTask.owner.mode = DigitalAnalogMode.ANALOG;
			}
			value2 = 0;
			if (parentTask.owner.mode == DigitalAnalogMode.DIGITAL) {
				value2 = 2;
			}
			if (parentTask.owner.triggerMode == ThresholdMode.BETWEEN) {
				value2 = (byte) (value2 | 1);
			}
			parentTask.owner.configCc.sendParam((byte) 8, new byte[]{value2}, callback);
			break;
		default:
			break;
		}
	}
}
