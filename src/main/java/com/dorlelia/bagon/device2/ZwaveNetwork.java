/*
 * Tracks the network mode and whether inclusion is possible, and lets the app request a mode
 * change. setZwaveMode posts the new mode with a RequestContext as the request tag; the reply
 * arrives in one of the two sendRequest overloads, which use that context's type and callback to
 * fail, cancel or complete the caller's Task. Mode changes reported through updateStates, and the
 * notifyInclusion and notifyReset calls, reach ConnectionCallback listeners held in this class's
 * own list rather than through the inherited listener methods.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.ConnectionCallback;
import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.RequestSender;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZwaveNetwork extends DeviceComponent implements RequestSender {

	private final String vendor = "bagon";
	/**
	 * Never null: it starts at NORMAL and fromString never returns null, which updateStates relies
	 * on when it calls toString for the fallback.
	 */
	private ZwaveMode zwaveMode = ZwaveMode.NORMAL;
	private boolean inclusionCapable = true;
	private final ArrayList listeners = new ArrayList();
	
	public ZwaveNetwork(JSONObject origin) {
		super(origin);
		
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}

		zwaveMode = ZwaveMode.fromString(states.optString("zwave_mode"));
		// Inclusion is assumed possible unless "cap_inc" says otherwise.
		inclusionCapable = states.optBoolean("cap_inc", true);
	}
	
	public final boolean addListener(ConnectionCallback l) {
		boolean ret = false;
		// Duplicates, as judged by equals, are rejected with false, so each listener is called at
		// most once per event.
		if (listeners.contains(l)) {
			ret = false;
		} else {
			listeners.add(l);
			ret = true;
		}
		return ret;
	}

	public final boolean removeListener(ConnectionCallback l) {
		boolean ret = false;
		if (!listeners.contains(l)) {
			ret = false;
		} else {
			listeners.remove(l);
			ret = true;
		}
		return ret;
	}
	
	public final void setZwaveMode(ZwaveMode mode, final Task task) {
		final AppRequest appRequest = AppRequest.obtain(context, this);
		// Without an AppRequest the task fails and nothing is sent.
		if (appRequest == null) {
			task.fail("internal error");
			return;
		}
		
		JSONObject body = new JSONObject();
		try {
			body.put("mode", mode.toString());
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}

		RequestContext ctx = new RequestContext();
		ctx.type = RequestType.SET_MODE;
		// The RequestContext travels as the request tag; the response handlers cast it back and
		// use its type to pick the SET_MODE branch and its callback to settle this task.
		ctx.path = context.getScope() + ApiPaths.getPath(ctx.type);
		ctx.callback = task;

		try {
			appRequest.postJsonWithBody(ctx.path, ctx, body);
		} catch (UnsupportedEncodingException e) {
			task.fail("internal error");
		}
	}
	
	/* main methods */

	public final ZwaveMode getZwaveMode() {
		return zwaveMode;
	}

	public final boolean isInclusionCapable() {
		return inclusionCapable;
	}

	public final void notifyInclusion() {
		for (ConnectionCallback cb : (ArrayList<ConnectionCallback>)listeners) {
			cb.onInclusionProgress();
		}
	}
	
	public final void notifyReset() {
		for (ConnectionCallback cb : (ArrayList<ConnectionCallback>)listeners) {
			cb.onNodeExcluded();
		}
	}

	/* Override: RequestSender */
	
	@Override
	public final void sendRequest(URI uri, Object tag, String status, int statusCode) {
		RequestContext ctx = (RequestContext) tag;
		// A 401 cancels the task before the type-specific handling below.
		if (statusCode == 401) {
			ctx.callback.cancel();
		}
		
		switch (ctx.type) {
		case SET_MODE:
			ctx.callback.fail("error set mode: " + status);
			break;
		default:
			break;
		}
	}

	@Override
	public final void sendRequest(URI uri, Object tag, JSONObject body, CookieStore cookieStore) {
		RequestContext ctx = (RequestContext) tag;
		
		switch (ctx.type) {
		case SET_MODE:
			new StringBuilder().append(getClass().getSimpleName()).append(":onAppResponse: set mode");
			// Completion needs a non-null body whose BaseResponse status is SUCCESS; otherwise the
			// task fails with "no body object" or the response's error message.
			if (body == null) {
				ctx.callback.fail("no body object");
				break;
			}
			BaseResponse r = new BaseResponse(body);
			if (r.getStatus() != ResponseStatus.SUCCESS) {
				ctx.callback.fail(r.getErrorMessage());
				break;
			}
			ctx.callback.complete();
			break;
		default:
			break;
		}
	}

	@Override
	public final void updateStates(JSONObject states) {
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");

		ZwaveMode zm = zwaveMode;
		// A missing "zwave_mode" keeps the current mode, but an unmatched label becomes NORMAL.
		zwaveMode = ZwaveMode.fromString(states.optString("zwave_mode", zwaveMode.toString()));
		inclusionCapable = states.optBoolean("cap_inc", inclusionCapable);

		// Listeners hear only transitions: an update from NORMAL to "inclusion" fires once, and a
		// second identical update fires nothing.
		if (zwaveMode != zm) {
			switch (zwaveMode) {
			// Each mode maps to a fixed callback: INCLUSION to onInclusionStarted, NORMAL to onNormalMode,
			// RESET to onExclusionStarted. UPDATE notifies no one.
			case INCLUSION:
				for (ConnectionCallback cb : (ArrayList<ConnectionCallback>)listeners) {
					cb.onInclusionStarted();
				}
				break;
			case NORMAL:
				for (ConnectionCallback cb : (ArrayList<ConnectionCallback>)listeners) {
					cb.onNormalMode();
				}
				break;
			case RESET:
				for (ConnectionCallback cb : (ArrayList<ConnectionCallback>)listeners) {
					cb.onExclusionStarted();
				}
				break;
			case UPDATE:
			default:
				break;
			}
		}
	}

}
