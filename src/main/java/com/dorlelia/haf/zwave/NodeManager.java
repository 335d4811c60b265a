/*
 * Keeps the gateway's Z-Wave nodes and turns them into devices. The constructor registers frame
 * handlers that deliver incoming commands to nodes in nodes, pendingNodes or sisNode. handleInfo
 * rebuilds nodes from saved JSON, and registerIncludedDevices and unregisterExcludedDevices react
 * to inclusion and exclusion by probing new nodes or removing old ones. registerNode is the shared
 * path that wraps a node in a ZwaveDevice, assigns ids and adds it to nodes, and handleDevice is
 * the shared removal path. Inclusion, exclusion and neighbor-update tasks each run as a single
 * instance that their done callbacks clear.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.Session;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceListener;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.DeviceObserver;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.GatewayInfo;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.node.BroadcastNode;
import com.dorlelia.haf.zwave.node.NodeProbe;
import com.dorlelia.haf.zwave.node.ReplicationNode;
import com.dorlelia.haf.zwave.node.UnknownNode;
import com.dorlelia.haf.zwave.node.ZwaveControllerNode;
import com.dorlelia.haf.zwave.protocol.NetworkCommands;
import com.dorlelia.haf.zwave.protocol.WakeUpCommands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NodeManager implements DeviceListener {
	protected DeviceManager _currentNetwork;
	protected NetworkKey networkKey;
	/**
	 * Created only when broadcast is enabled in the session, otherwise left null.
	 */
	private BroadcastNode sisSupport;
	private final String protocolName = "zwave"; //$NON-NLS-1$
	MessageBuffer nodeBuilder;
	ZwaveController zwaveHost;

	private Handler handler;
	/**
	 * Nodes already registered as devices; ApplicationCommandHandler searches this list first.
	 */
	protected LinkedList<AbstractZWaveNode> nodes;

	/**
	 * Probes for newly included nodes; a probe leaves this list when ProbeNodeTask or setupDevice
	 * finishes with it, and the event sink starts once the list is empty.
	 */
	protected LinkedList<AbstractZWaveNode> pendingNodes;
	private NodeScanTask exclusionTask;
	private DeviceInterviewer secureInclusionTask;

	private NeighborUpdater networkUpdateTask;
	CommandQueue scheduler;
	DeviceLifecycle nodeEventSink;

	NodeIdSource nodeEnvironment;
	byte versionMinor;
	byte frameFlags;
	boolean inclusionStarted;

	boolean exclusionStarted;
	byte frameCommand;

	BooleanCallback nodeListener;
	GatewayInfo sessionCallback;
	/**
	 * DeviceObserver instances told of removals and updates; addNetworkListener keeps each one
	 * from being added twice.
	 */
	final ArrayList listeners = new ArrayList();

	/**
	 * Fixed at 1 by the constructor; saved entries naming this id are rejected by handleInfo, and
	 * garbage cleanup skips it.
	 */
	byte controllerId;

	ReplicationNode sisNode;

	/**
	 * Not assigned by the constructor, so it must be set before cleanupGarbageNodes runs.
	 */
	LinkedList<Integer> garbageNodeIds;
	boolean pendingUpdate;
	/**
	 * Saved and loaded under the key lifeLine; toJsonConfig leaves it out when it is 0.
	 */
	byte lifeLine;
	private boolean ready = true;
	private boolean busy = false;
	
	public NodeManager(ZwaveController host, GatewayInfo sessionCallback) {
		this.zwaveHost = host;
		// new Handler() binds to the calling thread's Looper, so the manager must be built on a
		// thread that has one; stop later clears everything posted to it.
		this.handler = new Handler();

		this.scheduler = new CommandQueue(handler);
		this.nodes = new LinkedList();

		this.pendingNodes = new LinkedList();

		this.controllerId = 1;
		this.lifeLine = 0;
		this.sessionCallback = sessionCallback;

		// Both handlers read the node lists directly, so frames can reach nodes as soon as they
		// are added to either list.
		host.addFrameHandler(new ApplicationCommandHandler(this, handler));
		host.addFrameHandler(new ApplicationMessageHandler(this, handler));
		nodeBuilder = new ControllerSettings(this);
		nodeEnvironment = new NodeIdProvider(this);

		if (Session.isBroadcastEnabled()) {
			sisSupport = new BroadcastNode(nodeEnvironment, host
					.getSecurityCommands(), scheduler );
		}
	}

	public final void setListener(DeviceManager listener) {
		this._currentNetwork = listener;
	}

	public final void setEventSink(DeviceLifecycle deviceEventSink) {
		this.nodeEventSink = deviceEventSink;
	}

	public final void setNodeListener(BooleanCallback callback) {
		this.nodeListener = callback;
	}

	/**
	 * Restores the network key and lifeline from saved config, then runs four startup tasks in the
	 * order added; done is the chain's completion callback.
	 */
	public final void loadConfig(JSONObject nodeRegistry, Callback done) {
		if (nodeRegistry.has("networkKey")) { //$NON-NLS-1$
			this.networkKey = new NetworkKey(nodeRegistry.optString(
					"networkKey")); //$NON-NLS-1$
		}
		if (nodeRegistry.has("lifeLine")) { //$NON-NLS-1$
			this.lifeLine = (byte) nodeRegistry.optInt("lifeLine"); //$NON-NLS-1$
		}

		NetworkCommands controller = zwaveHost.getNodeCommands();
		WakeUpCommands handler = zwaveHost.getCommandSet();
		new TaskChain("startup zwave node manager", done)
			.add(new HomeIdTask(this, "get system node id", handler))
			.add(new ManagedNodesTask(this, "get version serial", controller))
			.add(new VersionTask(this, "get version", controller))
			.add(new ForwardCallbackTask(this, "get capabilities"))
		.start();
	}

	/**
	 * The null token makes removeCallbacksAndMessages drop every pending callback and message on
	 * this handler. Nodes are stopped before the lists are cleared, so no registered node is left
	 * running.
	 */
	public final void stop() {
		for (Object o : nodes) {
			((AbstractZWaveNode) o).stop();
		}

		this.nodes.clear();
		this.pendingNodes.clear();
		this.scheduler.clearQueues();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Reapplies each node's saved associations first. With add set, it starts a neighbor update
	 * unless one is already running, passing undo to it, and starts the event sink. Otherwise it
	 * only finishes undo.
	 */
	public final void updateNetwork(boolean add, Callback undo) {
		for (Object o : nodes) {
			final AbstractZWaveNode node = (AbstractZWaveNode) o;
			JSONObject data = node.getNodeJson();
			if (data.has("assoc")) {
				final JSONObject assoc = data.optJSONObject("assoc");
				node.applyAssociations(assoc, true);
			}
		}

		if (add) {
			final Callback updateCallback = new Callback(undo.getHandler(), "update network indication", null);
			if (networkUpdateTask == null) {
				networkUpdateTask = new NeighborUpdater(scheduler, this, zwaveHost.getMemoryCommands(), updateCallback, undo);
				networkUpdateTask.setTimeout(0);
				networkUpdateTask.setRetryLimit(0);
				networkUpdateTask.enqueue();
			}
			this.nodeEventSink.start();
		} else {
			undo.finish();
		}
	}

	/**
	 * Collects ids from garbageNodeIds that are neither the controller nor a registered node, then
	 * cleans them one at a time. For example, ids [1, 5, 7] with node 5 registered leave only 7.
	 * With none left, callback finishes at once.
	 */
	public final void cleanupGarbageNodes(Callback callback) {
		LinkedList garbages = new LinkedList();
		Iterator i = garbageNodeIds.iterator();
		while (i.hasNext()) {
			int myId = ((Integer) i.next()).intValue();
			if (myId != this.controllerId
					&& this.findNodeById((byte) (myId & 0xff)) == null) {
				garbages.add(myId);
			}
		}

		cleanupNext(garbages, callback);
	}

	/**
	 * Runs a two-step chain for the next id: first a no-op frame, then a failed-node removal. Each
	 * step's callback calls cleanupNext again, so the shared list drives the recursion, and
	 * callback finishes only once the list is empty.
	 */
	void cleanupNext(LinkedList garbages, Callback callback) {
		if (garbages.isEmpty()) {
			callback.finish();
			return;
		}

		// The id is taken off the list before the chain starts, so later calls see only the ids
		// still to go.
		byte nodeId = (byte) (((Integer) garbages.removeFirst()).intValue() & 0xff);
		new TaskChain("-- cleanup node " + nodeId, new Callback(callback.getHandler(), "cleanup garbage", null))
			.add(new SendNopFrameStep(this, "send a nop frame", nodeId, garbages, callback))
			.add(new RemoveGarbageNodeStep(this, "remove a garbage node", nodeId, garbages, callback))
			.start();
	}

	/**
	 * Writes back the two values that loadConfig reads. On a JSON error it logs and returns
	 * whatever was already put.
	 */
	public final JSONObject toJsonConfig()
	{
		JSONObject result = new JSONObject();
		try {
			if (this.networkKey != null) {
				result.put("networkKey", this.networkKey.toHexString()); //$NON-NLS-1$
			}
			if (this.lifeLine != 0) {
				result.put("lifeLine", this.lifeLine); //$NON-NLS-1$
			}

		} catch (JSONException e) {
			Log.e("haf", "invalid network key", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}

	@Override
	public final boolean accepts(String protocolName) {
		return this.protocolName.equals(protocolName);
	}

	/**
	 * Rebuilds one node from a saved device entry. Controllers become ZwaveControllerNode. Other
	 * entries are rejected when nodeid is missing, not positive or the controller's id, and become
	 * UnknownNode when inclusion_failed is set. Otherwise the product registry is tried, then the
	 * generic type gtype, with UnknownNode as the fallback. The node is then registered and
	 * started.
	 */
	@Override
	public final void handleInfo(JSONObject deviceInfo) {
		AbstractZWaveNode node;
		final Boolean isController = Boolean.valueOf(deviceInfo.optBoolean("controller", false)); //$NON-NLS-1$

		if (isController) {
			final int nodeId = deviceInfo.optInt("nodeid", 0);  //$NON-NLS-1$
			node = new ZwaveControllerNode((byte) nodeId, nodeEnvironment, zwaveHost
					.getSecurityCommands(), scheduler, nodeBuilder,  zwaveHost
					.getMemoryCommands(), zwaveHost.getNodeCommands());
		} else {
			final int manufacturerId = deviceInfo.optInt("manufacturer", 0); //$NON-NLS-1$
			final int type = deviceInfo.optInt("producttype", 0); //$NON-NLS-1$
			final int id = deviceInfo.optInt("productid", 0); //$NON-NLS-1$
			final int nodeId = deviceInfo.optInt("nodeid", 0); //$NON-NLS-1$
			final boolean inclusion = deviceInfo
					.optBoolean("inclusion_failed", false); //$NON-NLS-1$
			if (nodeId <= 0 || nodeId == controllerId) {
				Log.e("haf", "invalid node id: configuration corrupt"); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			} else if (inclusion) {
				node = new UnknownNode((byte) nodeId, nodeEnvironment, zwaveHost
						.getSecurityCommands(), scheduler, deviceInfo);
			} else {
				node = NodeTypeRegistry.createSupportedNode((byte) nodeId, nodeEnvironment, zwaveHost
						.getSecurityCommands(), scheduler, manufacturerId, type, id);
				if (node == null) {
					final byte genericType = (byte) deviceInfo.optInt("gtype", 0); //$NON-NLS-1$
					node = GenericNodeType.createNode((byte) nodeId, nodeEnvironment, zwaveHost
							.getSecurityCommands(), scheduler,
							genericType, deviceInfo);

					// other unknown device
					if (node == null) {
						String.format(
								"Not supported device %d,%d,%d type=%d", //$NON-NLS-1$
								Integer.valueOf(manufacturerId), Integer.valueOf(type),
								Integer.valueOf(id), Byte.valueOf(genericType));

						node = new UnknownNode((byte) nodeId, nodeEnvironment, zwaveHost
								.getSecurityCommands(), scheduler, deviceInfo);
					}
				}
			}
		}

		registerNode(node, deviceInfo);
        node.start();
	}
	
	/**
	 * Stops the node, drops it from nodes and the device manager, and tells every observer. It
	 * asks the controller to remove the node as failed only when the node reports ready.
	 */
	@Override
	public final void handleDevice(Device device) {
		ZwaveDevice z = (ZwaveDevice) device;
		AbstractZWaveNode node = z.getNode();
		node.stop();
		
		this.nodes.remove(node);
		_currentNetwork.removeDevice(device);
		if (node.isReady()) {
			zwaveHost.getMemoryCommands().removeFailedNode(node.getNodeId(), new FailedNodeRemoveCallback(this, node));
		}
		
		for (Object o : listeners) {
			((DeviceObserver) o).onRemoved(device);
		}
	}

	/**
	 * Notifies each observer of the device update in registration order.
	 */
	public final void notifyMessageSent(Device device) {
		for (Object o : listeners) {
			((DeviceObserver) o).onUpdated(device);
		}
	}

	/**
	 * Wraps the node in a device, assigns its device and component ids and adds it to the node list.
	 */
	protected final void registerNode(final AbstractZWaveNode node, JSONObject deviceInfo) {
		// Secure nodes receive whatever networkKey holds at this point, so loadConfig must have
		// read the key first.
		if (node.isSecureEnabled()) {
			node.setSecurityKey(networkKey);
		}

		// An id of 0 marks a new device; the next free id is taken and written back into
		// deviceInfo so it is saved.
		int deviceId = deviceInfo.optInt("id", 0); //$NON-NLS-1$
		if (deviceId == 0) {
			deviceId = _currentNetwork.nextDeviceId();
			try {
				deviceInfo.put("id", deviceId);  //$NON-NLS-1$
			} catch (JSONException ignore) {}
		}
		int[] componentIds;
		int componentOffset = 0;
		// The value from getCommandClass is used as the number of component ids this node needs.
		int componentCount = node.getCommandClass();
		JSONArray cids = deviceInfo.optJSONArray("cids"); //$NON-NLS-1$
		// An entry with a single cid is read as a one-element list; when neither key exists,
		// getInt throws and cids stays null.
		if (cids == null) {
			try {
				int cid = deviceInfo.getInt("cid"); //$NON-NLS-1$
				cids = new JSONArray();
				cids.put(cid);
			} catch (JSONException ignore) {}
		}
		componentIds = new int[componentCount];

		// With no saved ids, fresh component ids are allocated and stored under cids; for example,
		// a count of 3 gives three new ids.
		if (cids == null) {
			// new device
			cids = new JSONArray();
			for (int i = componentOffset; i < componentIds.length; ++i) {
				componentIds[i] = _currentNetwork.nextComponentId();
				cids.put(componentIds[i]);
			}

			try {
				// update config data
				deviceInfo.put("cids", cids);  //$NON-NLS-1$
			} catch (JSONException ignore) {}

		} else if (cids.length() != componentIds.length) {
			// A saved list whose length differs from the node's count aborts registration, so the
			// node is neither wrapped nor added to nodes.
			Log.e("haf", "component size is mismatched."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		} else {
			// Saved ids are reused by position, so each component keeps its id across loads.
			for (int i = componentOffset; i < componentIds.length; ++i) {
				componentIds[i] = cids.optInt(i);
			}
		}

		ZwaveDevice device = new ZwaveDevice(
			deviceId,
			node
		);

		// The node receives its device and component ids before its saved JSON is applied and
		// before the device loads from it.
		node.setCallback(device, componentIds);
		node.applyNodeJson(deviceInfo, _currentNetwork.isLoaded());
		device.loadFromNode();
		_currentNetwork.addDevice(device);
		
		// The node joins nodes only after the device manager holds its device.
		nodes.add(node);
	}

	/**	 
	 * Returns a list of node IDs included in the system.
	 * 
	 * @return a list of node IDs included in the system.
	 */
	public final LinkedList listNodeIds()
	{
		final LinkedList result = new LinkedList();
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			final AbstractZWaveNode node = (AbstractZWaveNode) i.next();
			// Nodes with a queued association are registered but left out of the result.
			if (node.isAssociationQueued()) continue;			
			result.add(Integer.valueOf(node.getNodeId()));
		}

		return result;
	}



	/**
	 * Asks a running neighbor update to post its completion; does nothing when none is running.
	 */
	public final void cancelNetworkUpdate() {
		if (networkUpdateTask != null) {
			networkUpdateTask.postCompletion();
		}
	}

	/**
	 * The task is cleared only if it is the current one, so a stale completion cannot clear a
	 * newer update. Then every registered node that the update lists is marked active.
	 */
	public final void onNetworkUpdateDone(NeighborUpdater updateTask) {
		if (networkUpdateTask == updateTask) {
			networkUpdateTask = null;
		}
		LinkedList result = updateTask.getUpdatedNodes();
		for (Object o : nodes) {
			AbstractZWaveNode node = (AbstractZWaveNode) o;
			if (result.contains(Integer.valueOf(node.getNodeId()))) {
				node.onActivity();
			}
		}
	}

	/**
	 * Starts the inclusion task only when none is running; a call made while one runs is ignored,
	 * including its callbacks.
	 */
	public final void startInclusionTask(Callback activator, CountingHandler counter, Callback deactivator) {
		if (secureInclusionTask == null) {
			secureInclusionTask = new DeviceInterviewer(scheduler, this, zwaveHost.getMemoryCommands(), activator, counter, deactivator);
			secureInclusionTask.setTimeout(0);
			secureInclusionTask.enqueue();
		}
	}

	/**
	 * Calls attemptAgain on the running inclusion task, if there is one; the task reports its end
	 * through onInclusionTaskDone.
	 */
	public final void stopInclusionTask() {
		if (secureInclusionTask != null) {
			secureInclusionTask.attemptAgain();
		}
	}

	/**
	 * Uses the same identity check as onNetworkUpdateDone.
	 */
	public final void onInclusionTaskDone(DeviceInterviewer task) {
		if (secureInclusionTask == task) {
			secureInclusionTask = null;
		}
	}

	/**
	 * Starts the exclusion task only when none is running; a call made while one runs is ignored.
	 */
	public final void startExclusionTask(Callback activator, CountingHandler counter, Callback deactivator) {
		if (exclusionTask == null) {
			exclusionTask = new NodeScanTask(scheduler, this, zwaveHost.getMemoryCommands(), activator, counter, deactivator);
			exclusionTask.setTimeout(0);
			exclusionTask.enqueue();
		}
	}

	public final void stopExclusionTask() {
		if (exclusionTask != null) {
			exclusionTask.attemptAgain();
		}
	}

	public final void onExclusionTaskDone(NodeScanTask task) {
		if (exclusionTask == task) {
			exclusionTask = null;
		}
	}

	/**
	 * suspend and resume reach only registered nodes, not probes in pendingNodes.
	 */
	public final void disableAllNodes() {
		for (Object o : nodes) {
			((AbstractZWaveNode) o).suspend();
		}
	}

	public final void enableAllNodes() {
		for (Object o : nodes) {
			((AbstractZWaveNode) o).resume();
		}
	}

	/**
	 * Handles nodes reported as newly included. Each entry with command class 0x02 gets its own
	 * chain, which refreshes capabilities and may then set the node as SUC/SIS. Every entry then
	 * has any registered node with the same id removed through handleDevice before it is probed
	 * afresh, so a re-included id replaces its old device.
	 */
	public final void registerIncludedDevices(LinkedList newNodes, boolean rescan) {
		new StringBuilder("register included devices ").append(newNodes.size()); //$NON-NLS-1$
		Iterator devices;
		devices = newNodes.iterator();
		while (devices.hasNext()) {
			NodeFrame zwaveFrame = (NodeFrame) devices.next();
			if (zwaveFrame.getCommandClass() == 0x02) {
				// The node id put into the chain comes from the frame's getType, and SetupSisStep
				// reads it back under nodeid.
				final TaskChain task = new TaskChain("update cap and setup SIS", new Callback(new Handler(), "update cap and setup SIS", null));
				task.put("nodeid", Byte.valueOf(zwaveFrame.getType()));
				task
					.add(new UpdateCapStep(this, "update cap"))
					.add(new SetupSisStep(this, "setup SIS"))
				.start();
			}
		}
		devices = newNodes.iterator();
		while (devices.hasNext()) {
			NodeFrame zwaveFrame = (NodeFrame) devices.next();
			Iterator nodes = this.nodes.iterator();
			while (nodes.hasNext()) {
				AbstractZWaveNode current = (AbstractZWaveNode) nodes.next();
				if (current.getNodeId() == zwaveFrame.getType()) {
					handleDevice(current.getCallback());
					break;
				}
			}

			probeIncludedDevice(zwaveFrame, rescan, false);
		}
	}

	/**
	 * Note the call above passes rescan in the rescan position and false for excl.
	 */
	void probeIncludedDevice(NodeFrame zwaveFrame, boolean rescan, boolean excl) {
		NodeProbe probe = new NodeProbe(zwaveFrame, nodeEnvironment, zwaveHost
				.getSecurityCommands(), scheduler, zwaveHost
				.getMemoryCommands());
		String.format(
				"registerIncludedDevices: node = %d", Byte.valueOf(probe.getNodeId()));  //$NON-NLS-1$
		if (rescan) {
			probe.markRescanRequested();
		}
		if (excl) {
			probe.onStop();
		}
		// The probe joins pendingNodes before probing starts, so ApplicationCommandHandler can
		// deliver frames for its id to it during the probe.
		pendingNodes.add(probe);
		if (probe.isSecureEnabled()) {
			probe.setSecurityKey(networkKey);
		}
		// ProbeNodeTask receives the probe as its only argument and decides, on success or
		// failure, which node replaces it.
		ProbeNodeTask probeNodeTask = new ProbeNodeTask(this, new Handler(), "probe node", new Object[] { probe });
		probe.probeNode(probeNodeTask);
	}
	
	/**
	 * Removes the probe from the pending list and starts the device specific setup of the node.
	 */
	protected final void setupDevice(final Handler callbackHandler, NodeProbe probe, AbstractZWaveNode node) {
		pendingNodes.remove(probe);
		// RegisterNodeCallback receives the node as its argument once the interview ends.
		node.onInterview(new RegisterNodeCallback(this, callbackHandler, "setup device specific", new Object[] { node }));
	}
	
	/**
	 * Searches registered nodes only and returns null when no node has the id.
	 */
	AbstractZWaveNode findNodeById(byte nodeId)
	{
		for (Object o : nodes) {
			AbstractZWaveNode current = (AbstractZWaveNode) o;
			if (current.getNodeId() == nodeId) return current;
		}
		return null;
	}


	/**
	 * Handles nodes reported as excluded. It requests a capabilities refresh, removes each
	 * matching registered node through handleDevice and skips unknown ids. It starts the event
	 * sink when the list is not empty.
	 */
	public final void unregisterExcludedDevices(LinkedList oldNodes) {
		new StringBuilder("unregister excluded devices ").append(oldNodes.size()); //$NON-NLS-1$
		final Handler callbackHandler = new Handler();
		requestNetworkUpdate(new Callback(callbackHandler, "update cap", null));

		for (Object o : oldNodes) {
			NodeFrame frame = (NodeFrame) o;
			AbstractZWaveNode oldNode = findNodeById(frame.getType());
			if (oldNode == null) {
				new StringBuilder("no such node found. ").append(frame.getType()); //$NON-NLS-1$
			} else handleDevice(oldNode.getCallback());
		}
		
		if (!oldNodes.isEmpty()) {
			nodeEventSink.start();
		}
	}

	/**
	 * CapabilitiesCallback receives the controller's capabilities reply and holds task.
	 */
	void requestNetworkUpdate(Callback task) {
		zwaveHost.getMemoryCommands().requestCapabilities(new CapabilitiesCallback(this, task));
	}

	/**
	 * Sets the node as SIS and then refreshes capabilities, in that order; parent is the chain's
	 * completion callback.
	 */
	public final void setSucSis(final byte nodeId, final Callback parent) {
		new TaskChain("set SUC/SIS", parent)
			.add(new SetSucNodeIdTask(this, "set SIS", nodeId))
			.add(new ForwardTask(this, "update capabilitiy after changing SIS"))
		.start();
	}

	public final boolean isInclusionActive() {
		return inclusionStarted || exclusionStarted;
	}

	public final void addNetworkListener(DeviceObserver networkListener) {
		if (!listeners.contains(networkListener)) {
			listeners.add(networkListener);
		}
	}

	public final void removeNetworkListener(DeviceObserver networkListener) {
		if (listeners.contains(networkListener)) {
			listeners.remove(networkListener);
		}
	}

}
