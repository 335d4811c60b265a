/*
 * Runs a user-code sync with a door lock behind a progress popup. onCreate only lays out the
 * title, message, progress bar and a "0%" label. The fetch starts in showUpdateComplete, which
 * resolves the DoorLock named by the "component_id" extra. If a fetch is already running, the
 * popup closes with a toast; otherwise syncListener is registered and fetchUserCodes is started. A
 * back press asks the lock to stop fetching, and onDestroy detaches the listener.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device.listener.EventCallback;
import com.dorlelia.bagon.service.Task;

public class DevicePasscodeSyncPopupActivity extends CloudClientActivity {
	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	private View contentView;
	private LinearLayout contentContainer;
	private Intent intent;
	/**
	 * Created once per activity so that the same instance is passed to registerListener and to
	 * unregisterListener.
	 */
	private final EventCallback syncListener = new SyncPopupProgressListener(this);
    private DoorLock passcodeManager;
    String componentId = "";
    String fromSource = "";
    ProgressBar progressBar;
    TextView percentText;

	private TitlebarLayout titlebar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		fromSource = intent.getStringExtra("from");
		// Keeps the display awake while this popup is in the foreground, so the screen does not
		// turn off during the sync.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		contentView = LayoutInflater.from(this)
				.inflate(ResourceIds.LayoutIds.devicePasscodeSyncPopup, null);
		titlebar = attachContent(contentView, category, false);
		titlebar.showCloseButton(new SyncPopupCloseClickListener(this));

		contentContainer = getOverlayLayout();
		contentContainer.bringToFront();
		contentContainer.setClickable(true);

		LinearLayout.LayoutParams syncTitleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		syncTitleLayoutParams.topMargin = (int) (30f * density);
		syncTitleLayoutParams.bottomMargin = (int) (20f * density);
		TextView syncTitle = (TextView) contentView
				.findViewById(ResourceIds.IdRes.passcodeSyncTitle);
		syncTitle.setLayoutParams(syncTitleLayoutParams);
		syncTitle.setText(getResources()
				.getString(ResourceIds.StringIds.passcodeSyncTitle));
		syncTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70f * density);

		LinearLayout.LayoutParams syncTextLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		syncTextLayoutParams.topMargin = (int) (20f * density);
		syncTextLayoutParams.bottomMargin = (int) (40f * density);
		TextView syncText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.passcodeSyncText);
		syncText.setLayoutParams(syncTextLayoutParams);
		syncText.setText(getResources()
				.getString(ResourceIds.StringIds.passcodeSyncMessage));
		syncText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f * density);

		LinearLayout.LayoutParams progressBarLayoutParams = new LinearLayout.LayoutParams(
				(int) (484f * density), (int) (28f * density));
		progressBarLayoutParams.topMargin = (int) (40f * density);
		progressBar = (ProgressBar) contentView
				.findViewById(ResourceIds.IdRes.passcodeSyncProgress);
		progressBar.setLayoutParams(progressBarLayoutParams);

		LinearLayout.LayoutParams syncPercentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		percentText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.passcodeSyncPercent);
		percentText.setLayoutParams(syncPercentLayoutParams);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f * density);
		// The label starts at 0% until progress is reported.
		percentText.setText("0%");
	}
	
	@Override
	public void onDestroy() {
		// passcodeManager is null if showUpdateComplete never ran, and in that case no listener
		// was registered.
		if (passcodeManager != null) {
			passcodeManager.unregisterListener(syncListener);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The stop request is sent before the default back handling closes the screen.
		stopFetchAndFinish();
		super.onBackPressed();
	}
	
	final void stopFetchAndFinish() {
		if (passcodeManager != null) {
			passcodeManager.stopFetchingUserCodes(new Task(serviceConnector, null));
		}
		finish();
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// component_id is read here rather than in onCreate because the device component can only
		// be resolved once the update has completed.
		componentId = intent.getStringExtra("component_id");
		passcodeManager = (DoorLock)device.getComponent(componentId);
		// A second fetch is never started over a running one; the popup closes with a toast
		// instead.
		if (passcodeManager.isFetchingUserCodes() == true) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(ResourceIds.StringIds.passcodeSyncAlreadyRunning),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The listener is registered before fetchUserCodes is called, so progress from the
			// start of the fetch reaches the popup.
			passcodeManager.registerListener(syncListener);
			passcodeManager.fetchUserCodes(new SyncPopupServiceCallback(this, serviceConnector, passcodeManager));
		}
	}
}
