package com.dorlelia.haf.zwave;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.GatewayInfo;
import com.dorlelia.haf.util2.StreamChannel;
import com.dorlelia.haf.util2.UsbDriverFinder;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;
import java.security.KeyStore;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Plugs the stand-in stick in as the USB device SplashActivity knows as vendor 0x0658, product
 * 0x0200 (one CDC data interface with a bulk IN and a bulk OUT endpoint), and finds its serial
 * channel the way the hub does, through UsbDriverFinder.
 */
public final class StickSetup {
    private static final LinkedList<ZwaveController> started = new LinkedList<ZwaveController>();

    private StickSetup() {
    }

    /** Stops the controllers the test started (their reader and handler threads). */
    public static void stopControllers() {
        while (!started.isEmpty())
            started.removeFirst().stop();
    }

    public static StreamChannel plugIn(StandInStick stick) throws Exception {
        StickConnectionShadow.stick = stick;
        UsbEndpoint in = new UsbEndpoint(0x81, 0x02, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, 0x02, 64, 0);
        UsbInterface data = new UsbInterface(1, 0, "data", 0x0A, 0, 0);
        data.setEndpoints(new UsbEndpoint[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "stick", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0658, 0x0200, 0x02, 0, 0,
                "Sigma Designs", "Z-Wave stick", "1.0", new UsbConfiguration[] {configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        LinkedList channels = new UsbDriverFinder(usbManager).createList();
        return (StreamChannel) channels.getFirst();
    }

    /**
     * The hub's surroundings before it starts: the cloud stand-in with the hub provisioned, the stick
     * plugged in and the hub's identity in its files folder.
     */
    public static CloudStandIn provisionHub(String serial, String password, StandInStick stick) throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.addCoordinator(serial, password);
        cloud.pointProperties();
        plugIn(stick);
        FileWriter identity = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore.json"));
        identity.write("{\"sn\":\"" + serial + "\",\"password\":\"" + password + "\"}");
        identity.close();
        return cloud;
    }

    /** Runs the main looper until the condition holds; false after timeoutMillis of real time. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Probes and starts the controller on the stick's channel, as the hub does at start-up. */
    public static ZwaveController startController(StandInStick stick) throws Exception {
        StreamChannel channel = plugIn(stick);
        ZwaveController controller = new ZwaveController();
        if (!controller.probeStick(channel))
            throw new AssertionError("stick not found");
        controller.setListener(new IdleLifecycle());
        final Done running = new Done();
        controller.start(running);
        started.add(controller);
        if (!waitFor(() -> running.succeeded, 5000))
            throw new AssertionError("controller did not start");
        return controller;
    }

    /** A node manager on the controller, its start-up chain (home id, node list, version) run. */
    public static NodeManager startNodeManager(ZwaveController controller) throws Exception {
        return startNodeManager(controller, new DeviceManager());
    }

    /** Same, with the device manager the node manager registers its devices in. */
    public static NodeManager startNodeManager(ZwaveController controller, DeviceManager devices) throws Exception {
        NodeManager manager = new NodeManager(controller, new TestGateway());
        manager.setListener(devices);
        manager.setEventSink(new IdleLifecycle());
        final Done loaded = new Done();
        manager.loadConfig(new JSONObject(), loaded);
        if (!waitFor(() -> loaded.succeeded, 10000))
            throw new AssertionError("node manager did not start: " + loaded.failure);
        return manager;
    }

    /** Records how a callback ended. */
    public static class Done extends Callback {
        public volatile boolean succeeded;
        public volatile int failure;
        public volatile int successes;

        public Done() {
            super(new Handler(Looper.getMainLooper()), "test", null);
        }

        @Override
        public void onSuccess() {
            succeeded = true;
            successes++;
        }

        @Override
        public void onFailure(int code) {
            failure = code;
        }
    }

    static final class IdleLifecycle implements DeviceLifecycle {
        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }
    }

    static final class TestGateway implements GatewayInfo {
        @Override
        public String getId() {
            return "test-hub";
        }

        @Override
        public String getName() {
            return "test hub";
        }

        @Override
        public String getModelName() {
            return "SS302-US";
        }

        @Override
        public String getManufacturer() {
            return "test";
        }

        @Override
        public KeyStore getTrustStore() {
            return null;
        }

        @Override
        public String getPassword() {
            return "";
        }

        @Override
        public KeyStore getKeyStore() {
            return null;
        }
    }
}
