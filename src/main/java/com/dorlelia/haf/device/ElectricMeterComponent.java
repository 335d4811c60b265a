/*
 * Turns energy readings from a BasicCapability into reports. The constructor registers this
 * component as its listener. onStateChanged forwards each kWh reading that differs from the last
 * one at three decimals, and stores the latest wattage. toJson describes the meter with an empty
 * states object.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.EnergyUnit;

public final class ElectricMeterComponent extends Component implements CollectionListener {

	private final BasicCapability source;
	
	private double kwh;
	private double watts;
	
	public ElectricMeterComponent(Device device, int ordinal, int capacity, BasicCapability target) {
		super(device, ordinal, capacity);
		
		source = target;
		source.setListener(this);
		
		kwh = 0.0d;
		watts = 0.0d;
	}

	@Override
	public final void onStateChanged(Collection entries) {
		JSONObject delta = new JSONObject();
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			switch ((EnergyUnit) entry.getKey()) {
			case KWH:
				// compare at a resolution of 0.001 kWh
				double tempKwh = Math.round(((Double) entry.getValue()).doubleValue() * 1000d) / 1000d;
				// Example: 12.34567 becomes 12346 after scaling and rounding, so 12.346 is cached;
				// a later 12.3461 also rounds to 12.346 and is not reported. reportKwh still
				// receives the unrounded reading.
				if (tempKwh != kwh) {
					reportKwh(((Double) entry.getValue()).doubleValue());
					kwh = tempKwh;
				}
				break;

			case W:
				// Stored on every reading, with no change check and no report.
				watts = ((Double) entry.getValue()).doubleValue();
				break;
				
			}
		}
		
		if (delta.length() > 0) {
			reportStates(delta);
		}
	}

	@Override
	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		
		try {
			object.put("id", String.valueOf(getId()));
			object.put("type", "emeter");
			object.put("order", getOrdinal());
			
			JSONObject state = new JSONObject();

			object.put("states", state);
			
		} catch(JSONException ex) {
			// ignore
		}

		return object;
	}

	@Override
	public final ArrayList getSupportedTypes() {
		ArrayList list = new ArrayList();
		list.add(ComponentType.ELECTRIC_METER);
		
		return list;
	}

	@Override
	public final String getKind() {
		return "emeter";
	}

}
