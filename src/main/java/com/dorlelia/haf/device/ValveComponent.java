package com.dorlelia.haf.device;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CounterCapability;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

/**
 * A valve with a closing timer ("gas_timer"): "valve" is "open" or "close", "remaining" the
 * seconds left before the valve closes by itself. ValveListener and RemainingListener report the
 * changes the device side sends.
 */
public final class ValveComponent extends Component {
	OnOffState valveState;
	int remaining;
	private final StateListener valve;
	private final CounterCapability timer;

	public ValveComponent(Device device, int id, StateListener valve, CounterCapability timer) {
		super(device, id, 1);
		this.valveState = OnOffState.OFF;
		this.remaining = 0;
		this.valve = valve;
		this.timer = timer;
		valve.setListener(new ValveListener(this));
		timer.setListener(new RemainingListener(this));
	}

	@Override
	public final JSONObject toJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("id", String.valueOf(getId()));
			data.put("type", getKind());
			data.put("order", getOrdinal());
			JSONObject states = new JSONObject();
			states.put("valve", valveState == OnOffState.ON ? "open" : "close");
			states.put("remaining", remaining);
			data.put("states", states);
		} catch (JSONException e) {
		}
		return data;
	}

	/**
	 * Commands go to the device; the device's own reports bring the new values back.
	 */
	@Override
	public final void onStatesChanged(JSONObject states) {
		if (states.has("valve")) {
			valve.setState(states.optString("valve").equals("open") ? OnOffState.ON : OnOffState.OFF);
		}
		if (states.has("remaining")) {
			timer.setValue(states.optInt("remaining", remaining));
		}
	}

	@Override
	public final void onConfigUpdated(JSONObject states) {
		if (states.has("remaining")) {
			timer.requestValue();
		}
	}

	@Override
	public final void onNameUpdated(JSONObject states) {
		if (states.has("valve")) {
			valveState = states.optString("valve").equals("open") ? OnOffState.ON : OnOffState.OFF;
		}
		remaining = states.optInt("remaining", remaining);
	}

	@Override
	public final ArrayList<ComponentType> getSupportedTypes() {
		ArrayList<ComponentType> types = new ArrayList<ComponentType>();
		types.add(ComponentType.GAS_TIMER);
		return types;
	}

	@Override
	public final String getKind() {
		return "gas_timer";
	}
}
