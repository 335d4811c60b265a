/*
 * Bridges a network camera's settings object to the component layer. The constructor registers
 * this component as listener of the NetworkSettings, so device-side changes arrive in
 * onStateChanged. There they are compared with the cached oper, address and port, and only values
 * that differ are reported as a JSON delta. toJson rebuilds the full state and reads credentials,
 * model, camlog and key straight from the settings. onStatesChanged and onNameUpdated push
 * incoming JSON back into those settings.
 */
package com.dorlelia.haf.device;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.IpProperty;
import com.dorlelia.haf.b.capability.NetworkSettings;
import com.dorlelia.haf.b.capability.switching.OnOffState;

public final class DirectCamComponent extends Component implements CollectionListener{
	
	/**
	 * Holds the live camera settings; username, password, model and key are always read from here,
	 * never from cached copies.
	 */
	private final NetworkSettings source;
	
	/**
	 * Cached copies that onStateChanged compares against to suppress unchanged reports; ipAddress
	 * and port are also refreshed from source in toJson.
	 */
	private InetAddress ipAddress;
	private int port;
	private OnOffState oper;
	
	public DirectCamComponent(Device device, int ordinal, NetworkSettings target) {
		super(device, ordinal, 1);
		
		source = target;
		source.setListener(this);
		
		// Starts OFF, so the first ON reported by the settings counts as a change.
		oper = OnOffState.OFF;
	}

	@Override
	public final String getKind() {
		return "direct_cam";
	}

	@Override
	public final void onStateChanged(Collection entries) {
		JSONObject delta = new JSONObject();
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			// Keys other than OPER, IP_ADDRESS and PORT match no case and are ignored.
			switch((IpProperty) entry.getKey()) {
			case OPER:
				OnOffState tempOper = (OnOffState) entry.getValue();
				
				if (tempOper != oper) {
					try {
						delta.put("oper", tempOper.toString());
						// The cache is updated only after the put succeeds, so a failed put keeps
						// the old value and the same change is offered again next time.
						oper = tempOper;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;			
			case IP_ADDRESS:
				InetAddress tempIpAddress = (InetAddress) entry.getValue();
				
				if (!tempIpAddress.equals(ipAddress)) {
					try {
						delta.put("ip", tempIpAddress.getHostAddress());
						ipAddress = tempIpAddress;
					} catch(JSONException ex) {
						// ignore
					}				
				}
				break;									
			case PORT:
				int tempPort = ((Integer) entry.getValue()).intValue();

				if (tempPort != port) {
					try {
						delta.put("port", tempPort);
						port = tempPort;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			}
		}
		
		// Nothing is reported when every entry matched the cache.
		if (delta.length() > 0) {
			reportStates(delta);
		}
	}

	@Override
	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		
		// Realigns the cached address and port with source before serializing, so the output
		// follows the settings even when no change event arrived.
		if (source.getAddress() == null || !source.getAddress().equals(ipAddress)) {
			ipAddress = source.getAddress();
		}
		
		if (source.getPort() != port) {
			port = source.getPort();
		}

		try {
			object.put("id", String.valueOf(getId()));
			object.put("type", "direct_cam");
			object.put("order", getOrdinal());

			JSONObject state = new JSONObject();
			// The ip is left out while the source has no address yet.
			state.put("ip", ipAddress != null ? ipAddress.getHostAddress() : null);
			state.put("port", port);
			state.put("username", source.getUsername());
			state.put("password", source.getPassword());
			state.put("model", source.getModel());
			state.put("oper", oper.toString());
		
			state.put("camlog", source.isCamlogEnabled());
			state.put("devKey", source.getKey());
			object.put("states", state);
						
		} catch(JSONException ex) {
			// ignore
		}

		new StringBuilder("component => ").append(object);
		
		return object;
	}

	@Override
	public final void onStatesChanged(JSONObject target) {		
		// optString falls back to the current value, so an absent key leaves the setting as it is.
		String username = target.optString("username", source.getUsername());
		
		if (!source.getUsername().equals(username)) {
			source.setUsername(username);
		}
		
		String password = target.optString("password", source.getPassword());

		if (!source.getPassword().equals(password)) {
			source.setPassword(password);
		}
		
		if(target.has("camlog")) {
			boolean camLog = target.optBoolean("camlog", false);
			source.setCamlog(camLog, true);
		}
		
		// The whole incoming object is reported back, not only the fields that changed, whenever
		// it has any key.
		if (target.length() > 0) {
			reportStates(target);
		}	
	}

	@Override
	public final void onNameUpdated(JSONObject new_json) {
		String username = new_json.optString("username", source.getUsername());
		
		if (!source.getUsername().equals(username)) {
			source.setUsername(username);
		}
		
		String password = new_json.optString("password", source.getPassword());

		if (!source.getPassword().equals(password)) {
			source.setPassword(password);
		}
		
		// A missing oper resets the state to OFF rather than keeping the current one.
		oper = OnOffState
				.fromString(new_json.optString("oper", OnOffState.OFF.toString()));

		String t = "0.0.0.0";
		try {
			InetAddress address = InetAddress.getByName(new_json.optString("ip", t));
			
			if(source.getAddress() == null || !source.getAddress().equals(address)){
				source.setAddress(address);
			}
		} catch (UnknownHostException e) {
		}
		
		// A missing port defaults to 80 and a missing camlog to false, so an object without those
		// keys sets the settings to these values.
		int newPort = new_json.optInt("port", 80);
		
		if (source.getPort() != newPort) {
			source.setPort(newPort);
		}
		
		boolean camLog = new_json.optBoolean("camlog", false);
		if(camLog != source.isCamlogEnabled()) {
			source.setCamlog(camLog, false);
		}
		
	}
}
