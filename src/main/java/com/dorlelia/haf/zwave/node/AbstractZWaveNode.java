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

/**
 * Base node: holds the command handlers, association groups, security handler, poll and keepalive
 * timers, and the config list.
 */
public abstract class AbstractZWaveNode implements NodeStateListener {
  private int delayMillis;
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
  private int failureCount = 0;
  private boolean pollEnabled = false;
  private boolean timeoutEnabled = false;

  Handler handler = null;
  private boolean suspended = false;
  byte nodeId;
  private CommandQueue zwaveNetwork;
  ProgramCommands commandQueue;
  private NodeIdSource configuration;
  RetryableAction nopRequest;
  private LinkedList commandHandlers;
  private boolean initialized;
  private boolean securityFailed;
  private boolean associationQueued;
  private boolean awake;
  public boolean busy;
  boolean queued;
  public JSONArray configs;

  /**
   * Static entry points that let helper steps start association chains on a node.
   */
  static void associateGroup(AbstractZWaveNode paramNode, int paramInt, Callback paramCallback) {
    paramNode.startAssociation(paramInt, paramCallback);
  }

  static void associateMultiChannelGroup(AbstractZWaveNode paramNode, int paramInt, Callback paramCallback) {
    paramNode.startMultiChannelAssociation(paramInt, paramCallback);
  }

  /**
   * Clears the queued flag and always returns false.
   */
  static boolean clearQueued(AbstractZWaveNode paramNode) {
    paramNode.queued = false;
    return false;
  }

  static JSONObject associationJsonOf(AbstractZWaveNode paramNode) {
    return paramNode.buildAssociationJson();
  }

  /**
   * Drops the pending NOP so sendNop can send again; always returns null.
   */
  static RetryableAction clearNopRequest(AbstractZWaveNode paramNode) {
    paramNode.nopRequest = null;
    return null;
  }

