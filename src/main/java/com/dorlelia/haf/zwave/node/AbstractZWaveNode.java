/*
 * Holds the state of one Z-Wave node and routes its incoming frames to registered command
 * handlers. Subclasses switch features on during setup (association, security, wakeup, polling,
 * timeout) through the protected mark and enable methods. start() then creates the Android Handler
 * that all timers and posted work use, and stop() clears it. Frames reach handleCommand, which
 * offers each one first as a report and then as a request to the handlers in registration order,
 * and any frame or node info resets the failure state through onActivity. Association groups
 * round-trip through JSON between buildAssociationJson and applyAssociations, and the configs
 * array backs setConfig.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.Session;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeConfig;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.RetryableAction;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.AbstractCommand;
import com.dorlelia.haf.zwave.command2.AssociationCommand;
import com.dorlelia.haf.zwave.command2.CommandResult;
import com.dorlelia.haf.zwave.command2.EndPointCommandClass;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;
import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractZWaveNode implements NodeStateListener {
  /**
   * Delay in ms for the keepalive timeout task, set by enableTimeout or setPollDelay and reused
   * each time onStop reposts the task.
   */
  private int delayMillis;
  /**
   * Keepalive timeout runnable, non-null only between a start with timeout enabled and stop.
   */
  private KeepaliveTimeoutRunnable pollTask;
  ArrayList<NodeConfig> groups;
  private boolean secureEnabled;
  private SecureCommandClass securityKey;
  AssociationCommand associationHandler;
  MultiChannelAssociationCommand multiChannelHandler;
  private boolean associationEnabled;
  private boolean multiChannel;
  private boolean associationFlag;
  JSONObject nodeJson;
  ZwaveDevice callback;
  private boolean wakeupEnabled;
  int pollInterval;
  /**
   * Counts pings made while the session is disabled; any activity resets it to 0.
   */
  private int failureCount = 0;
  private boolean pollEnabled = false;
  private boolean timeoutEnabled = false;

  /**
   * Created in start and cleared in stop; null means the node is not running, which sendNop and
   * prepare check.
   */
  Handler handler = null;
  private boolean suspended = false;
  byte nodeId;
  private CommandQueue zwaveNetwork;
  ProgramCommands commandQueue;
  private NodeIdSource configuration;
  /**
   * The NOP request in flight; while it is non-null, sendNop refuses a second one until
   * clearNopRequest resets it.
   */
  RetryableAction nopRequest;
  /**
   * Handlers kept in registration order; handleCommand tries them in this order, so an earlier
   * handler wins a frame that two could take.
   */
  private LinkedList commandHandlers;
  private boolean initialized;
  private boolean securityFailed;
  private boolean associationQueued;
  private boolean awake;
  public boolean busy;
  boolean queued;
  public JSONArray configs;

  /**
   * Static package-level entry points that act on private members of the node passed in.
   */
  static void associateGroup(AbstractZWaveNode node, int group, Callback callback) {
    node.startAssociation(group, callback);
  }

  static void associateMultiChannelGroup(AbstractZWaveNode node, int group, Callback callback) {
    node.startMultiChannelAssociation(group, callback);
  }

  /**
   * Clears queued and always returns false.
   */
  static boolean clearQueued(AbstractZWaveNode node) {
    node.queued = false;
    return false;
  }

  static JSONObject associationJsonOf(AbstractZWaveNode node) {
    return node.buildAssociationJson();
  }

  static RetryableAction clearNopRequest(AbstractZWaveNode node) {
    node.nopRequest = null;
    return null;
  }

  /**
   * The CommandQueue argument is kept as zwaveNetwork and the ProgramCommands argument as
   * commandQueue.
   */
  public AbstractZWaveNode(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands, CommandQueue commandQueue) {
    this.nodeId = nodeId;
    this.zwaveNetwork = commandQueue;
    this.commandQueue = programCommands;
    this.configuration = nodeIdSource;
    
    this.nopRequest = null;
    this.commandHandlers = new LinkedList();
    this.initialized = false;
    this.securityFailed = false;
    this.associationQueued = false;
    this.awake = false;
    this.busy = false;
    this.queued = false;
    // buildConfigs runs inside this base constructor, so a subclass override sees its own fields
    // still at their defaults.
    this.configs = buildConfigs();
  }

  public final byte getNodeId() {
    return this.nodeId;
  }

  protected final NodeIdSource getConfiguration() {
    return this.configuration;
  }

  public final ProgramCommands getCommandQueue() {
    return this.commandQueue;
  }

  public final CommandQueue getZwaveNetwork() {
    return this.zwaveNetwork;
  }

  protected final void markInitialized() {
    this.initialized = true;
  }

  protected final void markSecurityFailed() {
    this.securityFailed = true;
  }

  /**
   * Only one association handler is made: multi-channel when multiChannel is true, plain
   * otherwise. Called again, it replaces groups and adds another handler.
   */
  protected final void enableAssociation(boolean multiChannel, boolean associationFlag) {
    this.associationEnabled = true;
    this.multiChannel = multiChannel;
    this.associationFlag = associationFlag;
    this.groups = new ArrayList();
    // secureEnabled is passed by value here, so markSecureEnabled must be called first for the
    // handler to see it.
    if (multiChannel) {
      this.multiChannelHandler = new MultiChannelAssociationCommand(this.commandQueue, this.zwaveNetwork, this.nodeId, this.secureEnabled, this);
      addCommandHandler(this.multiChannelHandler);
    } else {
      this.associationHandler = new AssociationCommand(this.commandQueue, this.zwaveNetwork, this.nodeId, this.secureEnabled, this);
      addCommandHandler(this.associationHandler);
    }
  }

  public final boolean isQueued() {
    return this.queued;
  }

  /**
   * Returns null when association is off or a put fails; "mc" and "queued" are written only when
   * true, so a store load through applyAssociations reads a missing "queued" as false.
   */
  private JSONObject buildAssociationJson() {
    JSONObject json = null;
    if (!this.associationEnabled)
      return json;
    json = new JSONObject();
    try {
      if (this.multiChannel) {
        json.put("mc", true);
      }
      JSONArray groupsJson = new JSONArray();
      for (int i = 0; i < this.groups.size(); i++) {
        NodeConfig group = this.groups.get(i);
        groupsJson.put(i, group.toJson());
      }
      json.put("groups", groupsJson);
      if (this.queued) {
    	  json.put("queued", true);
      }
    } catch (JSONException e) {
      json = null;
    }
    return json;
  }

  /**
   * Rebuilds groups from JSON. When fromStore is true, the JSON is stored state and its
   * "queued" flag is taken as is. When false, each group keeps the "nr" value from the old list at
   * the same index.
   */
  public final void applyAssociations(JSONObject json, boolean fromStore) {
    if (json == null)
      return;

    if (!this.associationEnabled) {
      return;
    }

    // The copy keeps the old "nr" values after the clear below; a missing "groups" array leaves
    // groups empty and queued unchanged.
    ArrayList oldGroups = new ArrayList(this.groups);
    this.groups.clear();
    JSONArray groupsJson = json.optJSONArray("groups");
    if (groupsJson == null) {
      return;
    }

    for (int i = 0; i < groupsJson.length(); i++) {
      JSONObject groupJson = groupsJson.optJSONObject(i);
      if (groupJson == null) {
        // A non-object entry stops the loop: the earlier groups stay, the later ones are dropped
        // and queued is not updated.
        new StringBuilder("wrong group information").append(json.toString());
        return;
      }
      if (!fromStore && i < oldGroups.size()) {
        // Entries beyond the end of the old list keep the "nr" value from the JSON.
        NodeConfig oldGroup = (NodeConfig)oldGroups.get(i);
        try {
          groupJson.put("nr", oldGroup.getNodeId());
        }
        catch (JSONException e) {
        }
      }
      // Groups are numbered from 1, and callback must already be set or this throws.
      NodeConfig group = new NodeConfig(groupJson, i + 1, this.callback.getContainer());
      this.groups.add(i, group);
    }
    if (fromStore) {
      this.queued = json.optBoolean("queued", false);
      return;
    }

    // Outside a store load, queued follows associationQueued; when it is set, nodeJson must be
    // non-null, gets the fresh "assoc" object and the device is sent the same JSON.
    this.queued = this.associationQueued;
    if (this.queued) {
      try {
        this.nodeJson.put("assoc", buildAssociationJson());
      }
      catch (JSONException e) {
      }
      this.callback.reportAssociation(buildAssociationJson());
    }
  }

  private void startAssociation(int group, Callback callback) {

    TaskChain chain = new TaskChain("direct assoc", callback);
    // The steps run in the order added for the given group: remove, set up, then the step labelled
    // next group or finish.
    SimpleCommandStep removeStep = new SimpleCommandStep(this, "remove existing association", group);
    AssocReportStep setupStep = new AssocReportStep(this, "setup association", group);
    AssocSetStep nextStep = new AssocSetStep(this, "next group or finish", group);
    chain.add(removeStep).add(setupStep).add(nextStep).start();
  }

  private void startMultiChannelAssociation(int group, Callback callback) {

    TaskChain chain = new TaskChain("direct multichannel assoc", callback);
    MultiInstanceCommandStep removeStep = new MultiInstanceCommandStep(this, "remove existing multichannel association", group);
    MultiInstanceSendStep setupStep = new MultiInstanceSendStep(this, "setup multichannel association", group);
    AssocGetStep nextStep = new AssocGetStep(this, "next group or finish", group);
    chain.add(removeStep).add(setupStep).add(nextStep).start();
  }

  /**
   * Always starts at group 1; with association off the callback finishes at once, so a surrounding
   * chain keeps going.
   */
  public final void startAssociationSetup(Callback callback) {
    if (!this.associationEnabled) {
      callback.finish();
      return;
    }
    if (this.multiChannel) {
      startMultiChannelAssociation(1, callback);
      return;
    }

    startAssociation(1, callback);
  }

  /**
   * A null key removes the security handler from dispatch. A new key creates and registers a
   * handler and passes it to the association handler, which happens only if enableAssociation ran
   * before. An existing handler just gets the new key.
   */
  public void setSecurityKey(NetworkKey networkKey) {
    if (networkKey == null) {
      new StringBuilder().append(getNodeName()).append("(").append(this.nodeId).append(") key cleared - security disabled");
      if (this.securityKey != null) {
    	this.commandHandlers.remove(this.securityKey);
        this.securityKey = null;
      }
    } else {
      if (this.securityKey != null) {
        new StringBuilder().append(getNodeName()).append("(").append(this.nodeId).append(") security already enabled. - updating key");
        this.securityKey.setNetworkKey(networkKey);
      } else {
    	this.securityKey = new SecureCommandClass(this.configuration, this.commandQueue, this.zwaveNetwork, this.nodeId, this.secureEnabled, this);
        this.securityKey.setNetworkKey(networkKey);
        addCommandHandler(this.securityKey);
        if (this.associationEnabled)
          if (this.multiChannel)
        	  this.multiChannelHandler.setSecurityKey(this.securityKey);
          else
        	  this.associationHandler.setSecurityKey(this.securityKey);
      }
    }
  }

  protected final void markSecureEnabled() {
    this.secureEnabled = true;
  }

  protected final void markWakeupEnabled() {
    this.wakeupEnabled = true;
  }

  public final boolean isWakeupEnabled() {
    return this.wakeupEnabled;
  }

  protected final void markAssociationQueued() {
    this.associationQueued = true;
  }

  public final boolean isAssociationQueued() {
    return this.associationQueued;
  }

  /**
   * Reports the awake flag, which markAsleep sets and onActivity clears.
   */
  @Override
  public final boolean isReady() {
    return this.awake;
  }

  /**
   * Any sign of life zeroes failures and pushes the keepalive timeout back by delayMillis through
   * onStop. If awake was set, it clears it and reports 0 to the device once.
   */
  public final void onActivity() {
    this.failureCount = 0;
    if (pollTask != null) {
      onStop();
    }
    if (awake) {
      awake = false;
      if (this.callback != null) {
        this.callback.updateNetwork(0);
      }
    }
  }

  /**
   * Reports 1 to the device only on the change from false to true, so repeated calls send a single
   * update.
   */
  public final void markAsleep() {
    if (!this.awake) {
      this.awake = true;
      if (this.callback != null) {
        this.callback.updateNetwork(1);
      }
    }
  }

  public final boolean isInitialized() {
    return this.initialized;
  }

  public final boolean isSecurityFailed() {
    return this.securityFailed;
  }

  protected final SecureCommandClass getSecurityKey() {
    return this.securityKey;
  }

  public final void addCommandHandler(AbstractCommand commandHandler) {
    this.commandHandlers.add(commandHandler);
  }

  public final boolean isSecureEnabled() {
    return this.secureEnabled;
  }

  public final ZwaveDevice getCallback() {
    return this.callback;
  }

  public final Handler getHandler() {
    return this.handler;
  }

  public JSONObject getNodeJson() {
    return this.nodeJson;
  }

  /**
   * Always writes the node name into "node", overwriting any value. Associations are loaded only
   * when withAssociations is true; "security_failed" is copied only when present.
   */
  public void applyNodeJson(JSONObject json, boolean withAssociations) {
    this.nodeJson = json;
    if (this.nodeJson.optString("node", "").isEmpty()) {
    }
    try {
      this.nodeJson.put("node", getNodeName());
    } catch (JSONException e) {
      Log.e("haf", "getNodeName failed", e);
    } 
    if (withAssociations) {
    	applyAssociations(json.has("assoc") ? json.optJSONObject("assoc") : null, true);
    }
    if (json.has("security_failed")) {
      this.securityFailed = json.optBoolean("security_failed");
    }
  }

  public void setCallback(ZwaveDevice device, int[] ids) {
    this.callback = device;
  }

  public void onInterview(Callback callback) {
    callback.finish();
  }

  protected abstract String getNodeName();

  /**
   * Returns true as soon as any handler gives a non-null result; a frame carried in that result is
   * run through handleCommand again and its outcome is ignored. If no handler takes the frame, the
   * result is false.
   */
  public final boolean handleCommand(Frame command) {
    boolean handled = false;
    new StringBuilder().append(getNodeName()).append(":").append(this.nodeId).append(" Received command => ")
        .append(HexUtil.toHex(command.getData()));
    onActivity();
    boolean hasEndpoint = command.hasExtra("endPoint");
    byte endpoint;
    if (hasEndpoint) {
      // Without the extra, endpoint is 0 but is never compared, since filtering applies only when
      // the extra exists.
      endpoint = (Byte) command.getExtra("endPoint");
    } else {
      endpoint = 0;
    }
    // a command addressed to an endpoint only goes to handlers bound to that endpoint;
    // it is first offered as a response, then as a command
    for (AbstractCommand commandHandler : (LinkedList<AbstractCommand>) this.commandHandlers) {
      if (hasEndpoint) {
        if (!(commandHandler instanceof EndPointCommandClass)) {
          continue;
        }
        EndPointCommandClass endpointHandler = (EndPointCommandClass) commandHandler;
        if (!endpointHandler.isEncapsulated() || endpoint != endpointHandler.getEndPoint()) {
          continue;
        }
      }
      CommandResult result = commandHandler.dispatchReport(command);
      if (result == null) {
        continue;
      }
      if (result.hasFrame()) {
        handleCommand(result.getFrame());
      }
      return true;
    }
    for (AbstractCommand commandHandler : (LinkedList<AbstractCommand>) this.commandHandlers) {
      if (hasEndpoint) {
        if (!(commandHandler instanceof EndPointCommandClass)) {
          continue;
        }
        EndPointCommandClass endpointHandler = (EndPointCommandClass) commandHandler;
        if (!endpointHandler.isEncapsulated() || endpoint != endpointHandler.getEndPoint()) {
          continue;
        }
      }
      CommandResult result = commandHandler.handleRequest(command);
      if (result != null) {
        if (result.hasFrame()) {
          handleCommand(result.getFrame());
        }
        return true;
      }
    }
    return handled;
  }

  public void handlePacket(NodeFrame frame) {
    new StringBuilder().append(getNodeName()).append(":").append(this.nodeId).append(" node info received");
    onActivity();
  }

  public void fetch(Callback callback) {
    callback.finish();
  }

  protected final void enablePolling(int interval) {
    this.pollEnabled = true;
    this.pollInterval = interval;
  }

  protected final void enableTimeout(int delayMillis) {
    this.timeoutEnabled = true;
    this.delayMillis = delayMillis;
  }

  protected final void setPollDelay(int delayMillis) {
    this.delayMillis = delayMillis;
    onStop();
  }

  public final void start() {
    new StringBuilder().append(getNodeName()).append(" task started");

    this.handler = new Handler();

    Random random;
    int i;
    int j;

    // pollInterval must be at least 10 here, because nextInt needs a positive bound of interval /
    // 10.
    if (pollEnabled) {
      i = pollInterval;
      random = new Random();

      // shift the first query by a random amount of up to a tenth of the interval
      j = random.nextInt(i / 10);
      // Even offsets land after the interval and odd ones before it: with an interval of 60000, j
      // of 4000 runs the first query at 64000 ms and j of 4001 at 55999 ms.
      if (j % 2 == 0) {
        j += i;
      }
      else {
        j = i - j;
      }
      handler.postDelayed(new PeriodicQueryRunnable(this), j);
    }
    // The timeout task is posted once here; onActivity and setPollDelay repost it, so it fires
    // only after delayMillis with no activity.
    if (timeoutEnabled) {
      pollTask = new KeepaliveTimeoutRunnable(this);
      int delay = delayMillis;
      handler.postDelayed(pollTask, delay);
    }
  }

  public final void stop() {
    if (this.handler != null) {
      // Removes every pending runnable on this handler, polling and timeout alike.
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
      this.pollTask = null;
    }
  }

  protected void onStart(Callback callback) {
    callback.finish();
  }

  public final void suspend() {
    this.suspended = true;
  }

  public final boolean isSuspended() {
    return this.suspended;
  }

  public final void resume() {
    this.suspended = false;
  }

  /**
   * Needs start first and allows one NOP at a time; the request gets no retries and a 17000 ms
   * timeout.
   */
  public final void sendNop() {
    if (this.handler == null) {
      new StringBuilder().append(getNodeName()).append(" has not started.");
      return;
    }
    if (this.nopRequest != null) {
      new StringBuilder().append(getNodeName()).append(" is sending NOP already.");
      return;
    }
    new StringBuilder().append(getNodeName()).append(": sending a NOP");

    this.nopRequest = new NopPingTask(this, Objects.requireNonNull(this.zwaveNetwork));

    this.nopRequest.setRetryLimit(0);
    this.nopRequest.setTimeout(17000);
    this.nopRequest.enqueue();
  }

  /**
   * With the session enabled, the failed-node check is handed to FailedHandler; otherwise each
   * call counts a failure and goes through markAsleep.
   */
  public void ping() {
    if (Session.isEnabled()) {
      this.commandQueue.checkFailedNode(this.nodeId, new FailedHandler(this));
    } else {
      this.failureCount += 1;
      if (this.failureCount > 0)
        markAsleep();
    }
  }

  @Override
  public final void prepare() {
    // Before start or after stop, the InitRunnable is not posted and nothing is reported.
    if (this.handler != null)
      this.handler.post(new InitRunnable(this));
  }

  protected final void sleep() {
    markAsleep();
  }

  /**
   * Restarts the timeout by removing the pending post and setting a new one delayMillis from now;
   * it does nothing unless the node was started with timeout enabled.
   */
  private void onStop() {
    if (this.handler != null && this.pollTask != null) {
      this.handler.removeCallbacks(this.pollTask);

      this.handler.postDelayed(this.pollTask, this.delayMillis);
    }
  }

  protected JSONArray buildConfigs() {
    return new JSONArray();
  }

  /**
   * On a JSON failure the error is logged and the partly filled object is still returned.
   */
  protected static JSONObject buildListConfig(String key, String title, JSONArray list, String value) {
    JSONObject config = new JSONObject();
    try {
      config.put("key", key).put("title", title).put("type", "list").put("list", list).put("value", value);
    } catch (JSONException e) {
      Log.e("haf", "failed to build config", e);
    }
    return config;
  }

  protected static JSONObject buildListItem(String title, String value) {
    JSONObject config = new JSONObject();
    try {
      config.put("title", title);
      config.put("value", value);
    }
    catch (JSONException e)
    {
      Log.e("haf", "failed to build config list item", e);
    }
    return config;
  }

  /**
   * The range is [min, max] with step 1, and "unit" is left out when unit is
   * empty. unit must not be null.
   */
  protected static JSONObject buildIntegerConfig(String key, String title, int min, int max, String unit, int value, boolean ranged) {
    JSONObject config = new JSONObject();

    String str = ranged ? "integerrange" : "integer";

    JSONArray range = new JSONArray();
    range.put(min);
    range.put(max);
    try
    {
      config.put("key", key).put("title", title).put("type", str).put("range", range).put("step", 1).put("value", value);

      if (!unit.isEmpty()) {
        config.put("unit", unit);
      }
    }
    catch (JSONException e) {
      Log.e("haf", "failed to build config", e);
    }
    return config;
  }

  /**
   * button_value is always 1; value is the current value passed in.
   */
  public static JSONObject buildButtonConfig(String key, String title, String text, int value) {
    JSONObject config = new JSONObject();
    try {
      config.put("key", key).put("title", title).put("type", "button").put("text", text).put("button_value", 1).put("value", value);
    } catch (JSONException e) {
      Log.e("haf", "failed to build config", e);
    }
    return config;
  }

  /**
   * Matches the first config whose "key" equals the request key and stores the new value in place.
   * String values then go to setConfigText and Integer values to setConfigValue; other types are
   * only stored. A missing "value" throws before anything changes, and an unknown key does
   * nothing. The callback uses the current handler, which is null before start.
   */
  public final void setConfig(JSONObject request) {
    try {
      String str = request.optString("key");
      for (int i = 0; i < this.configs.length(); i++) {
        JSONObject config = this.configs.getJSONObject(i);
        if (config.optString("key").equals(str)) {
          config.put("value", request.get("value"));
          this.configs.put(i, config);
          if ((request.get("value") instanceof String)) {
            setConfigText(str, request.optString("value"), new Callback(getHandler(), "set config", null));

          }
          else if ((request.get("value") instanceof Integer)) {
            setConfigValue(str, request.optInt("value"), new Callback(getHandler(), "set config", null));
          }
          return;
        }
      }
    }
    catch (JSONException e) {
      new StringBuilder("invalid set configuration request: ").append(request);
    }
  }

  /**
   * Hook for integer settings coming from setConfig; it does nothing here.
   */
  public void setConfigValue(String key, int value, Callback callback) {
  }

  public void setConfigText(String key, String text, Callback callback) {
  }

  public boolean needsInterview() {
    return false;
  }

  public String getDisplayName() {
    return "";
  }

  public abstract int getCommandClass();
}
