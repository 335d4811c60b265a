/*
 * Turns cloud push traffic into alerts the user can see. A registration intent forwards a new
 * registration id to CloudService. A received push message is re-sent as an ordered NOTI_MESSAGE
 * broadcast limited to this package, so higher-priority receivers such as NotificationReceiver can
 * abort it first. When NOTI_MESSAGE arrives here, its JSON is dispatched by name into a
 * coordinator-off, scene or low-battery alert; each path checks the coordinator's push_alert
 * setting, converts the time, advances the stored unchecked count and posts a notification.
 * checkPushAlert also sets soundEnabled, which the posting code reads afterwards, so the two must
 * run in that order.
 */
package com.dorlelia.bagon.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.NotiDialogActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiReceiver extends BroadcastReceiver {
    /**
     * Written by checkPushAlert on every lookup that finds a coordinator, and read right after
     * that call. The value belongs to the receiver instance, not to a coordinator.
     */
    private boolean soundEnabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            // An error or unregistered extra ends handling with nothing done; only a non-null
            // registration_id is passed on.
            if (intent.getStringExtra("error") != null) {
                // registration failed
            } else if (intent.getStringExtra("unregistered") != null) {
                // unregistered
            } else {
                String regId = intent.getStringExtra("registration_id");
                if (regId != null) {
                    // CloudService is started with its class set explicitly, and the command extra
                    // "gcm_registration" travels with the id.
                    Intent reg = new Intent("com.dorlelia.bagon.service.CloudService").setClass(context, CloudService.class);
                    reg.putExtra("command", "gcm_registration");
                    reg.putExtra("registration_id", regId);
                    context.startService(reg);
                }
            }
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            String message = intent.getStringExtra("message");
            // An ordered broadcast reaches higher-priority receivers first, such as
            // NotificationReceiver at priority 10, and lets them abort it before later receivers
            // run. The category must match their filters.
            Intent noti = new Intent("com.dorlelia.bagon.service.NOTI_MESSAGE");
            noti.addCategory("com.dorlelia.bagon.service.Coordinator");
            noti.setPackage(context.getPackageName());
            noti.putExtra("message", intent.getStringExtra("message"));
            context.sendOrderedBroadcast(noti, null);
        } else if (intent.getAction().equals("com.dorlelia.bagon.service.NOTI_MESSAGE")) {
            String message = intent.getStringExtra("message");
            if (message == null) {
                return;
            }
            JSONObject noti;
            try {
                noti = new JSONObject(message);
                String name = noti.optString("name");
                if (name.equals("codi_state_changed")) {
                    JSONObject param = noti.optJSONObject("params");
                    CoordinatorStatus state = CoordinatorStatus.fromValue(param.optString("state"));
                    // Only the OFF state produces an alert; all other coordinator states are
                    // ignored.
                    if (state == CoordinatorStatus.OFF) {
                        String codiName = param.optString("name");
                        String csn = param.optString("sn");
                        String timeString = param.optString("time");

                        // Nothing is shown when push is off for this coordinator or when parseTime
                        // returns 0 for the time.
                        if (checkPushAlert(context, csn)) {
                            long time = parseTime(timeString);
                            if (time != 0) {
                                NotificationManager nm;
                                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Each alert type has its own notification id: 256 here, 512 for
                                // scenes and 768 for low battery.
                                nm.cancel(csn, 256);

                                Intent goApp = new Intent(context, TopActivity.class);
                                goApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Request code 0 and no extras: tapping brings TopActivity to the
                                // front as a single top and clears any activities above it.
                                PendingIntent pi = PendingIntent.getActivity(context, 0, goApp, PendingIntent.FLAG_IMMUTABLE);
                                Notification notification = new Notification(ResourceIds.DrawableIds.notificationIcon, context.getResources().getString(ResourceIds.StringIds.notificationTicker), time);
                                // check unchecked noti count
                                int count = takeUncheckedCount(context);
                                // takeUncheckedCount returns the count stored before this alert
                                // and stores one more. A positive count switches to a summary
                                // title that includes this alert; for example, a stored 2 gives "3
                                // " followed by the unchecked text. A count of 0 uses the
                                // single-alert title.
                                if (count > 0) {
                                    count++;
                                    notification.setLatestEventInfo(context, count + " " + context.getResources().getString(ResourceIds.StringIds.uncheckedNotifications), context.getResources().getString(ResourceIds.StringIds.coordinatorOffPrefix) + codiName
                                            + context.getResources().getString(ResourceIds.StringIds.coordinatorOffSuffix), pi);
                                } else {
                                    notification.setLatestEventInfo(context, context.getResources().getString(ResourceIds.StringIds.coordinatorOffTitle), context.getResources().getString(ResourceIds.StringIds.coordinatorOffPrefix) + codiName
                                            + context.getResources().getString(ResourceIds.StringIds.coordinatorOffSuffix), pi);
                                }
                                // Auto-cancel removes the notification when it is tapped.
                                // Only-alert-once stops sound and vibration from repeating if the
                                // same id is posted again while the notification is still shown.
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                                // get push alert option
                                if (soundEnabled) {
                                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                }
                                // Pattern in milliseconds, starting with a delay: wait 300,
                                // vibrate 1000, pause 300, vibrate 1000. Vibration is always set;
                                // only the sound depends on the setting.
                                notification.vibrate = new long[]{300, 1000, 300, 1000};

                                nm.notify(256, notification);

                                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                boolean isScreenOn = false;
                                // With the screen on, a long toast near the top shows the same
                                // text. With the screen off, NotiDialogActivity is launched in a
                                // new task with the coordinator name.
                                if (pm.isScreenOn()) {
                                    isScreenOn = true;
                                }

                                if (isScreenOn) {
                                    Toast alertDialog = new Toast(context);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View layout = inflater.inflate(ResourceIds.LayoutIds.notificationToast, null);
                                    TextView tv = (TextView) layout.findViewById(ResourceIds.IdRes.toastText);
                                    tv.setText(context.getResources().getString(ResourceIds.StringIds.coordinatorOffPrefix) + codiName + "\n" + context.getResources().getString(ResourceIds.StringIds.coordinatorOffSuffix));

                                    alertDialog.setGravity(Gravity.TOP, 0, 100);
                                    alertDialog.setView(layout);
                                    alertDialog.setDuration(Toast.LENGTH_LONG);
                                    alertDialog.show();
                                } else {
                                    Intent dialogIntent = new Intent(context, NotiDialogActivity.class);
                                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    dialogIntent.putExtra("name", codiName);
                                    context.startActivity(dialogIntent);
                                }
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
                    NotificationManager nm;
                    if (checkPushAlert(context, csn)) {
                        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(csn,512);

                        Intent topIntent = new Intent(context, TopActivity.class);
                        topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // TopActivity receives the serial and an action extra: unchecked_noti when
                        // earlier alerts are pending, home otherwise.
                        topIntent.putExtra("serial", csn);
                        // check unchecked noti count
                        int count = takeUncheckedCount(context);
                        if (count > 0) {
                            topIntent.putExtra("action", "unchecked_noti");
                        } else {
                            topIntent.putExtra("action", "home");
                        }
                        long time = parseTime(timeString);
                        if (time != 0) {
                            // Using the current time as the request code keeps each PendingIntent
                            // distinct, so its extras are not taken from an earlier PendingIntent
                            // for the same activity. The int cast keeps the low 32 bits.
                            PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), topIntent, PendingIntent.FLAG_IMMUTABLE);
                            Notification notification;

                            notification = new Notification(ResourceIds.DrawableIds.notificationIcon, context.getResources().getString(ResourceIds.StringIds.notificationTicker), time);
                            if (count > 0) {
                                count++;
                                notification.setLatestEventInfo(context, count + " " + context.getResources().getString(ResourceIds.StringIds.uncheckedNotifications), sName + " - " + msg, pi);
                            } else {
                                // Without pending alerts, the title names the coordinator and
                                // scene and the body is the message. With pending alerts, the
                                // title is the count and the body is the scene name and message.
                                notification.setLatestEventInfo(context, cName + " - " + sName + context.getResources().getString(ResourceIds.StringIds.sceneNotificationSuffix), msg, pi);
                            }

                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                            if (soundEnabled) {
                                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            }
                            // Wait 1000, vibrate 1000, pause 1000 ms.
                            notification.vibrate = new long[]{1000, 1000, 1000};

                            // Tagged with the serial, so each coordinator keeps its own scene
                            // alert, and the cancel above replaces only that coordinator's
                            // previous one.
                            nm.notify(csn,512, notification);
                        }
                    }
                } else if (name.equals("batlow")) {
                    JSONObject param = noti.optJSONObject("params");
                    String csn = param.optString("csn");
                    // optInt followed by string concatenation turns a missing or non-numeric did
                    // into "0"; a did of 12 becomes "12".
                    String devId = param.optInt("did") + "";
                    String dname = param.optString("dname");
                    String timeString = param.optString("time");

                    NotificationManager nm;
                    if (checkPushAlert(context, csn)) {
                        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(csn, 768);

                        Intent topIntent = new Intent(context, TopActivity.class);
                        topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        topIntent.putExtra("dev_id", devId);
                        topIntent.putExtra("serial", csn);

                        // check unchecked noti count
                        int count = takeUncheckedCount(context);
                        if (count > 0) {
                            topIntent.putExtra("action", "unchecked_noti");
                        } else {
                            topIntent.putExtra("action", "lowbatt");
                        }
                        long time = parseTime(timeString);
                        if (time != 0) {
                            PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), topIntent, PendingIntent.FLAG_IMMUTABLE);
                            Notification notification;

                            notification = new Notification(ResourceIds.DrawableIds.notificationIcon, context.getResources().getString(ResourceIds.StringIds.notificationTicker), time);
                            if (count > 0) {
                                count++;
                                notification.setLatestEventInfo(context, count + " " + context.getResources().getString(ResourceIds.StringIds.uncheckedNotifications), context.getResources().getString(ResourceIds.StringIds.lowBattery) + " : " + dname, pi);
                            } else {
                                notification.setLatestEventInfo(context, context.getResources().getString(ResourceIds.StringIds.lowBattery) + " : " + dname, context.getResources().getString(ResourceIds.StringIds.lowBatteryMessage), pi);
                            }

                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                            if (soundEnabled) {
                                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            }
                            notification.vibrate = new long[]{1000, 1000, 1000};

                            nm.notify(csn, 768, notification);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed message is logged with its full text and dropped.
                Log.e("bagon", "invalid json message: " + message, e);
            }
        }
    }

    /**
     * Loads every stored coordinator on each call and looks up the serial. A push_alert value
     * containing "vs" turns sound on, and any value other than "off" enables the alert. An unknown
     * serial returns false and leaves soundEnabled unchanged.
     */
    private boolean checkPushAlert(Context context, String serial) {
        CoordinatorStore store = new CoordinatorStore(context);
        store.loadCoordinators();
        HubService col = store.getCoordinator(serial);

        boolean enablePushAlert = false;
        if (col != null) {
            if (col.getAppSetting("push_alert").contains("vs")) {
                soundEnabled = true;
            } else {
                soundEnabled = false;
            }

            if (!col.getAppSetting("push_alert").equals("off")) {
                enablePushAlert = true;
            }
        }

        return enablePushAlert;
    }

    /**
     * parse reads the text, an eight-digit date, a literal T and a six-digit time, as a time in
     * the default zone. The zone's offset at that instant is then added; a zone at UTC+9 adds
     * 32,400,000 ms. A missing or malformed string returns 0, and callers then post nothing.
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

    /**
     * Reads the first line of unchecked.txt in the app files directory as an int, writes back one
     * more, and returns the value it read; for example, "4" in the file returns 4 and leaves "5".
     * A missing file, an empty file or a non-numeric line returns 0 and writes nothing, so the
     * counter advances only while the file already holds a number.
     */
    private static int takeUncheckedCount(Context context) {
        // get unchecked_noti count from file
        int count = 0;
        int newCount;

        try {
            FileInputStream fis = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/" + "unchecked.txt");
            BufferedReader iStreamReader = new BufferedReader(new InputStreamReader(fis));
            String line = iStreamReader.readLine();

            count = Integer.parseInt(line);
            newCount = count + 1;

            try {
                FileOutputStream fos = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + "unchecked.txt");
                String countString = String.valueOf(newCount);
                byte[] countByte = countString.getBytes();
                fos.write(countByte);
                fos.close();
            } catch (Exception e) {
                // the stored count is left unchanged
            }

            iStreamReader.close();
            fis.close();
        } catch (Exception readException) {
            // no readable count: treat as zero
            count = 0;
        }
        return count;
    }
}
