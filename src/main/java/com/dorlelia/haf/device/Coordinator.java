/*
 * Represents the gateway as component 0, instance 1, and exposes its Z-Wave mode and the
 * controller's inclusion flag. A request through onStatesChanged picks a target mode.
 * startInclusion and startExclusion go through ensureMode, which arms a 60-second timeout on a
 * Handler and stops the previous mode's task; then the controller task starts with start, progress
 * and completion callbacks. Those callbacks, not the start methods, write mode and call
 * notifyMode. Timeout runnables are posted with this coordinator as the token, and stopMode and
 * ensureMode cancel them by that token.
 */
package com.dorlelia.haf.device;

import android.os.Handler;
import android.os.SystemClock;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component to allow control of the gateway.
 */
public class Coordinator extends Component {
    public com.dorlelia.haf.zwave.NodeManager zwaveController;

    public CoordinatorMode mode;
    
    /**
     * Created lazily by ensureMode and set to null by stopMode; while it is null, no mode timeout
     * is armed.
     */
    protected Handler timeoutHandler;

    /**
     * Package-private so CapInclusionListener can update it; the constructor seeds it from the
     * controller.
     */
    boolean capInclusion;

    /**
     * @param device The parent device.
     */
    public Coordinator(Device device, com.dorlelia.haf.zwave.NodeManager controller) {
        super(device, 0, 1);

        this.zwaveController = controller;

        this.mode = CoordinatorMode.NORMAL;

        // Read before the listener is installed, so the first callback is compared against the
        // current flag and only a change is reported.
        this.capInclusion = controller.isInclusionActive();
        controller.setNodeListener(new CapInclusionListener(this));
    }

    @Override
    public final JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", String.valueOf(getId()));
            data.put("type", getKind());
            data.put("order", getOrdinal());
            JSONObject states = new JSONObject(); 
            states.put("zwave_mode", this.mode.toString());
            states.put("cap_inc", this.capInclusion);
            data.put("states", states);
        } catch (JSONException e) {
            // FALL THROUGH
        }

        return data;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // An absent or unknown "zwave_mode" maps to NORMAL, so a request without that key stops
        // any running mode.
        CoordinatorMode targetMode = CoordinatorMode.fromString(states.optString("zwave_mode"));

        // UPDATE has no start path here; it falls to default and does nothing.
        switch (targetMode) {
        case NORMAL:
            stopMode();
            break;
        case INCLUSION:
            startInclusion();
            break;
        case EXCLUSION:
            startExclusion();
            break;
        default:
        }
    }

    @Override
    public final String getKind() {
        return "coordinator";
    }

    public final void notifyMode() {
        JSONObject states = new JSONObject();
        try {
            states.put("zwave_mode", this.mode.toString());
        } catch (JSONException e) {
            return;
        }
        reportStates(states);
    }

    public final void reportProgress(MessageType messageType, int progress) {
        // Progress is sent as a GET to a path built from the message type and the count; the
        // response handler ignores success.
        AppRequest request = AppRequest.acquire();
        // A new Handler on the calling thread is created for each report.
        ReportProgressTask task = new ReportProgressTask(this,
                                                         new Handler(),
                                                         "progress report");
        request.get(messageType.toPath(progress), task);
    }

    public final void stopMode() {
        // Cancels the pending mode timeout by its token. Dropping the handler makes the next
        // ensureMode create a new one.
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(this);
            this.timeoutHandler = null;
        }
        // Stops the controller task that belongs to the current mode; mode itself is not changed
        // here.
        switch (this.mode) {
        case INCLUSION:
            this.zwaveController.stopInclusionTask();
            break;
        case EXCLUSION:
            this.zwaveController.stopExclusionTask();
            break;
        case UPDATE:
            this.zwaveController.cancelNetworkUpdate();
            break;
        default:
        }
    }

    /**
     * Re-arms the mode timeout. Returns true if the coordinator is already in the target mode,
     * otherwise stops the task of the current mode and returns false.
     */
    protected final boolean ensureMode(CoordinatorMode targetMode, Runnable timeoutTask) {
        if (this.timeoutHandler == null) {
            this.timeoutHandler = new Handler();
        }
        // When the target mode is already active, only the 60-second window restarts. For example,
        // a second inclusion request at 50 s moves the timeout to 60 s from now, and the
        // controller task is not restarted.
        if (this.mode == targetMode) {
            new StringBuilder().append(this.mode).append(" configured");
            this.timeoutHandler.removeCallbacksAndMessages(this);
            this.timeoutHandler.postAtTime(timeoutTask,
                                           this,
                                           SystemClock.uptimeMillis() + 60000L);
            return true;
        }

        // When switching modes, the old timeout is cancelled and the old mode's task stopped
        // before the new timeout is armed; the caller then starts the new task.
        this.timeoutHandler.removeCallbacksAndMessages(this);
        switch (this.mode) {
        case INCLUSION:
            this.zwaveController.stopInclusionTask();
            break;
        case EXCLUSION:
            this.zwaveController.stopExclusionTask();
            break;
        case UPDATE:
            this.zwaveController.cancelNetworkUpdate();
            break;
        default:
        }
        // The timeout is armed before the controller confirms the new mode, so the timeout
        // runnable still runs after 60 s even if the start never succeeds.
        this.timeoutHandler.postAtTime(timeoutTask,
                                       this,
                                       SystemClock.uptimeMillis() + 60000L);
        return false;
    }

    public void startInclusion() {
        // The callbacks receive timeoutHandler, which ensureMode has just made non-null.
        if (!this.ensureMode(CoordinatorMode.INCLUSION, new InclusionTimeoutTask(this))) {
            this.zwaveController.startInclusionTask(
                new InclusionStartTask(this, this.timeoutHandler, "starting inclusion"),
                new InclusionProgressTask(this, this.timeoutHandler, "inclusion progress"),
                new InclusionCompleteTask(this, this.timeoutHandler, "inclusion"));
        }
    }

    public void startExclusion() {
        if (!this.ensureMode(CoordinatorMode.EXCLUSION, new ExclusionTimeoutTask(this))) {
            this.zwaveController.startExclusionTask(
                new ExclusionStartTask(this, this.timeoutHandler, "starting exclusion"),
                new ExclusionProgressTask(this, this.timeoutHandler, "exclusion progress"),
                new ExclusionTask(this, this.timeoutHandler, "exclusion"));
        }
    }

    public final CoordinatorMode getMode() {
        return this.mode;
    }
}
