/*
 * Loads power usage from the hub and keeps it for charts. fetchTotalUsage and fetchDeviceUsage
 * each take an AppRequest from obtain, attach a RequestContext holding the request type and the
 * Task to notify, and issue a GET. AppRequest then calls back one of the two sendRequest overloads
 * with that context. A total-usage reply fills this object's sums, time and day, week and month
 * series, which its GamutData getters expose. A per-device reply writes series into each matching
 * GamutData component of the DeviceRegistry. reset clears the component series and zeroes the
 * sums.
 */
package com.dorlelia.bagon.service;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GamutData;

public final class PowerUsageService implements GamutData, RequestSender {
    private final String tag = "bagon";

    private final AuthInfo settings;
    private final DeviceRegistry componentRegistry;
    /**
     * Raised when a fetch starts, and lowered when a total-usage reply or error comes back.
     */
    private boolean loading;
    /**
     * The latest reply's "time" value; getTime reports an empty value as null.
     */
    private String time;
    /**
     * Totals from the day, week and month objects of the latest total-usage reply; each keeps its
     * old value when its object is missing.
     */
    private double daySum;
    private double weekSum;
    private double monthSum;
    /**
     * Day, week and month series, null until the first total-usage reply that holds that object,
     * then replaced whole by each set call.
     */
    private ArrayList dayValues;
    private ArrayList weekValues;
    private ArrayList monthValues;

    public PowerUsageService(AuthInfo settings,
                             DeviceRegistry componentRegistry) {
        this.settings = settings;
        this.componentRegistry = componentRegistry;
        this.loading = false;
    }

    /**
     * Error path from AppRequest: status 401 cancels the Task, and any other status fails it with
     * statusMessage.
     */
    @Override
    public final void sendRequest(URI url, Object requestObject,
                                  String statusMessage, int statusCode) {
        RequestContext context = (RequestContext) requestObject;
        if (context.type == RequestType.GET_POWER_TOTAL_USAGE) {
            this.loading = false;
        }
        if (statusCode == 401) {
            if (context.callback != null)
                context.callback.cancel();
        } else
            context.callback.fail(statusMessage);
    }

    /**
     * Success path from AppRequest with the parsed body. A status other than SUCCESS fails the
     * Task with "failed" and leaves the stored data as it was. Otherwise the body is applied
     * according to context.type and the Task completes, also for types the switch does not handle.
     */
    @Override
    public final void sendRequest(URI url, Object requestObject,
                                  JSONObject data, CookieStore cookieStore) {
        RequestContext context = (RequestContext) requestObject;
        if (context.type == RequestType.GET_POWER_TOTAL_USAGE) {
            this.loading = false;
        }
        BaseResponse baseResponse = new BaseResponse(data);
        if (baseResponse.getStatus() != ResponseStatus.SUCCESS) {
            context.callback.fail("failed");
        } else {
            switch (context.type) {
                case GET_POWER_TOTAL_USAGE:
                    JSONObject responseData = baseResponse.getData();
                    this.time = responseData.optString("time");
                    JSONObject daySum = responseData.optJSONObject("day");
                    if (daySum != null) {
                        // optDouble yields NaN when "sum" is missing, so a day object without it
                        // sets daySum to NaN.
                        this.daySum = daySum.optDouble("sum");
                        setRedPoints(daySum.optJSONArray("val"));
                    }
                    JSONObject weekSum = responseData.optJSONObject("week");
                    if (weekSum != null) {
                        this.weekSum = weekSum.optDouble("sum");
                        setGreenPoints(weekSum.optJSONArray("val"));
                    }
                    JSONObject monthSum = responseData.optJSONObject("month");
                    if (monthSum != null) {
                        this.monthSum = monthSum.optDouble("sum");
                        setBluePoints(monthSum.optJSONArray("val"));
                    }
                    break;
                case GET_POWER_DEVICE_USAGE:
                    JSONObject componentData = baseResponse.getData();
                    this.time = componentData.optString("time");
                    JSONArray componentsArray = componentData
                            .optJSONArray("components");
                    // Each entry is matched by its "id" in the registry; entries that are not
                    // objects, have an empty id, or name no GamutData component are skipped. E.g.
                    // {"id":"A1","day":[1,2]} gives component A1 a two-point red series, and its
                    // week and month setters receive null because those keys are absent.
                    for (int i = 0; i < componentsArray.length(); i++) {
                        JSONObject componentJson = componentsArray
                                .optJSONObject(i);
                        if (componentJson != null) {
                            String componentId = componentJson.optString("id");
                            if (!componentId.isEmpty()) {
                                Component component = this.componentRegistry
                                        .getComponent(componentId);
                                if ((component != null)
                                        && ((component instanceof GamutData))) {
                                    GamutData gamutData = (GamutData) component;
                                    gamutData.setRedPoints(componentJson
                                            .optJSONArray("day"));
                                    gamutData.setGreenPoints(componentJson
                                            .optJSONArray("week"));
                                    gamutData.setBluePoints(componentJson
                                            .optJSONArray("month"));
                                }
                            }
                        }
                    }
                    break;
            }
            context.callback.complete();
        }
    }

