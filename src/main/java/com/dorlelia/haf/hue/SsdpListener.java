/*
 * Turns each UPnP response into a HueBridge when its modelName contains "philips hue bridge" in
 * any case, skipping bridges discovery already knows. When the search finishes, it delivers the
 * list, ends the search and starts authentication on each bridge found.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import java.util.List;

/**
 * Listener of SSDP discovery
 * 
 */
final class SsdpListener extends UpnpListener {
	final SsdpDiscovery discovery;
	
	SsdpListener(SsdpDiscovery discovery, Handler handler) {
		super(handler);
		this.discovery = discovery;
	}

	@Override
	public final void onFound(String response) {
		// A null response, or one with no modelName tag, is skipped.
		if (response == null) return;
		String modelName = SsdpDiscovery.extractTag(response, "modelName");
		if ((modelName == null) || !modelName.toLowerCase().contains("philips hue bridge")) return;
		String url = SsdpDiscovery.extractTag(response, "URLBase");
		String name = SsdpDiscovery.extractTag(response, "friendlyName");
		new StringBuilder(" -> found hue : ").append(url).append(", ").append(name);
		HueBridge bridge = new HueBridge(discovery.handler, url, name);
		if (!discovery.isKnown(bridge)) {
			discovery.bridges.add(bridge);
		}
	}
	
	@Override
	public final void onFinished() {
		// The list is delivered even when empty, before the search is cleared.
		discovery.listener.deliverList(discovery.bridges);
		discovery.stopSearch();
		if (discovery.bridges.size() > 0) {
			for (HueBridge bridge : (List<HueBridge>) discovery.bridges) {
				bridge.addListener(new BridgeAuthListener(discovery, bridge));
				bridge.connect();
			}
		} else {
			// With nothing found, stop resets the state so the next probe searches again.
			discovery.stop();
		}
		
	}

}
