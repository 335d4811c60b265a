/*
 * Models a door lock: its lock mode, a map of user codes by slot, the maximum number of codes and
 * the state of a code sync. LockListener updates arrive in onStateChanged as keyed entries and are
 * folded into one report. JSON requests in onStatesChanged are forwarded to the listener and
 * answered with a report of what was requested. A sync starts with "get_user_codes":"true", which
 * sets syncing; it moves through progress entries and ends at progress 100, or is cancelled by
 * "false", which clears the stored codes.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.b.capability.LockState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component to model a {@link Deadbolt} device.
 */
public class Deadbolt extends Component implements CollectionListener {
    final private LockListener lockSource;

    private LockState lockMode;
    /**
     * Slot numbers are keys, each with an object holding at least "code". The map is replaced
     * wholesale on sync and patched one entry at a time by onStatesChanged.
     */
    private JSONObject userCodes;
    private int maxUserCodes;
    /**
     * Kept and reported as text. It starts as "false" and becomes "true" when progress reaches
     * 100; onNameUpdated may restore any saved text, or "" when none was saved.
     */
    private String syncComplete;
    /**
     * Set from a sync request until progress reaches 100 or the sync is cancelled. While it is
     * set, USER_CODES events update the stored map but do not report it.
     */
    private boolean syncing;

    /**
     * @param device The {@link Device} to which this Deadbolt belongs.
     */
    public Deadbolt(Device device, int id, LockListener eventSource) {
        super(device, id, 1);

        this.lockSource = eventSource;
        this.lockSource.setListener(this);

        this.lockMode = LockState.UNSECURED;
        this.userCodes = new JSONObject();
        this.maxUserCodes = 0;
        this.syncComplete = "false";
        this.syncing = false;
    }

