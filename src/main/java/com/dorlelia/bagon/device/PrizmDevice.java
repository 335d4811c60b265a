/*
 * Hub controller device. The constructor reads its manufacturer, model, firmware versions, upgrade
 * state and boot time from "info", and update refreshes all of these except manufacturer and
 * model. upgradeFirmware posts a request through AppRequest with a RequestContext, and the two
 * sendRequest overrides receive the outcome: the status-and-text overload fails the task, while
 * the JSON overload completes or fails it from the response status. getName and getLocationName
 * both return the target that setLocationName stores.
 */
package com.dorlelia.bagon.device;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A PRIZM hub.
 */
public final class PrizmDevice extends Device implements LocatableDevice {

	/**
	 * Null until setLocationName is called.
	 */
	private String target;

    private final String type = "bagon";

    private String manufacturer;
    private String model;
    private String oldFirmwareVersion;
    private String firmwareVersion;
    private boolean upgradeReady;
    private Date bootTime;

    public PrizmDevice(JSONObject object) throws JSONException {
        super(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            manufacturer = info.optString("manuf");
            model = info.optString("model");
            firmwareVersion = info.optString("fwver");
            // Only the exact string "ready" counts; a missing key gives "" and so false.
            upgradeReady = info.optString("upgrade").equals("ready");
            oldFirmwareVersion = info.optString("ofwver");

            String boot = info.optString("boot");
            if (!boot.isEmpty()) {
                // The boot time is read as UTC; a value that does not parse leaves bootTime null.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    bootTime = df.parse(boot);
                } catch (Exception e) {
                    bootTime = null;
                }
            }
        }
    }

    @Override
    public final String getDescription() {
        // Always returns the same fixed text.
        return "Controller";
    }

    /**
     * @return	Device manufacturer name.
     */
    public final String getManufacturer() {
        return manufacturer;
    }

    /**
     * @return	Firmware version of this PRIZM.
     */
    public final String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * @return	Device model.
     */
    @Override
    public final String getLabel() {
        // The label is the model from "info", and null when the record had no "info".
        return model;
    }

	@Override
	public final String getName() {
		return target;
	}

    /**
     * @return	Old firmware version.
     */
    public final String getOldFirmwareVersion() {
        return oldFirmwareVersion;
    }

    /**
     * @return	True if a firmware upgrade is ready.
     */
    public final boolean isUpgradeReady() {
        return upgradeReady;
    }

    @Override
    public final String getLocationName() {
        return target;
    }

    @Override
    public final void setLocationName(String topic) {
		target = topic;
	}

    /**
     * Request for firmware upgrade. The upgrade task will be run asynchronously so
     * check the task callback for upgrade result.
     * @param callback	Callback for the upgrade result.
     */
    public final void upgradeFirmware(Task callback) {
        // Checks the cached flag, so an upgrade is requested only once construction or an update
        // has reported "ready".
        if (!upgradeReady) {
            callback.fail("No upgrade available");
            return;
        }

        // If obtain returns null, the task fails without anything being sent.
        AppRequest appRequest = AppRequest.obtain(hub, this);
        if (appRequest == null) {
            callback.fail("internal error");
            return;
        }

        RequestContext context = new RequestContext();
        context.type = RequestType.UPGRADE_FIRMWARE;
        // The path is the hub's scope followed by the ApiPaths entry for UPGRADE_FIRMWARE; the
        // context travels with the post and comes back in sendRequest, where its type selects the
        // handling.
        context.path = hub.getScope() + ApiPaths.getPath(context.type);
        context.callback = callback;

        appRequest.post(context.path, context);
    }

    @Override
    public final void sendRequest(URI uri, Object context, String body, int status) {
        // After the superclass has handled the response, only an UPGRADE_FIRMWARE context is acted
        // on; any such result reaching this overload fails the task, with the body as the message.
        super.sendRequest(uri, context, body, status);
        RequestContext c = (RequestContext) context;
        switch (c.type) {
        case UPGRADE_FIRMWARE:
            c.callback.fail(body);
            break;

        default:
            break;
        }
    }

    @Override
    public final void sendRequest(URI uri, Object context, JSONObject json, CookieStore c) {
        super.sendRequest(uri, context, json, c);
        RequestContext c2 = (RequestContext) context;
        switch (c2.type) {
        case UPGRADE_FIRMWARE:
            // A null json fails the task with a fixed message; otherwise SUCCESS completes it, and
            // any other status fails it with the response's error message.
            if (json == null) {
                c2.callback.fail("no body object");
            } else {
                BaseResponse response = new BaseResponse(json);
                if (response.getStatus() == ResponseStatus.SUCCESS) {
                    c2.callback.complete();
                } else {
                    c2.callback.fail(response.getErrorMessage());
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void update(JSONObject object) {
        super.update(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            // The current values are the defaults, so a missing "fwver" or "ofwver" keeps the old
            // one.
            firmwareVersion = info.optString("fwver", firmwareVersion);

            String upgrade = info.optString("upgrade");
            // An empty or missing "upgrade" leaves the flag as it was; any other value, such as
            // "pending", clears it.
            if (!upgrade.isEmpty()) {
                upgradeReady = upgrade.equals("ready");
            }

            oldFirmwareVersion = info.optString(
                    "ofwver", oldFirmwareVersion);

            // Parsed as in the constructor: a bad value nulls bootTime, and an empty one keeps it.
            String boot = info.optString("boot");
            if (!boot.isEmpty()) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    bootTime = df.parse(boot);
                } catch (Exception e) {
                    bootTime = null;
                }
            }

            for (Object listener : getListeners()) {
            }
        }
    }

}
