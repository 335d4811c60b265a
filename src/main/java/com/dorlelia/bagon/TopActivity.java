/*
 * Routes the app from one entry point. Each onResume reads the action extra from the latest intent
 * and starts the matching screen with SINGLE_TOP, CLEAR_TOP and NO_ANIMATION, so an instance
 * already in the task is reused without a transition. Only the home action goes through
 * CloudService: onResume binds, and onServiceConnected looks up the coordinator for the serial
 * extra. It then launches home, connects the coordinator through TopActivityCallback, or falls
 * back to the list. onPause unbinds, so the binding lives only while the activity is in the
 * foreground.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorlelia.bagon.activity.prizm.PrizmListActivity;
import com.dorlelia.bagon.activity.prizm.PrizmManagerNameActivity;
import com.dorlelia.bagon.activity.shortcut.WidgetActivity;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;

public class TopActivity extends Activity implements ServiceConnection {
    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = "bagon " + getClass().getSimpleName();
    private CloudService cloudService;
    TaskManager serviceHandler;
    private Handler handler;
    HubService coordinator;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.top);
        handler = new Handler();
        serviceHandler = new TaskManager(handler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not call setIntent, so this field is what carries the new intent into
        // onResume in place of getIntent.
        this.intent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getIntent is read only while the field is null. After that the stored intent stays, so a
        // resume with no new intent replays the same action.
        if (intent == null) {
            intent = getIntent();
        }
        String action = intent.getStringExtra("action");
        // A missing action, and reauth, upgrade and prizmlist, all lead to the list screen.
        if (action == null) {
            launchPrizmList();
        } else if (action.equals("reauth")) {
            launchPrizmList();
        } else if (action.equals("upgrade")) {
            launchPrizmList();
        } else if (action.equals("prizmlist")) {
            launchPrizmList();
        } else if (action.equals("home")) {
            // Binding is asynchronous. On success the launch is decided in onServiceConnected; on
            // failure the list screen opens at once.
            if (bindService(new Intent(this, CloudService.class), this, BIND_AUTO_CREATE) == false) {
                Log.e("bagon", "failed to bind cloudService instance");
                launchPrizmList();
            }
        } else if (action.equals("home_from_splash")) {
            launchHome();
        } else if (action.equals("home_from_list")) {
            launchHome();
        } else if (action.equals("nick_from_splash")) {
            Intent i = new Intent(getApplicationContext(), PrizmManagerNameActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The to and serial extras are copied through unchanged, and are null if absent.
            i.putExtra("to", intent.getStringExtra("to"));
            i.putExtra("serial", intent.getStringExtra("serial"));
            startActivity(i);
        } else if (action.equals("name_desc")) {
            // The target is named by an intent action string rather than a class, and to is fixed
            // as home.
            Intent i = new Intent(new Intent("com.dorlelia.bagon.intent.action.NameDescLocationActivity"));
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("to", "home");
            i.putExtra("serial", intent.getStringExtra("serial"));
            startActivity(i);
        } else if (action.equals("exit")) {
            Log.e(logTag, "exiting software");
            SplashActivity.finishSplash();
            finish();
            // exit ends the splash screen and this activity, then asks ActivityManager to kill
            // this package's background processes.
            ActivityManager am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());
        } else if (action.equals("widget")) {
            Intent i = new Intent(getApplication(), WidgetActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("serial", intent.getStringExtra("serial"));
            startActivity(i);
        } else if (action.equals("lowbatt")) {
            Intent i = new Intent(getApplication(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("serial", intent.getStringExtra("serial"));
            i.putExtra("dev_id", intent.getStringExtra("dev_id"));
            startActivity(i);
        } else if (action.equals("unchecked_noti")) {
            Intent i = new Intent(getApplication(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("serial", intent.getStringExtra("serial"));
            // The unchecked_noti action itself is forwarded, so HomeActivity receives the same
            // action extra.
            i.putExtra("action", intent.getStringExtra("action"));
            startActivity(i);
        } else {
            // Any unrecognized action finishes the splash screen and this activity without
            // starting another.
            Log.e(logTag, "action null  exit");
            SplashActivity.finishSplash();
            finish();
        }
    }

    @Override
    public void onPause() {
        // The coordinator is dropped and the service unbound only when a binding exists; a home
        // action on the next resume binds again.
        if (cloudService != null) {
            if (coordinator != null) {
                coordinator = null;
            }
            unbindService(this);
            cloudService = null;
        }
        super.onPause();
    }

    final void launchPrizmList() {
        Intent i = new Intent(getApplication(), PrizmListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    final void launchHome() {
        Intent i = new Intent(getApplication(), HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Reads serial from the stored intent field; both callers shown here run after onResume
        // has set it.
        i.putExtra("serial", intent.getStringExtra("serial"));
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceHandler != null) {
            serviceHandler.cancelAll();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        new StringBuilder("service connected : ").append(intent.getStringExtra("serial"));
        cloudService = ((CloudBinder) service).getService();

        // A null coordinator falls back to the list and a connected one opens home at once.
        // Otherwise connectCoordinator runs with TopActivityCallback, which gets serviceHandler,
        // the TaskManager that onDestroy cancels.
        coordinator = cloudService.findOrCreateWidget(intent.getStringExtra("serial"), false);
        if (coordinator == null) {
            Log.e(logTag, "onServiceConnected null");
            launchPrizmList();
        } else {
            if (coordinator.isConnected()) {
                launchHome();
            } else {
                coordinator.connectCoordinator(new TopActivityCallback(this, serviceHandler), true);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