    @Override
    public final void onStateChanged(Collection items) {
        JSONObject states = new JSONObject();
        // One array is shared by the whole batch, so weekday and yearday entries add up: both
        // positive gives ["weekly","daily"] under "user_code_schedule".
        JSONArray supported_type = new JSONArray();

        for (Map.Entry entry : (Collection<Map.Entry>) items) {
            switch ((LockCommand) entry.getKey()) {
            case LOCK_MODE:
                LockState mode = (LockState) entry.getValue();
                // A mode equal to the cached one is skipped, so a repeated mode produces no
                // report.
                if (mode == this.lockMode) {
                    continue;
                }
                try {
                    states.put("lock_mode", mode.toString());
                    this.lockMode = mode;
                } catch (JSONException e) {
                    continue;
                }
                break;
            case USER_CODES:
                try {
                    JSONObject user_codes = (JSONObject) entry.getValue();
                    // During a sync, partial code maps are still stored, and a later
                    // GET_USER_CODES entry reports the stored map under "user_codes".
                    if (!this.syncing) {
                        states.put("user_codes", user_codes);
                    }
                    this.userCodes = user_codes;
                } catch (JSONException e) {
                    continue;
                }
                break;
            case USER_CODE_NUMBERS:
                int max = (Integer) entry.getValue();
                try {
                    // The maximum is reported on every entry, even when it has not changed.
                    states.put("max_num_user_code", max);
                    this.maxUserCodes = max;
                } catch (JSONException e) {
                    continue;
                }
                break;
            case GET_USER_CODES:
            {
                String progress = (String) entry.getValue();
                try {
                    // A "false" progress while syncing cancels the pending request and empties the
                    // stored codes, so the "user_codes" reported below is an empty map.
                    if (progress.equals("false") && this.syncing){
                        this.lockSource.cancelUserCodeRequest();
                        this.userCodes = new JSONObject();
                        this.syncing = false;

                    }
                    states.put("get_user_codes", progress);
                    // Every GET_USER_CODES entry reports the current code map together with the
                    // progress text.
                    states.put("user_codes", this.userCodes);
                } catch (JSONException e) {
                    continue;
                }
                break;
            }
            case GET_USER_CODES_PROGRESS:
            {
                int progress = (Integer) entry.getValue();
                try {
                    states.put("user_codes_progress", progress);
                    // Only exactly 100 completes the sync; a value of 99 is reported but leaves
                    // syncing set.
                    if (progress == 100){
                        this.syncComplete = "true";
                        states.put("sync_complete", syncComplete);
                        this.syncing = false;
                    }
                } catch (JSONException e) {
                    continue;
                }
                break;
            }
            case USER_CODE_TYPE_SUPPORTED_WEEKDAY:
            {
                int value = (Integer) entry.getValue();
                try {
                    // A zero value leaves the array unchanged but still writes
                    // "user_code_schedule", so an empty array is reported when neither schedule
                    // type is supported.
                    if (value > 0)
                        supported_type.put("weekly");
                    states.put("user_code_schedule", supported_type);
                } catch (JSONException e) {
                    continue;
                }
                break;
            }
            case USER_CODE_TYPE_SUPPORTED_YEARDAY:
            {
                int value = (Integer) entry.getValue();
                try {
                    if (value > 0)
                        supported_type.put("daily");
                    states.put("user_code_schedule", supported_type);
                } catch (JSONException e) {
                    continue;
                }
                break;
            }
            default:
            }
        }
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", String.valueOf(getId()));
            data.put("type", getKind());
            data.put("order", getOrdinal());
            JSONObject states = new JSONObject(); 

            states.put("lock_mode", this.lockMode.toString());
            states.put("user_codes", this.userCodes);
            states.put("max_num_user_code", this.maxUserCodes);
            states.put("sync_complete", this.syncComplete);
            data.put("states", states);
        } catch (JSONException e) {
            // FALL THROUGH
        }
        return data;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // Replies are collected apart from the request, and only the user code and sync parts add
        // to them, so a request with only "lock_mode" produces no report from this method.
        JSONObject results = new JSONObject();
        if (states.has("lock_mode")) {
            LockState mode;
            try {
                mode = LockState.fromString(states.optString("lock_mode"));
                // Any exception from parsing or from the listener is swallowed, and the remaining
                // keys are still processed.
                this.lockSource.setLockMode(mode);
            } catch (Exception e) {}
        }
        if (states.has("user_codes")) {
            try {
                JSONObject user_codes = states.optJSONObject("user_codes");
                // A set or delete must name exactly one slot. With two or more slots the method
                // returns at once, which also skips any "get_user_codes" in the same request. An
                // empty "user_codes" object has null names, and the exception that follows is
                // caught below, skipping this part.
                JSONArray add_code_numbers = user_codes.names();

                if (add_code_numbers.length() > 1){
                    new StringBuilder("too many User Codes in setUserCode command, UserCodeNumbers : ").append(add_code_numbers.toString());
                    return;
                }
                String number = add_code_numbers.getString(0);
                String code = user_codes.getJSONObject(number).getString("code");
                // An empty code means delete, so {"3":{"code":""}} drops slot "3" locally and
                // passes the one-slot request to the listener. Otherwise the slot's object
                // replaces the stored entry.
                if (code.isEmpty()){
                    this.userCodes.remove(number);
                    this.lockSource.deleteUserCode(user_codes);
                }
                else {
                    this.userCodes.put(number, user_codes.getJSONObject(number));
                    this.lockSource.setUserCodes(user_codes);
                }
                // The reply echoes the request's one-slot map, not the full stored map.
                results.put("user_codes", user_codes);

            } catch (Exception e) {}
        }
        if (states.has("get_user_codes")) {
            try {
                String progress = states.optString("get_user_codes");
                // A "true" while already syncing does not restart the sync; it only echoes the
                // values. "false" cancels and empties the stored map even when no sync is running.
                // Any other value is only echoed.
                if (progress.equals("true") && this.syncing == false) {
                    results.put("user_codes_progress", 0);
                    this.lockSource.startSync();
                    this.syncing = true;
                }
                else if (progress.equals("false")) {
                    this.lockSource.cancelUserCodeRequest();
                    this.userCodes = new JSONObject();
                    this.syncing = false;
                }
                results.put("get_user_codes", progress);
                results.put("user_codes", this.userCodes);
            } catch (JSONException e) {}
        }
        if (results.length() > 0) {
            reportStates(results);
        }
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> supportedTypes = new ArrayList<ComponentType>();
        supportedTypes.add(ComponentType.DOORLOCK);
        return supportedTypes;
    }

    @Override
    public String getKind() {
        return "deadbolt";
    }

    @Override
    public final void onNameUpdated(JSONObject restored) {
        // If "user_codes" was never saved, an empty map is used; later puts and removes
        // assume it is not null.
        this.userCodes = restored.optJSONObject("user_codes");
        if (this.userCodes == null) {
            this.userCodes = new JSONObject();
        }
        // Missing keys restore as 0 and "" respectively.
        this.maxUserCodes = restored.optInt("max_num_user_code");
        this.syncComplete = restored.optString("sync_complete");
        // The listener receives the restored map, so it starts from the saved codes.
        this.lockSource.loadUserCodes(this.userCodes);
    }

}
