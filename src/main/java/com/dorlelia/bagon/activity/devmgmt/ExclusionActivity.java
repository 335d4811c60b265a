package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.listener.ConnectionCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.device2.ZwaveNetwork;
import com.dorlelia.bagon.service.TaskManager;

import java.util.ArrayList;

/**
 * Puts the Z-Wave controller into exclusion (reset) mode and keeps it there, renewing the mode
 * every 10 seconds, until a node leaves the network or the user leaves. When the hub reports a node
 * gone, the screen says so and exclusion ends, on which the hub lets the device go. The screen
 * stays on meanwhile.
 */
public class ExclusionActivity extends CloudClientActivity implements ConnectionCallback {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;

	private View rootView;
	private TitlebarLayout titleBar;
	private LinearLayout overlay;
	private PowerManager.WakeLock wakeLock;
	TextView statusText;
	ZwaveNetwork zwaveController;
	TaskManager taskManager;
	final Handler handler = new Handler();
	private final Runnable resetTask = new ExclusionResetTask(this);
	private boolean started;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_exclusion, null);
		titleBar = attachContent(rootView, section, true);
		titleBar.setTitle(ResourceIds.StringIds.exclusion_title);
		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);

		TextView instruction = (TextView) rootView.findViewById(ResourceIds.IdRes.exclusion_instruction_text);
		instruction.setTypeface(regularFont);
		instruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
		statusText = (TextView) rootView.findViewById(ResourceIds.IdRes.exclusion_status_text);
		statusText.setTypeface(lightFont);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, logTag);
		wakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends exclusion: the controller goes back to normal.
		handler.removeCallbacks(resetTask);
		if (zwaveController != null) {
			zwaveController.removeListener(this);
			zwaveController.setZwaveMode(ZwaveMode.NORMAL, new ExclusionRetryCallback(this, serviceConnector, null));
			zwaveController = null;
		}
		started = false;
		releaseWakeLock();
	}

	@Override
	public void onDestroy() {
		releaseWakeLock();
		super.onDestroy();
	}

	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}

	/** asks for exclusion mode again, e.g. after the controller reported an error */
	final void restartExclusion() {
		if (zwaveController == null) return;
		handler.removeCallbacks(resetTask);
		zwaveController.setZwaveMode(ZwaveMode.RESET, new ExclusionRetryCallback(this, serviceConnector, null));
		handler.postDelayed(resetTask, 10000L);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		overlay.setVisibility(View.GONE);
		if (device == null || started) return;
		ArrayList<Component> controllers = device.getComponentsOfType(DeviceType.ZWAVE_CONTROLLER);
		if (controllers.size() != 1 || !(controllers.get(0) instanceof ZwaveNetwork)) return;
		started = true;
		taskManager = serviceConnector;
		zwaveController = (ZwaveNetwork) controllers.get(0);
		zwaveController.addListener(this);
		zwaveController.setZwaveMode(ZwaveMode.RESET, new ExclusionCallback(this, serviceConnector, null));
		handler.postDelayed(resetTask, 10000L);
	}

	/**
	 * The hub reports exclusion progress: a node left the network. Exclusion ends, on which the hub
	 * lets its device go.
	 */
	@Override
	public final void onNodeExcluded() {
		statusText.setText(ResourceIds.StringIds.exclusion_done);
		Toast.makeText(getApplicationContext(), ResourceIds.StringIds.exclusion_done, Toast.LENGTH_SHORT).show();
		handler.removeCallbacks(resetTask);
		zwaveController.setZwaveMode(ZwaveMode.NORMAL, new ExclusionRetryCallback(this, serviceConnector, null));
	}

	@Override
	public final void onNormalMode() {
	}

	@Override
	public final void onExclusionStarted() {
	}

	@Override
	public final void onInclusionStarted() {
	}

	@Override
	public final void onInclusionProgress() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