    /**
     * Passes null to each GamutData component's three setters and zeroes the sums; this object's
     * own series and time are left as they were.
     */
    public final void reset() {
        Iterator components = this.componentRegistry.getComponents().iterator();
        while (components.hasNext()) {
            Component component = (Component) components.next();
            if ((component instanceof GamutData)) {
                GamutData gamutData = (GamutData) component;
                gamutData.setRedPoints(null);
                gamutData.setGreenPoints(null);
                gamutData.setBluePoints(null);
            }
        }
        this.daySum = 0.0;
        this.weekSum = 0.0;
        this.monthSum = 0.0;
    }

    public final void fetchTotalUsage(Task task) {
        AppRequest appRequest = AppRequest.obtain(this.settings, this);
        // obtain may return null; the Task then fails with "internal error", no request is sent,
        // and loading is unchanged.
        if (appRequest == null) {
            task.fail("internal error");
            return;
        }
        RequestContext context = new RequestContext();
        context.type = RequestType.GET_POWER_TOTAL_USAGE;
        // The path is the auth scope followed by "/power".
        context.path = (this.settings.getScope() + ApiPaths
                .getPath(RequestType.GET_POWER_TOTAL_USAGE));
        context.callback = task;
        this.loading = true;
        appRequest.get(context.path, context);
    }

    public final void fetchDeviceUsage(Task task) {
        AppRequest appRequest = AppRequest.obtain(this.settings, this);
        if (appRequest == null) {
            task.fail("internal error");
            return;
        }
        ArrayList components = this.componentRegistry.getComponents();
        // Each GamutData component's label becomes a c[] query pair: labels "Lamp" and "Plug" give
        // "&c[]=Lamp&c[]=Plug". With no such components the list is empty and the path ends at
        // "/power?mode=component". Labels go in unencoded, while replies are matched by id.
        String componentList = "";
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            Component component = (Component) iterator.next();
            if ((component instanceof GamutData)) {
                componentList = componentList + "&c[]="
                        + component.getLabel();
            }
        }
        RequestContext context = new RequestContext();
        context.type = RequestType.GET_POWER_DEVICE_USAGE;
        context.path = (this.settings.getScope() + ApiPaths
                .getPathWithId(RequestType.GET_POWER_DEVICE_USAGE,
                        componentList));
        context.callback = task;
        this.loading = true;
        appRequest.get(context.path, context);
    }

    public final String getTime() {
        // optString stores an empty string for a missing key, so an absent time comes back as null
        // here.
        if ((this.time == null) || (this.time.isEmpty())) {
            return null;
        }
        return this.time;
    }

    /**
     * The GamutData level getters carry the three sums: minimum is the day total, maximum the week
     * total and step size the month total.
     */
    @Override
    public final double getMinimumLevel() {
        return this.daySum;
    }

    @Override
    public final double getMaximumLevel() {
        return this.weekSum;
    }

    @Override
    public final double getStepSize() {
        return this.monthSum;
    }

    @Override
    public final ArrayList getRedPoints() {
        return this.dayValues;
    }

    @Override
    public final ArrayList getBluePoints() {
        return this.monthValues;
    }

    @Override
    public final ArrayList getGreenPoints() {
        return this.weekValues;
    }

    /**
     * Rebuilds the day series from scratch. Each entry goes through optDouble, so numbers and
     * numeric strings are kept and other values become NaN: [1.5, "2", "x"] gives [1.5, 2.0, NaN].
     * A null array yields an empty list, not null.
     */
    @Override
    public final void setRedPoints(JSONArray points) {
        this.dayValues = new ArrayList();
        if (points != null)
            for (int i = 0; i < points.length(); i++)
                this.dayValues.add(Double.valueOf(points
                        .optDouble(i)));
    }

    /**
     * Same conversion for the week series.
     */
    @Override
    public final void setGreenPoints(JSONArray points) {
        this.weekValues = new ArrayList();
        if (points != null)
            for (int i = 0; i < points.length(); i++)
                this.weekValues.add(Double.valueOf(points
                        .optDouble(i)));
    }

    /**
     * Same conversion for the month series.
     */
    @Override
    public final void setBluePoints(JSONArray points) {
        this.monthValues = new ArrayList();
        if (points != null)
            for (int i = 0; i < points.length(); i++)
                this.monthValues.add(Double.valueOf(points
                        .optDouble(i)));
    }
}
