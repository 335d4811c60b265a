package com.dorlelia.haf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.dorlelia.haf.util.Paths;
import com.dorlelia.haf.util.Tags;
import com.dorlelia.haf.startup.StartupGateway;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.Gateway;
import com.dorlelia.haf.startup.DeviceFactory;
import com.dorlelia.haf.util2.ListProvider;
import com.dorlelia.haf.util2.ListSource;
import com.dorlelia.haf.util2.UsbDriverFinder;

import java.io.IOException;
import java.util.LinkedList;

public class HafService extends Service implements StickDetachListener {
	private final IBinder binder;
	private PowerManager.WakeLock wakeLock;
	Gateway module;
	LinkedList<CallbackDispatcher> listeners;
	Handler handler;
	boolean upgradeAvailable;
	String serverVersion;
	String upgradeUrl;
	
    private BroadcastReceiver usbReceiver;
    private Tags connectionHelper;
    private ServiceState state;
    private ConnectionState connectionState;
    private Paths settings;
    ProbeState probeState;
    private final String devicesPath = "info/devices";
    private final String manufacturersPath = "info/manufacturers";
    
	public HafService() {
        this.binder = new ServiceBinder(this);
        this.upgradeAvailable = false;
	}
	
	static int parseVersion(String ver) {
		String[] nums = ver.split("\\.");
		int result = 0;
		if (nums.length != 3) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < nums.length; i++) {
			result *= 1000;
			result += Integer.parseInt(nums[i]);
		}
		return result;
	}
	
    void setProbeState(ProbeState s) {
    	this.probeState = s;
    	for (CallbackDispatcher d : this.listeners) {
    		d.postError(s);
    	}
    }
    
    void dispatchLocation() {
    	if (module != null) {
        	GeoLocation loc = module.getLocation();
        	for (CallbackDispatcher d : this.listeners) {
        		d.notifyLocation(loc);
        	}
    	}
    }
	
	@Override
	public IBinder onBind(final Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		this.handler = new Handler();
		this.connectionHelper = new Tags();
		this.settings = new Paths();
		this.state = ServiceState.STOPPED;
		this.connectionState = ConnectionState.DISCONNECTED;
		this.probeState = ProbeState.NOT_PROBED;
		this.upgradeUrl = "";
		this.listeners = new LinkedList<CallbackDispatcher>();
	}

    public final boolean isModuleLoaded() {
        return this.module != null;
    }

    public final boolean isConnected() {
        return this.module == null ? false : this.module.requiresPassword();
    }

    void setState(ServiceState s) {
    	this.state = s;
    	for (CallbackDispatcher d : this.listeners) {
    		d.notifyState(s);
    	}
    }

    void setConnectionState(ConnectionState s) {
    	this.connectionState = s;
    	for (CallbackDispatcher d : this.listeners) {
    		d.notifyResult(s);
    	}
    }
    
    final void start() {
        LinkedList providers;
        Callback cb;
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake");
        this.wakeLock.acquire();
        final Intent notificationIntent = new Intent("com.dorlelia.haf.intent.action.MainStatus");
        final PendingIntent intent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        final Notification notification = new Notification(DrawableIds.icon, this.getResources().getString(StringIds.notificationTicker), System.currentTimeMillis());
        notification.setLatestEventInfo(this, this.getResources().getString(StringIds.notificationTitle), this.getResources().getString(StringIds.notificationText), intent);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        this.startForeground(1000, notification);
        this.setState(ServiceState.STARTING);
        try {
        	ListSource enumerator;
        	if (Session.isUsbHost()) {
        		if (this.usbReceiver == null) {
        			this.usbReceiver = new UsbDetachReceiver(this);
        		}
        		final IntentFilter filter = new IntentFilter();
        		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        		this.registerReceiver(this.usbReceiver, filter);
        		enumerator = new UsbDriverFinder((UsbManager)this.getSystemService(Context.USB_SERVICE));
        	} else {
        		enumerator = new ListProvider();
        	}
        	providers = enumerator.createList();
        	cb = new ProbeCallback(this, this.handler, "module probe");

        	this.module = DeviceFactory.create();
        	if (this.module instanceof StartupGateway) {
        		((StartupGateway)this.module).setContext(this.getApplicationContext());
        	}
        	this.module.execute(providers, cb);
        	final PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        	this.module.setAppVersion(info.versionName);
        	this.module.setDirectory(this.getFilesDir());
        	
        } catch (IOException e) {
        	this.setState(ServiceState.STOPPING);
        	this.stop();
        	this.stopSelf();
        } catch (PackageManager.NameNotFoundException e) {
        	this.setState(ServiceState.STOPPING);
        	this.stop();
        	this.stopSelf();
        }
        
    }
    
	/** The stick was detached: the service stops. */
	public final void onStickDetached() {
		this.setState(ServiceState.STOPPING);
		this.setProbeState(ProbeState.NOT_PROBED);
		this.stopSelf();
		this.stop();
	}

	public final void stop() {
		try {
			if(this.wakeLock != null) {
				this.wakeLock.release();
			}
		} catch(RuntimeException e){
			Log.e("haf", "wakeLock runtime exception : " + e);
		}
		this.stopModule();
		this.setState(ServiceState.STOPPED);
		this.setConnectionState(ConnectionState.DISCONNECTED);
	}
	
    public final void stopModule() {
    	this.stopForeground(true);
    	if (this.module != null) {
    		this.module.close();
    		this.module = null;
    	}
    }
    

   @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if (!isModuleLoaded()) {
        	this.start();
        }
        return Service.START_STICKY;
    }
    
	@Override
	public void onDestroy() {
		this.stop();
        if (this.usbReceiver != null) {
        	this.unregisterReceiver(this.usbReceiver);
        	this.usbReceiver = null;
        }
	}
	
	public final String getSerialNumber() {
		return this.module == null ? "unknown" : this.module.getSerialNumber();
	}
	
	final String getAppVersion() {
		String version = "";
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		return version;	
	}
	
}