  public AbstractZWaveNode(byte paramByte, NodeIdSource paramNodeIdSource, ProgramCommands paramProgramCommands, CommandQueue paramZwaveController) {
    this.nodeId = paramByte;
    this.zwaveNetwork = paramZwaveController;
    this.commandQueue = paramProgramCommands;
    this.configuration = paramNodeIdSource;
    
    this.nopRequest = null;
    this.commandHandlers = new LinkedList();
    this.initialized = false;
    this.securityFailed = false;
    this.associationQueued = false;
    this.awake = false;
    this.busy = false;
    this.queued = false;
    // buildConfigs is an overridable call from the constructor, so a subclass override runs before
    // the subclass's own fields are set.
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
   * Only one association handler is made: multi-channel when paramBoolean1 is true, plain
   * otherwise. Called again, it replaces groups and adds another handler.
   */
  protected final void enableAssociation(boolean paramBoolean1, boolean paramBoolean2) {
    this.associationEnabled = true;
    this.multiChannel = paramBoolean1;
    this.associationFlag = paramBoolean2;
    this.groups = new ArrayList();
    if (paramBoolean1) {
      // The handler copies secureEnabled as it is now, so markSecureEnabled must be called first
      // for it to take effect.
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
   * Returns null when association is off or a JSON put fails; otherwise "groups" lists every group
   * in order, with "mc" and "queued" added only when true.
   */
  private JSONObject buildAssociationJson() {
    JSONObject localJSONObject = null;
    if (!this.associationEnabled)
      return localJSONObject;
    localJSONObject = new JSONObject();
    try {
      if (this.multiChannel) {
        localJSONObject.put("mc", true);
      }
      JSONArray localJSONArray = new JSONArray();
      for (int i = 0; i < this.groups.size(); i++) {
        NodeConfig localNodeConfig = (NodeConfig)this.groups.get(i);
        localJSONArray.put(i, localNodeConfig.toJson());
      }
      localJSONObject.put("groups", localJSONArray);
      if (this.queued) {
    	  localJSONObject.put("queued", true);
      }
    } catch (JSONException localJSONException) {
      localJSONObject = null;
    }
    return localJSONObject;
  }

  /**
   * Rebuilds groups from JSON. When paramBoolean is true, the JSON is stored state and its
   * "queued" flag is taken as is. When false, each group keeps the "nr" value from the old list at
   * the same index.
   */
  public final void applyAssociations(JSONObject paramJSONObject, boolean paramBoolean) {
    if (paramJSONObject == null)
      return;

    if (!this.associationEnabled) {
      return;
    }

    ArrayList localArrayList = new ArrayList(this.groups);
    // Groups are cleared before the JSON is checked, so a missing "groups" array leaves the node
    // with no groups.
    this.groups.clear();
    JSONArray localJSONArray = paramJSONObject.optJSONArray("groups");
    if (localJSONArray == null) {
      return;
    }

    for (int i = 0; i < localJSONArray.length(); i++) {
      JSONObject localNodeConfig = localJSONArray.optJSONObject(i);
      if (localNodeConfig == null) {
        new StringBuilder("wrong group information").append(paramJSONObject.toString());
        // A non-object entry stops the loop part way, leaving only the groups read so far.
        return;
      }
      if (!paramBoolean && i < localArrayList.size()) {
        // Entries beyond the end of the old list keep the "nr" value from the JSON.
        NodeConfig localJSONObject2 = (NodeConfig)localArrayList.get(i);
        try {
          localNodeConfig.put("nr", localJSONObject2.getNodeId());
        }
        catch (JSONException localJSONException) {
        }
      }
      // Group numbers start at 1, so index 0 becomes group 1.
      NodeConfig localNodeConfig2 = new NodeConfig(localNodeConfig, i + 1, this.callback.getContainer());
      this.groups.add(i, localNodeConfig2);
    }
    if (paramBoolean) {
      this.queued = paramJSONObject.optBoolean("queued", false);
      return;
    }

    // The queued state is then stored in nodeJson and reported; nodeJson and callback must already
    // be set.
    this.queued = this.associationQueued;
    if (this.queued) {
      try {
        this.nodeJson.put("assoc", buildAssociationJson());
      }
      catch (JSONException localJSONException) {
      }
      this.callback.reportAssociation(buildAssociationJson());
    }
  }

  /**
   * Runs three steps for one group: remove the existing association, set it up, then go to the
   * next group or finish.
   */
  private void startAssociation(int paramInt, Callback paramCallback) {

    Callback localJSONObject2 = paramCallback;

    TaskChain localTaskChain = new TaskChain("direct assoc", localJSONObject2);
    SimpleCommandStep localChainBuilder1 = new SimpleCommandStep(this, "remove existing association", paramInt);
    AssocReportStep localChainBuilder3 = new AssocReportStep(this, "setup association", paramInt);
    AssocSetStep localChainBuilder4 = new AssocSetStep(this, "next group or finish", paramInt);
    localTaskChain.add(localChainBuilder1).add(localChainBuilder3).add(localChainBuilder4).start();
  }

  private void startMultiChannelAssociation(int paramInt, Callback paramCallback) {

    Callback localJSONObject2 = paramCallback;

    TaskChain localTaskChain = new TaskChain("direct multichannel assoc", localJSONObject2);
    MultiInstanceCommandStep localChainBuilder1 = new MultiInstanceCommandStep(this, "remove existing multichannel association", paramInt);
    MultiInstanceSendStep localChainBuilder2 = new MultiInstanceSendStep(this, "setup multichannel association", paramInt);
    AssocGetStep localChainBuilder3 = new AssocGetStep(this, "next group or finish", paramInt);
    localTaskChain.add(localChainBuilder1).add(localChainBuilder2).add(localChainBuilder3).start();
  }

  /**
   * Starts at group 1. With association off, the callback finishes at once.
   */
  public final void startAssociationSetup(Callback paramCallback) {
    if (!this.associationEnabled) {
      paramCallback.finish();
      return;
    }
    if (this.multiChannel) {
      startMultiChannelAssociation(1, paramCallback);
      return;
    }

    startAssociation(1, paramCallback);
  }

  /**
   * A null key removes the security handler; a new key either updates the existing handler or
   * makes and registers one.
   */
  public void setSecurityKey(NetworkKey paramNetworkKey) {
    if (paramNetworkKey == null) {
      new StringBuilder().append(getNodeName()).append("(").append(this.nodeId).append(") key cleared - security disabled");
      if (this.securityKey != null) {
    	this.commandHandlers.remove(this.securityKey);
        this.securityKey = null;
      }
    } else {
      if (this.securityKey != null) {
        new StringBuilder().append(getNodeName()).append("(").append(this.nodeId).append(") security already enabled. - updating key");
        this.securityKey.setNetworkKey(paramNetworkKey);
      } else {
    	this.securityKey = new SecureCommandClass(this.configuration, this.commandQueue, this.zwaveNetwork, this.nodeId, this.secureEnabled, this);
        this.securityKey.setNetworkKey(paramNetworkKey);
        addCommandHandler(this.securityKey);
        // Association handlers made before this call get the new security handler; ones made later
        // do not.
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
   * Returns the awake field, which markAsleep sets to true and onActivity clears.
   */
  @Override
  public final boolean isReady() {
    return this.awake;
  }

  /**
   * Any traffic resets the failure count and restarts the keepalive timer. If awake was true, it
   * is cleared and network state 0 is reported.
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
   * Sets awake and reports network state 1 only when awake changes, so repeated calls report once.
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

  public final void addCommandHandler(AbstractCommand paramAbstractCommand) {
    this.commandHandlers.add(paramAbstractCommand);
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
   * when paramBoolean is true; "security_failed" is copied only when present.
   */
  public void applyNodeJson(JSONObject paramJSONObject, boolean paramBoolean) {
    this.nodeJson = paramJSONObject;
    if (this.nodeJson.optString("node", "").isEmpty()) {
    }
    try {
      this.nodeJson.put("node", getNodeName());
    } catch (JSONException localJSONException1) {
      Log.e("haf", "getNodeName failed", localJSONException1);
    } 
    if (paramBoolean) {
    	applyAssociations(paramJSONObject.has("assoc") ? paramJSONObject.optJSONObject("assoc") : null, true);
    }
    if (paramJSONObject.has("security_failed")) {
      this.securityFailed = paramJSONObject.optBoolean("security_failed");
    }
  }

  public void setCallback(ZwaveDevice paramZwaveDevice, int[] paramArrayOfInt) {
    this.callback = paramZwaveDevice;
  }

  public void onInterview(Callback paramCallback) {
    paramCallback.finish();
  }

  protected abstract String getNodeName();

  /**
   * Recursion on follow-up results means a follow-up that keeps producing follow-ups would not
   * end. The method returns false only when no handler matched in either pass.
   */
  public final boolean handleCommand(Frame paramReceivedCommand) {
    boolean handled = false;
    new StringBuilder().append(getNodeName()).append(":").append(this.nodeId).append(" Received command => ")
        .append(HexUtil.toHex(paramReceivedCommand.getData()));
    onActivity();
    // "endPoint" is cast to Byte; any other type throws ClassCastException.
    boolean hasEndpoint = paramReceivedCommand.hasExtra("endPoint");
    byte endpoint;
    if (hasEndpoint) {
      endpoint = (Byte) paramReceivedCommand.getExtra("endPoint");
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
      CommandResult result = commandHandler.dispatchReport(paramReceivedCommand);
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
      CommandResult result = commandHandler.handleRequest(paramReceivedCommand);
      if (result != null) {
        if (result.hasFrame()) {
          handleCommand(result.getFrame());
        }
        return true;
      }
    }
    return handled;
  }

  public void handlePacket(NodeFrame paramZwaveFrame) {
    new StringBuilder().append(getNodeName()).append(":").append(this.nodeId).append(" node info received");
    onActivity();
  }

  public void fetch(Callback paramCallback) {
    paramCallback.finish();
  }

  protected final void enablePolling(int paramInt) {
    this.pollEnabled = true;
    this.pollInterval = paramInt;
  }

  protected final void enableTimeout(int paramInt) {
    this.timeoutEnabled = true;
    this.delayMillis = paramInt;
  }

  protected final void setPollDelay(int paramInt) {
    this.delayMillis = paramInt;
    onStop();
  }

  /**
   * Creates the Handler on the calling thread, so that thread needs a Looper. Schedules the first
   * poll and the keepalive timer.
   */
  public final void start() {
    new StringBuilder().append(getNodeName()).append(" task started");

    this.handler = new Handler();

    Random localRandom;
    int i;
    int j;

    if (pollEnabled) {
      i = pollInterval;
      localRandom = new Random();

      // shift the first query by a random amount of up to a tenth of the interval
      j = localRandom.nextInt(i / 10);
      if (j % 2 == 0) {
        j += i;
      }
      else {
        j = i - j;
      }
      handler.postDelayed(new PeriodicQueryRunnable(this), j);
    }
    if (timeoutEnabled) {
      pollTask = new KeepaliveTimeoutRunnable(this);
      int delay = delayMillis;
      handler.postDelayed(pollTask, delay);
    }
  }

  /**
   * Removes every pending task on the handler; start must be called again before sendNop or
   * prepare do anything.
   */
  public final void stop() {
    if (this.handler != null) {
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
      this.pollTask = null;
    }
  }

  protected void onStart(Callback paramCallback) {
    paramCallback.finish();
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
   * Sends at most one NOP at a time, with no retries and a 17 s timeout; nothing is sent before
   * start.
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
   * Without a session each call counts a failure; since the count is positive after any increment,
   * every such call marks the node.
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
    if (this.handler != null)
      this.handler.post(new InitRunnable(this));
  }

  protected final void sleep() {
    markAsleep();
  }

  /**
   * Pushes the keepalive back by delayMillis from now; it does nothing before start or when
   * timeouts are off.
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

  protected static JSONObject buildListConfig(String paramString1, String paramString2, JSONArray paramJSONArray, String paramString3) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("key", paramString1).put("title", paramString2).put("type", "list").put("list", paramJSONArray).put("value", paramString3);
    } catch (JSONException localJSONException) {
      Log.e("haf", "failed to build config", localJSONException);
    }
    return localJSONObject;
  }

  protected static JSONObject buildListItem(String paramString1, String paramString2) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("title", paramString1);
      localJSONObject.put("value", paramString2);
    }
    catch (JSONException localJSONException)
    {
      Log.e("haf", "failed to build config list item", localJSONException);
    }
    return localJSONObject;
  }

  /**
   * The range is [paramInt1, paramInt2] with step 1, and "unit" is left out when paramString3 is
   * empty. paramString3 must not be null.
   */
  protected static JSONObject buildIntegerConfig(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3, int paramInt3, boolean paramBoolean) {
    JSONObject localJSONObject = new JSONObject();

    String str = paramBoolean ? "integerrange" : "integer";

    JSONArray localJSONArray = new JSONArray();
    localJSONArray.put(paramInt1);
    localJSONArray.put(paramInt2);
    try
    {
      localJSONObject.put("key", paramString1).put("title", paramString2).put("type", str).put("range", localJSONArray).put("step", 1).put("value", paramInt3);

      if (!paramString3.isEmpty()) {
        localJSONObject.put("unit", paramString3);
      }
    }
    catch (JSONException localJSONException) {
      Log.e("haf", "failed to build config", localJSONException);
    }
    return localJSONObject;
  }

  public static JSONObject buildButtonConfig(String paramString1, String paramString2, String paramString3, int paramInt) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("key", paramString1).put("title", paramString2).put("type", "button").put("text", paramString3).put("button_value", 1).put("value", paramInt);
    } catch (JSONException localJSONException) {
      Log.e("haf", "failed to build config", localJSONException);
    }
    return localJSONObject;
  }

  /**
   * Updates the matching key's stored value, then forwards it by type: Strings go to setConfigText
   * and Integers to setConfigValue. Other types, such as Long or Double, are stored but not sent.
   * An unknown key does nothing.
   */
  public final void setConfig(JSONObject paramJSONObject) {
    try {
      String str = paramJSONObject.optString("key");
      for (int i = 0; i < this.configs.length(); i++) {
        JSONObject localJSONObject2 = this.configs.getJSONObject(i);
        if (localJSONObject2.optString("key").equals(str)) {
          localJSONObject2.put("value", paramJSONObject.get("value"));
          this.configs.put(i, localJSONObject2);
          if ((paramJSONObject.get("value") instanceof String)) {
            setConfigText(str, paramJSONObject.optString("value"), new Callback(getHandler(), "set config", null));

          }
          else if ((paramJSONObject.get("value") instanceof Integer)) {
            setConfigValue(str, paramJSONObject.optInt("value"), new Callback(getHandler(), "set config", null));
          }
          return;
        }
      }
    }
    catch (JSONException localJSONException) {
      new StringBuilder("invalid set configuration request: ").append(paramJSONObject);
    }
  }

  public void setConfigValue(String paramString, int paramInt, Callback paramCallback) {
  }

  public void setConfigText(String paramString1, String paramString2, Callback paramCallback) {
  }

  public boolean needsInterview() {
    return false;
  }

  public String getDisplayName() {
    return "";
  }

  public abstract int getCommandClass();
}
