package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.nestapi.lib.AuthManager;
import com.nestapi.lib.API.AccessToken;

import org.json.JSONObject;

/**
 * Lists the Nest thermostats of the user's Nest account, read with the Nest access token the
 * app keeps ("nest_token", "nest_expire"); a tapped thermostat is registered with the hub. Without
 * a token the screen offers the authorization row, which starts the Nest library's sign-in; the
 * token it hands back is kept and the list read with it.
 */
public class DeviceNestListActivity extends CloudClientActivity {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	private static final int AUTHORIZATION = 30;

	private View rootView;
	private TitlebarLayout titlebar;
	private LinearLayout listContainer;
	private LinearLayout authorizeRow;
	LinearLayout overlayLayout;
	LinearLayout loadingOverlay;
	/** registers a tapped thermostat with the hub */
	HubService registrar;
	TaskManager taskManager;
	AccessToken accessToken;
	private boolean loaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.device_nest_list, null);
		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.nest_list_title);
		overlayLayout = getOverlayLayout();
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);
		loadingOverlay = overlayLayout;
		listContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.nest_list_container);
		authorizeRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.nest_authorize_row);
		authorizeRow.setOnClickListener(new NestListClickListener(this));
		TextView authorizeText = (TextView) rootView.findViewById(ResourceIds.IdRes.nest_authorize_text);
		authorizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0f * density);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		registrar = device;
		taskManager = serviceConnector;
		if (!loaded) {
			loaded = true;
			loadDevices();
		}
	}

	/**
	 * Reads the thermostats with the kept token; without one the authorization row is shown.
	 */
	private void loadDevices() {
		String token = device == null ? "" : device.getAppSetting("nest_token");
		if (token.isEmpty()) {
			loadingOverlay.setVisibility(View.GONE);
			authorizeRow.setVisibility(View.VISIBLE);
			return;
		}
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(device.getAppSetting("nest_expire"));
		} catch (NumberFormatException e) {
			// an unknown expiry is sent as 0
		}
		accessToken = new AccessToken(token, expiresIn);
		readDevices();
	}

	private void readDevices() {
		authorizeRow.setVisibility(View.GONE);
		loadingOverlay.setVisibility(View.VISIBLE);
		device.fetchNestDevices(accessToken.getToken(), new NestListUpdateCallback(this, serviceConnector));
	}

	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager added) {
		// the hub reports the registered thermostat: device management opens its settings
		if (added instanceof NestDevice) {
			Intent intent = new Intent(this, DeviceMgmtActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("nest", added.getId());
			startActivity(intent);
		}
	}

	/** Starts the Nest library's sign-in, whose result brings the access token. */
	final void requestAuthorization() {
		AuthManager.launchAuthFlow(this, AUTHORIZATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AUTHORIZATION && resultCode == RESULT_OK && AuthManager.hasAccessToken(data)) {
			accessToken = AuthManager.getAccessToken(data);
			// kept once the hub service is at hand
			getHandler().post(new NestListSaveTokenRunnable(this));
			if (device != null) {
				readDevices();
			}
		}
	}

	/** shows the thermostats the hub service read */
	final void onNestUpdateComplete() {
		loadingOverlay.setVisibility(View.GONE);
		listContainer.removeAllViews();
		for (Object item : device.getScannedDevices()) {
			JSONObject thermostat = (JSONObject) item;
			TextView row = new TextView(this);
			row.setText(thermostat.optString("name_long", thermostat.optString("name")));
			row.setTextColor(Color.WHITE);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
			row.setPadding((int) (30 * density), (int) (30 * density), 0, (int) (30 * density));
			row.setTag(thermostat);
			row.setOnTouchListener(new DeviceNestTouchListener(this));
			row.setOnClickListener(new DeviceNestClickListener(this));
			listContainer.addView(row);
		}
	}
}
