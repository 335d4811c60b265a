/*
 * Exposes a node as two button capabilities. The constructor registers a basic-set handler whose
 * listener is bound to this node, records a start timestamp and creates two key-set providers.
 * setCallback gives each provider its own capability slot, and onStart only sends a no-op.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.device.ButtonComponent;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericRemoteSwitch extends BaseNode {
	
	SparseArray channels;
	/**
	 * Holds only PRESS.
	 */
	Set buttonEvents;
	/**
	 * Taken from elapsedRealtime, a monotonic clock that counts from boot and keeps running during
	 * deep sleep.
	 */
	long startedAt;
	byte lastPress = 0;
	private BasicSetHandler basicSet;
	
	public GenericRemoteSwitch(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {
		
		super(nodeId, nis, pc, cq, nodeJson);
		
		if (getParamValue((byte) 86) != 0)
			markSecureEnabled();
		
		if (getParamValue((byte) -104) != 0 && !isSecurityFailed()) {
			markInitialized();
		}
		
		buttonEvents = new HashSet();
		buttonEvents.add(ButtonEvent.PRESS);
		
		basicSet = new BasicSetHandler(pc, cq, nodeId, false, this);
		basicSet.setListener(new RemoteSwitchPressListener(this));
		addCommandHandler(basicSet);
		
		startedAt = SystemClock.elapsedRealtime();
		
		channels = new SparseArray();
		loadChannels();
		enableTimeout(3600000);
	}
	
	@Override
	public void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		
		if (getParamSize((byte) 32) != 0)
			basicSet.setSecurityKey(getSecurityKey());
	}
	
	private void loadChannels() {
		
		RemoteSwitchKeySetProvider provider;
		
		// The count is fixed at 2, matching getCommandClass and the loop in setCallback.
		int cnt = 2;
		
		for (int i = 0; i < cnt; i++) {
			provider = new RemoteSwitchKeySetProvider(this);
			channels.append(i, provider);
		}
	}
	
	@Override
	protected String getNodeName() {
		return "Generic RemoteSwitch";
	}
	
	@Override
	public int getCommandClass() {
		return 2;
	}
	
	@Override
	public void setCallback(ZwaveDevice zi, int[] capabilities) {
		
		super.setCallback(zi, capabilities);
		
		int index = 0;
		
		SetProvider provider;
		// Channel i uses capabilities[i] at position i + 1.
		for (int i = 0, n = 2; i < n; i++) {
			provider = (SetProvider) channels.get(i);
			new ButtonComponent(zi, capabilities[index], ++index, provider);
		}
	}
	
	@Override
	public void onStart(Callback cb) {
		// cb finishes right after the no-op is handed off, without waiting for it.
		sendNop();
		cb.finish();
	}
}
