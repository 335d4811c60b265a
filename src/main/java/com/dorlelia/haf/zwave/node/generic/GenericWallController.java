/*
 * Models a wall controller whose buttons report central-scene key events. The constructor requires
 * the scene handler tied to parameter 91 and throws without it. It builds per-button listeners and
 * hold states from the "scenes" array and starts a wake-up timeout. setCallback attaches one
 * ButtonComponent per button, numbered from 1. handleKey turns scene notifications into PRESS,
 * DOUBLE_PRESS, HOLD and RELEASE dispatches to those buttons. Wake-ups run a three-step task chain
 * from onTick, and handleTimed fits the wake interval to the range the device reports.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;
import android.util.SparseArray;

import com.dorlelia.haf.device.ButtonComponent;
import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneKey;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.IntArrayHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericWallController extends BaseNode implements TimedHandler, ByteEventListener, IntArrayHandler {
  /**
   * Equals the number of "scenes" entries. getCommandClass returns it as the endpoint count, and
   * setCallback loops over it.
   */
  private int buttonCount = 0;
  /**
   * Both arrays are keyed by scene number 1..buttonCount and filled in the same loop, so any scene
   * with a listener also has a hold state.
   */
  private SparseArray keyListeners;
  private SparseArray keyHoldTimers;

  private int wakeInterval;
  BatteryHandler controllerBinding;
  WakeUpCommandHandler sensorBinding;
  private CentralSceneHandler sceneBinding;

  private int primaryCapability;
  private int secondaryCapability;

  static void fetchValues(GenericWallController controller, Callback callback) {
    // Chain with a single battery step, run under the caller's callback.
    new TaskChain("Generic WallController fetch", callback)
        .add(new WallControllerQueryTask(controller, "battery"))
        .start();
  }

  public GenericWallController(byte nodeId, NodeIdSource manager, ProgramCommands commands, CommandQueue queue, JSONObject parameter) {
    super(nodeId, manager, commands, queue, parameter);

    if (getParamValue((byte) 86) != 0) {
      markSecureEnabled();
    }
    if ((getParamValue((byte) -104) != 0) && !isSecurityFailed()) {
      markInitialized();
    }
    // The battery handler is built when parameter -128 has a nonzero value, or a nonzero size
    // while security has not failed; markWakeupEnabled is set only together with it.
    if ((getParamValue((byte) -128) != 0) || (getParamSize((byte) -128) != 0 && !isSecurityFailed())) {
      controllerBinding = new BatteryHandler(commands, queue, nodeId, isSecureEnabled(), this);
      controllerBinding.setEnabled(isFrequentlyListening());
      controllerBinding.setListener(this);
      this.addCommandHandler(controllerBinding);
      markWakeupEnabled();
    }
    primaryCapability = getParamValue((byte) -124);
    secondaryCapability = getParamSize((byte) -124);
    // The wake-up handler follows the same rule on -124, and both parts are kept for
    // setSecurityKey.
    if ((primaryCapability != 0) || (secondaryCapability != 0 && !isSecurityFailed())) {
      sensorBinding = new WakeUpCommandHandler(commands, queue, nodeId, isSecureEnabled(), this);
      sensorBinding.setEnabled(isFrequentlyListening());
      sensorBinding.setListener(this);
      this.addCommandHandler(sensorBinding);
      markAssociationQueued();
    }
    // The scene count comes from the value of parameter 91, falling back to its size when the
    // value is 0.
    int subCount = getParamValue((byte) 91);
    if (subCount == 0) {
      subCount = getParamSize((byte) 91);
    }

    // The constructor throws when the count is 0, and also when security has failed even though
    // the value is nonzero.
    if (!((subCount == 0) || isSecurityFailed())) {
      sceneBinding = new CentralSceneHandler(commands, queue, nodeId, isSecureEnabled(), this);
      sceneBinding.setListener(this);
      sceneBinding.setEnabled(isFrequentlyListening());
      this.addCommandHandler(sceneBinding);
    } else {
      throw new UnsupportedOperationException(); // CentralScene is essential
    }
    setupKeyBinders();
    // With the starting interval of 3600, the first timeout is 3600 * 1500 = 5,400,000.
    this.wakeInterval = 60 * 60;
    // start timers
    enableTimeout(this.wakeInterval * 1500);
  }

  @Override
  public final void setSecurityKey(NetworkKey key) {
    super.setSecurityKey(key);
    // A handler receives the key only when its parameter size, or the saved secondaryCapability,
    // is nonzero and security is intact.
    if (!this.isSecurityFailed()) {
      if (getParamSize((byte) -128) != 0) {
        controllerBinding.setSecurityKey(this.getSecurityKey());
      }
      if (this.secondaryCapability != 0) {
        sensorBinding.setSecurityKey(this.getSecurityKey());
      }

      if (getParamSize((byte) 91) != 0) {
        sceneBinding.setSecurityKey(this.getSecurityKey());
      }
    }
  }

  private void setupKeyBinders() {
    // Without "scenes" both maps stay null and buttonCount stays 0; a later scene notification
    // is then ignored.
    JSONArray settings = this.getNodeJson().optJSONArray("scenes"); // scene
    if (settings != null) {
      keyListeners = new SparseArray();
      keyHoldTimers = new SparseArray();
      StringBuilder buf = new StringBuilder();
      buf.append("WallController: setup binders, ").append(settings.length());
      for (int i = 0; i < settings.length(); i++) {
        Set<ButtonEvent> events = new HashSet<ButtonEvent>();
        int scene = settings.optInt(i);
        // Each entry is a bit mask: 1 is PRESS, 2 is RELEASE, 4 is HOLD and 8 is DOUBLE_PRESS. For
        // example, 5 gives PRESS and HOLD, while 0 gives an empty set but still counts as a
        // button.
        if ((scene & 1) != 0) {
          events.add(ButtonEvent.PRESS);
        }
        if ((scene & 2) != 0) {
          events.add(ButtonEvent.RELEASE);
        }
        if ((scene & 4) != 0) {
          events.add(ButtonEvent.HOLD);
        }
        if ((scene & 8) != 0) {
          events.add(ButtonEvent.DOUBLE_PRESS);
        }
        // Button numbers start at 1, so entry i is stored under key i+1, matching the scene
        // numbers handleKey looks up.
        keyListeners.append(i + 1, new SupportedFanModes(this, events)); // push listener to later creating device
        keyHoldTimers.append(i + 1, new WallControllerKeyState(this, (byte) 0));
        buttonCount++;
      }
    }
  }

  @Override
  protected final String getNodeName() {
    return "Generic WallController";
  }

  @Override
  public final void handleInts(int[] set) {

  }

  @Override
  public final void handleKey(CentralSceneKey key, int scene) {
    if (keyListeners == null) {
      return;
    }
    // A scene number with no entry returns null and is ignored. When the button is found, its
    // state is found too, because both are appended together.
    SetProvider button = (SetProvider) keyListeners.get(scene);
    WallControllerKeyState state = (WallControllerKeyState) keyHoldTimers.get(scene);
    if (button != null) {
      List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
      switch (key) {
        case KEY_PRESSED_1TIME:
          entries.add(new PropertyEntry(ButtonEvent.PRESS, null));
          button.dispatch(entries);
          break;
        case KEY_PRESSED_2TIMES:
          entries.add(new PropertyEntry(ButtonEvent.DOUBLE_PRESS, null));
          button.dispatch(entries);
          break;
        // The first HELD_DOWN sets active, dispatches HOLD once and schedules the state's runnable
        // 450 ms later. Each further HELD_DOWN only pushes that deadline back another 450 ms,
        // without dispatching again.
        case KEY_HELD_DOWN:
          if (state.active) {
            // still holding the key. re-delay the button state
            state.handler.removeCallbacks(state.runnable);
            state.handler.postDelayed(state.runnable, 450);
          } else {
            state.active = true;
            state.handler.postDelayed(state.runnable, 450);
            entries.add(new PropertyEntry(ButtonEvent.HOLD, null));
            button.dispatch(entries);
          }
          break;
        case KEY_RELEASED:
          // Release cancels the pending runnable and clears active. It dispatches RELEASE even if
          // no HOLD came before.
          state.handler.removeCallbacks(state.runnable); // stop the current delayed callback
          state.active = false;
          entries.add(new PropertyEntry(ButtonEvent.RELEASE, null));
          button.dispatch(entries);
          break;
        // Other key kinds are ignored.
        default:
          break;
      }
    }
  }

  @Override
  public final int getCommandClass() {
    return this.buttonCount;
  }

  @Override
  public final void onTick() {
    Callback callback = new Callback(new Handler(), "wakeup hanlding", null);
    new TaskChain("Generic WallController wakeup", callback)
        .add(new WallControllerSwitchTask(this, "fetch device values"))
        .add(new WallControllerStateTask(this, "handle a pending assoc request"))
        .add(new WallControllerRefreshTask(this, "let sleep"))
        .start();
  }

  @Override
  public final void handleTimed(int minVal, int maxVal, int alterVal, int intervalUnit) {
    // Clamps the interval into [minVal, maxVal], or rounds it down onto the step grid. For
    // example, with min 300, max 86400, unit 200 and 3600, the result is (3300/200)*200+300 =
    // 3500.
    if (this.wakeInterval < minVal) {
      this.wakeInterval = minVal;
    } else if (this.wakeInterval > maxVal) {
      this.wakeInterval = maxVal;
    } else if (intervalUnit != 0) {
      // find nearest available value from maybe current input
      this.wakeInterval = ((this.wakeInterval - minVal) / intervalUnit) * intervalUnit + minVal;
    }
    String.format("interval capabilities reported : " + "(%d/%d/%d/%d) %d", minVal, maxVal
        , alterVal, intervalUnit, wakeInterval);
    // With the factor of 1500, a fitted 3500 becomes a poll delay of 5,250,000.
    setPollDelay(this.wakeInterval * 1500);
  }

  @Override
  public final void ping() {
    // do nothing
  }

  @Override
  public final void onByteEvent(byte id) {
    // The received byte is passed unchanged as the device's battery level.
    ZwaveDevice callback = this.getCallback();
    callback.setBatteryLevel(id);
  }

  @Override
  public final void setCallback(ZwaveDevice c, int[] endpoints) {
    super.setCallback(c, endpoints);
    int i = 0;
    // Button j+1 goes to endpoints[j] with number j+1, since i always equals j. endpoints needs
    // buttonCount entries, and with no "scenes" the count is 0, so the loop never reads the null
    // arrays.
    for (int j = 0; j < buttonCount; j++) {
      SetProvider be = (SetProvider) keyListeners.get(j + 1);
      new ButtonComponent(c, endpoints[i], i + 1, be);
      i++;
    }
  }

  @Override
  public final void onInterview(Callback callback) {
    // Interview only reads the battery level; a node without a battery class has a null
    // controllerBinding here and finishes at once, as the wake-up fetch does.
    if (controllerBinding != null) {
      controllerBinding.sendBatteryGet(callback);
    } else {
      callback.finish();
    }
  }
}
