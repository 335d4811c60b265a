/*
 * Receives the ordered NOTI_MESSAGE broadcast at priority 10 through dynamic registration, and can
 * stop a push message so that receivers later in the order never get it. onReceive parses the JSON
 * and applies the per-coordinator push_alert check. It then calls one of three blocking hooks
 * according to the message type, and a true result aborts the broadcast. register and unregister
 * must be paired on the same Context.
 */
package com.dorlelia.bagon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    private final String tag = "bagon";
    private String serial;
    private boolean registered = false;

    /**
     * register this receiver
     * @param context
     * @param serial
     */
    public final void register(Context context, String serial) {
        // A second register call while registered is ignored, including its serial; call
        // unregister first to switch coordinators.
        if(!registered) {
            this.serial = serial;
            IntentFilter intentFilter = new IntentFilter("com.dorlelia.bagon.service.NOTI_MESSAGE");
            intentFilter.addCategory("com.dorlelia.bagon.service.Coordinator");
            // An ordered broadcast reaches higher priorities first, so priority 10 puts this
            // receiver ahead of lower-priority receivers of the same message, where abortBroadcast
            // can stop it.
            intentFilter.setPriority(10);
            context.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    /**
     * unregister this receiver
     * @param context
     */
    public final void unregister(Context context) {
        if(registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * check coordinator off notification
     * @return true if notification should block
     */
    public boolean isCodiAlertBlocked() {
        // Public and non-final so a subclass can decide; this implementation lets every
        // coordinator-off message through.
        return false;
    }

    /**
     * check scene notification
     * @param csn
     * @param codiName
     * @param sceneName
     * @param msg
     * @param time
     * @return true if notification should block
     */
    public boolean isSceneBlocked(String csn, String codiName, String sceneName, String msg, long time) {
        // time comes from parseTime, so 0 means the time field was missing or malformed.
        return false;
    }

    /**
     * check battery low notification
     * @param csn
     * @param devId
     * @param devName
     * @param time
     * @return true if notification should block
     */
    public boolean isBatteryBlocked(String csn, String devId, String devName, long time) {
        return false;
    }

    private static boolean isPushEnabled(Context context, String serial) {
        CoordinatorStore store = new CoordinatorStore(context);
        store.loadCoordinators();
        HubService col = store.getCoordinator(serial);
        // A coordinator that is not found disables push; any push_alert value other than "off"
        // enables it.
        return col != null && !col.getAppSetting("push_alert").equals("off");
    }

    /**
     * Same conversion as NotiReceiver.parseTime: the text is parsed in the default zone and that
     * zone's offset is added, or 0 is returned on any parse failure.
     */
    private static long parseTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        long utcTime;
        try {
            utcTime = sdf.parse(time).getTime();
            utcTime += TimeZone.getDefault().getOffset(utcTime);
        } catch (Exception e) {
            e.toString();
            utcTime = 0L;
        }
        return utcTime;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the three known message names are examined; unknown names and null messages pass on
        // untouched.
        if (intent.getAction().equals("com.dorlelia.bagon.service.NOTI_MESSAGE")) {
            String message = intent.getStringExtra("message");
            if (message == null) {
                return;
            }
            try {
                JSONObject noti = new JSONObject(message);
                String name = noti.optString("name");
                if (name.equals("codi_state_changed")) {
                    JSONObject param = noti.optJSONObject("params");
                    // Coordinator-state messages are also matched against the serial given to
                    // register; scene and battery messages are not.
                    String csn = param.optString("sn");

                    // only the targeted coordinator with push alerts enabled
                    if (isPushEnabled(context, csn) && csn.equals(serial)) {
                        // check codi status
                        CoordinatorStatus state = CoordinatorStatus.fromValue(param.optString("state"));
                        if (state == CoordinatorStatus.OFF) {
                            if(isCodiAlertBlocked()) {
                                abortBroadcast();
                            }
                        }
                    }
                } else if (name.equals("scene_notification")) {
                    JSONObject param = noti.optJSONObject("params");
                    String cName = param.optString("cname");
                    String sName = param.optString("sname");
                    String csn = param.optString("csn");
                    String msg = param.optString("msg");
                    String timeString = param.optString("time");

                    if (isPushEnabled(context, csn)) {
                        long time = parseTime(timeString);
                        if (isSceneBlocked(csn, cName, sName, msg, time)) {
                            abortBroadcast();
                        }
                    }
                } else if (name.equals("batlow")) {
                    JSONObject param = noti.optJSONObject("params");
                    String csn = param.optString("csn");
                    String devId = param.optString("did");
                    String dname = param.optString("dname");
                    String timeString = param.optString("time");

                    if (isPushEnabled(context, csn)) {
                        long time = parseTime(timeString);
                        if (isBatteryBlocked(csn, devId, dname, time)) {
                            abortBroadcast();
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(tag, "invalid json message: " + message, e);
            }
        }
    }
}
