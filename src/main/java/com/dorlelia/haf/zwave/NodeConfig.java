package com.dorlelia.haf.zwave;

import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceRegistry;
import com.dorlelia.haf.core.ZwaveDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One association group of a node, as stored under "assoc"/"groups": "nr" is how many devices the
 * group takes, "devs" lists the member devices as "id" or "id:component" (a multi-channel target).
 */
public final class NodeConfig {
	private final int capacity;
	private final ArrayList<NodeComponentRef> devices = new ArrayList<NodeComponentRef>();

	public NodeConfig(JSONObject json, int groupNumber, DeviceRegistry registry) {
		this.capacity = json.optInt("nr", 0);
		JSONArray devs = json.optJSONArray("devs");
		if (devs == null)
			return;
		for (int i = 0; i < devs.length(); i++) {
			String dev = devs.optString(i, "");
			String[] parts = dev.split(":");
			NodeComponentRef ref = new NodeComponentRef(this);
			try {
				int id = Integer.parseInt(parts[0]);
				Device device = registry == null ? null : registry.getDevice(id);
				if (device instanceof ZwaveDevice)
					ref.component = (ZwaveDevice) device;
				ref.componentId = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			} catch (NumberFormatException e) {
				continue;
			}
			devices.add(ref);
		}
	}

	/** The group's capacity ("nr"). */
	public final int getNodeId() {
		return capacity;
	}

	public final List<NodeComponentRef> getDevices() {
		return devices;
	}

	/** Members that are whole nodes. */
	public final int getPlainCount() {
		int n = 0;
		for (NodeComponentRef ref : devices)
			if (ref.componentId == 0)
				n++;
		return n;
	}

	/** Members that are one endpoint of a node. */
	public final int getEndpointCount() {
		return devices.size() - getPlainCount();
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("nr", capacity);
			JSONArray devs = new JSONArray();
			for (NodeComponentRef ref : devices) {
				String id = ref.component == null ? "0" : Integer.toString(ref.component.getId());
				devs.put(ref.componentId == 0 ? id : id + ":" + ref.componentId);
			}
			json.put("devs", devs);
		} catch (JSONException e) {
			return json;
		}
		return json;
	}
}
