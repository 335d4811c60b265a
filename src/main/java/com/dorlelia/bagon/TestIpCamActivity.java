/*
 * Streams an IP camera through the cloud service. onCreate shows a default image, builds an
 * overlay bitmap, wires the camera button and binds CloudService. onServiceConnected then picks or
 * creates a HubService coordinator, subscribes this activity to it, and either connects it or
 * registers it. Coordinator updates arrive in onCoordinatorUpdated, which starts a stream for each
 * IPCAM component. searchIpCams, refreshIpCams and addTestIpCam need the coordinator to be set
 * first.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Button;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;
import com.dorlelia.bagon.ipcam.IpCamView;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class TestIpCamActivity extends Activity implements ServiceConnection, CoordinatorCallback {
    IpCamView ipCamView;
    private Button cameraButton;
    private Handler handler;
    TaskManager serviceHandler;
    CloudService cloudService;

    HubService coordinator;
    private Bitmap overlayBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_ipcam);
        ipCamView = (IpCamView) findViewById(IdRes.ipcam_view);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.ipcam_default);
        ipCamView.setImage(bitmap);
        handler = new Handler();
        // serviceHandler wraps the handler created on this thread and is passed to every callback
        // object; onDestroy calls cancelAll on it.
        serviceHandler = new TaskManager(handler);
        Paint overlayPaint = new Paint();
        overlayPaint.setTextAlign(Paint.Align.LEFT);
        overlayPaint.setTextSize(24.0f);
        overlayPaint.setTypeface(Typeface.DEFAULT);
        Rect bounds = new Rect();
        String text = "Overlay test";
        int textLeft = 0;
        overlayPaint.getTextBounds(text, textLeft, text.length(), bounds);
        // Example: a text bounds width of 118 px gives textWidth 120, so the text starts at x =
        // (480 - 120) / 2 = 180, centred in the 480 px strip.
        int textWidth = bounds.width() + 2; // 2 pixels margin.
        // The overlay is a 480 x 28 ARGB strip, filled with half-transparent gray (alpha 0x80)
        // before the white text is drawn on top.
        overlayBitmap = Bitmap.createBitmap(480, 28, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        overlayPaint.setColor(0x80888888);
        canvas.drawRect(0, 0, 480, 28, overlayPaint);
        overlayPaint.setColor(0xffffffff);
        // The baseline sits at the strip's middle, 14, minus the average of ascent and descent.
        // Since ascent is negative, this centres the glyphs vertically, and the +1 moves them one
        // pixel down.
        canvas.drawText(text, textLeft + (480 - textWidth) / 2, (28 / 2.0f) - ((overlayPaint.ascent() + overlayPaint.descent()) / 2) + 1, overlayPaint);

        new IpCamHolder(this);
        IpCamView.init();
        cameraButton = (Button) findViewById(IdRes.ipcam_button);
        cameraButton.setOnClickListener(new IpCamStartClickListener(this));
        // If binding fails only an error is logged, so onServiceConnected never runs and
        // coordinator stays null.
        if (bindService(new Intent(this, CloudService.class), this, BIND_AUTO_CREATE) == false) {
            Log.e("bagon", getClass().getSimpleName() + ":failed to bind cloudService instance");
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: release the view, cancel pending tasks, unsubscribe from the
        // coordinator, then unbind. The unbind happens only while cloudService is set, so it is
        // skipped after onServiceDisconnected.
        ipCamView.release();
        if (serviceHandler != null) {
            serviceHandler.cancelAll();
        }
        if (cloudService != null) {
            if (coordinator != null) {
                coordinator.removeCallback(this);
            }
            unbindService(this);
            cloudService = null;
        }
        super.onDestroy();
    }

    @Override
    public final void poll() {

    }

    @Override
    public final void bindDevice(HubService coordinator) {
        new StringBuilder("disconnected from message server: ").append(coordinator.getSerial());
    }

    @Override
    public final void onCoordinatorUpdated(HubService coordinator, DeviceManager deviceManager) {
        new StringBuilder("dev id: ").append(deviceManager.getId());
        new StringBuilder("dev type: ").append(deviceManager.getType());
        ArrayList<Component> components = deviceManager.getComponents();
        for (Component component : components) {
            new StringBuilder("-  dev object id: ").append(component.getLabel());
            new StringBuilder("-  dev object type: ").append(component.getType());
            // Each IPCAM component triggers startStream, so with several cameras setStream is
            // called once per camera.
            if (component.getType() == DeviceType.IPCAM) {
                startStream((CameraComponent) component);
            }
        }
    }

    @Override
    public final void onCoordinatorRemoved(HubService coordinator) {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = ((CloudBinder) service).getService();
        // The default widget is tried first, then the fixed serial without creation. A found
        // coordinator is connected through IpCamAuthCallback. Only when both lookups fail is one
        // created and registered with an auth code through IpCamRegisterCallback.
        coordinator = cloudService.getDefaultWidget();

        if (coordinator == null) {
            coordinator = cloudService.findOrCreateWidget("OW321U39", false);
        }
        if (coordinator != null) {
            coordinator.addCallback(this);
            coordinator.connectCoordinator(new IpCamAuthCallback(this, serviceHandler, coordinator), true);
        } else {
            String deviceId = "OW321U39";
            String cloudTargetAuthCode = "YOUR_AUTH_CODE";
            coordinator = cloudService.findOrCreateWidget(deviceId, true);
            if (coordinator == null) {
                Log.e("bagon", "coordinator can't be created.");
            }
            coordinator.addCallback(this);
            coordinator.register(cloudTargetAuthCode, new IpCamRegisterCallback(this, serviceHandler, coordinator));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        cloudService = null;
    }

    /**
     * Needs the coordinator from onServiceConnected; the probe result goes to IpCamLoadCallback.
     */
    void searchIpCams() {
        coordinator.probeCamera(new IpCamLoadCallback(this, serviceHandler, coordinator));
    }

    void refreshIpCams() {
        // The camera list comes back through IpCamListCallback.
        coordinator.getIpcams(new IpCamListCallback(this, serviceHandler, coordinator));
    }

    // Registers a fixed test camera with the coordinator.
    void addTestIpCam() {
        coordinator.registerIpcam("admin", "", "POSCam", "172.16.100.56", "80", "", "", "cameraId", true,
                new IpCamEmptyCallback(this, serviceHandler, coordinator));
    }

    void startStream(CameraComponent camera) {
        try {
            // The stream is built from the service preferences plus the coordinator's local IP,
            // port and auth token, its serial, its isLocal flag and its storage.
            IpCamStream stream = IpCamStreamFactory.create(cloudService.getPreferences(),
                    coordinator.getLocalIp(), coordinator.getLocalPort(),
                    camera, coordinator.getLocalAuthToken(),
                    coordinator.getSerial(), coordinator.isLocal(),
                    coordinator.getStorage());
            ipCamView.setStream(stream, null);
        } catch (UnknownHostException e) {
            Log.e("bagon", "rtp source", e);
        }
    }

}
