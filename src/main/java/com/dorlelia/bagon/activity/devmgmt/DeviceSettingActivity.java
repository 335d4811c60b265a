/*
 * Shows the settings screen for a single device. showUpdateComplete looks the device up by the
 * "device_id" extra of the launching intent, and rebuildRows then fills rowsContainer with the
 * rows for it. There is a header row and, for an awake Z-Wave device, a refresh row. Below those
 * come a description row, then either component rows or an associations row. rebuildRows registers
 * this activity as a listener on the device, and onDestroy removes it again. onUpdate uses the
 * shared stateToggled flag to react to changes in the device's sleeping state: it slides the
 * refresh row away, or it rebuilds the rows. onActivityResult rebuilds the rows after a child
 * screen reports success, and it routes door lock user-code requests.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceList;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRefreshListener;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.api.TargetClass;

import java.util.ArrayList;

/**
 * Registered with currentDevice in rebuildRows and removed in onDestroy, so the overridden device
 * callbacks below can be delivered to this object while the screen is alive.
 */
public class DeviceSettingActivity extends CloudClientActivity implements
		DeviceRefreshListener {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;

	private View rootView;
	private TitlebarLayout titlebar;

	/**
	 * Used as the refresh icon's width in rebuildRows, with rowHeightDp as its height, both
	 * multiplied by density.
	 */
	private final float headerHeightDp = 46;
	private final float rowHeightDp = 45;
	/**
	 * Despite the name, it is used as a text size in pixels after scaling by density, for the
	 * header model text and every row value; at density 2.0 that is 110 px.
	 */
	private final float labelHeightDp = 55;
	/**
	 * Colour of the 1-pixel separators placed between rows.
	 */
	private static final int dividerColor = Color.parseColor("#555555");
	private LinearLayout rowsContainer;
	private final int highlightColor = Color.parseColor("#ffd919");
	private final float iconSizeDp = 49;
	private final float rowWidthDp = 46;
	private final float textSizeDp = 38;
	private final int accentColor = Color.parseColor("#ffd919");

	/**
	 * Built once in onCreate and reused. onUpdate starts it on the refresh row so the row slides
	 * off to the right, and fillAfter keeps the row there once the slide ends.
	 */
	Animation slideAnimation;
	/**
	 * Also the delay for the hide runnables posted in onUpdate, so that they run as the 500 ms
	 * slide finishes.
	 */
	private final int animationDurationMs = 500;
	private final int timeoutMs = 10000;

	private final float buttonWidthDp = 52;
	private final float buttonHeightDp = 38;

	/**
	 * The device being shown. rebuildRows needs it set, and it is replaced by showUpdateComplete and
	 * by onUpdate.
	 */
	com.dorlelia.bagon.device.DeviceManager currentDevice;

	/**
	 * Null until the first rebuildRows finds it in the header row, which makes updateStateIcon a
	 * no-op before then.
	 */
	private ImageView stateIcon;
	/**
	 * Only created when rebuildRows builds the refresh row, which is why onUpdate checks it for
	 * null before showing it.
	 */
	private ImageView checkIcon;
	/**
	 * True when updateStateIcon last saw a Z-Wave or Hue device as SLEEPING, or a Nest device as online.
	 * It decides whether the refresh row is built and which transition onUpdate reacts to.
	 */
	private boolean stateToggled;

	/**
	 * Holds the refresh row from the last rebuildRows that built one. onUpdate slides it out when
	 * a device without a battery goes to sleep.
	 */
	LinearLayout firstActionRow;
	LinearLayout secondActionRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; attachContent places it in the screen below.
		rootView = inflater.inflate(LayoutIds.device_setting, null);

		// Moves the row right by 640 dp. For example, at density 2.0 the slide covers 1280 px with
		// no vertical movement.
		slideAnimation = new TranslateAnimation(0, 640 * density, 0, 0);
		slideAnimation.setDuration(animationDurationMs);
		slideAnimation.setFillAfter(true);

		// The title bar returned here gets the device name in rebuildRows.
		titlebar = attachContent(rootView, section, false);
		adjustContentPadding(0);

		LinearLayout overlayLayout = getOverlayLayout();
		// The overlay is raised and made clickable so it takes touches over the content until
		// onUpdate hides it.
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);

		// onCreate builds no rows itself; they are added here by rebuildRows once
		// showUpdateComplete has chosen a device.
		rowsContainer = (LinearLayout) rootView.findViewById(IdRes.rows_container);
	}

	@Override
	public void onDestroy() {
		// Runs before the listener is removed, then drops the reference so that no later callback
		// sees a device.
		super.onDestroy();
		if (currentDevice != null) {
			currentDevice.removeListener(this);
			currentDevice = null;
		}
	}

	/**
	 * Builds the whole row list from currentDevice. It starts by clearing the container, so repeated
	 * calls from showUpdateComplete or onUpdate replace the rows rather than add to them. With no
	 * device the screen closes.
	 */
	private void rebuildRows() {
		rowsContainer.removeAllViews();

		if (currentDevice == null) {
			finish();
			return;
		}

		// Registration happens here, not in onCreate, because the device is only known after
		// showUpdateComplete has looked it up.
		currentDevice.addListener(this);

		String deviceName = currentDevice.getName();
		titlebar.setTitle(deviceName);

		// The header's main text depends on the device kind: Nest devices get the fixed word
		// "nest", Hue devices their model, and every other device its label.
		String deviceModel = null;
		if (currentDevice instanceof NestDevice) {
			deviceModel = "nest";
		} else if (currentDevice instanceof HueDevice) {
			HueDevice hue = (HueDevice) currentDevice;
			deviceModel = hue.getModel();
		} else {
			deviceModel = currentDevice.getLabel();
		}

		View child;
		LinearLayout.LayoutParams params;
		LinearLayout sub;

		LayoutInflater inflater = LayoutInflater.from(this);
		child = inflater.inflate(LayoutIds.device_header_row, null);

		// The header is 170 dp tall. Its negative right margin lets it reach 15 dp past the
		// container's right edge.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (170 * density));
		params.leftMargin = (int) (20 * density);
		params.rightMargin = (int) (-15 * density);
		params.topMargin = (int) (60 * density);
		params.bottomMargin = (int) (60 * density);

		sub = (LinearLayout) child.findViewById(IdRes.row_layout);
		sub.setLayoutParams(params);
		// The inner row layout is kept as the view's tag for the click and touch listeners set
		// next.
		child.setTag(sub);
		child.setOnClickListener(new DeviceInfoClickListener(this));
		child.setOnTouchListener(new DeviceTagTouchListener(this));
		// Set icon
		stateIcon = (ImageView) child.findViewById(IdRes.state_icon);
		// Must run after stateIcon is found: updateStateIcon returns early while stateIcon is null. It
		// also sets stateToggled, which the refresh row check below reads.
		updateStateIcon();
		params = new LinearLayout.LayoutParams((int) (480 * density),
				ViewGroup.LayoutParams.MATCH_PARENT);

		TextView nameView = (TextView) child.findViewById(IdRes.name_text);
		nameView.setLayoutParams(params);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelHeightDp * density);
		nameView.setTypeface(regularFont);
		nameView.setText(deviceModel);
		
		((TextView) child.findViewById(IdRes.sub_text)).setVisibility(View.GONE);

		// Add arrow
		sub = (LinearLayout) child.findViewById(IdRes.arrow_layout);
		sub.setPadding(0, 0, (int) (45 * density), 0);

		params = new LinearLayout.LayoutParams((int) (18 * density),
				(int) (32 * density));
		ImageView button = (ImageView) child.findViewById(IdRes.arrow_image);
		button.setLayoutParams(params);
		button.setAnimation(slideInAnimation);

		// Add this to container
		rowsContainer.addView(child);

		// Separator
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int separatorColor = dividerColor;
		sub = new LinearLayout(getApplicationContext());
		sub.setLayoutParams(params);
		sub.setBackgroundColor(separatorColor);
		rowsContainer.addView(sub);

		// Action row for Z-Wave devices
		if (currentDevice instanceof ZWaveDevice) {
			ZWaveDevice zdevice = (ZWaveDevice) currentDevice;

			// The refresh row is built only when updateStateIcon did not find the device SLEEPING
			// and isWakeup is false. When onUpdate sees the device return to LISTENING, it clears
			// stateToggled before rebuilding so the row can reappear.
			if (!stateToggled && !zdevice.isWakeup()) {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (130 * density));
				firstActionRow = new LinearLayout(getApplicationContext());
				firstActionRow.setLayoutParams(params);
				firstActionRow.setGravity(Gravity.CENTER_VERTICAL);
				firstActionRow.setOrientation(LinearLayout.HORIZONTAL);
				firstActionRow
						.setBackgroundResource(DrawableIds.action_row_background);
				firstActionRow.setPadding((int) (20 * density), 0,
						(int) (20 * density), 0);
				firstActionRow
						.setOnClickListener(new DeviceRefreshClickListener(this));
				params = new LinearLayout.LayoutParams(
						(int) (headerHeightDp * density), (int) (rowHeightDp * density));
				params.rightMargin = (int) (20 * density);

				ImageView deviceIcon = new ImageView(getApplicationContext());
				deviceIcon.setLayoutParams(params);
				deviceIcon.setImageResource(DrawableIds.refresh_icon);

				TextView rowText = new TextView(getApplicationContext());
				rowText.setText(getResources().getString(StringIds.refresh_label));
				rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelHeightDp
						* density);
				rowText.setTypeface(regularFont);
				rowText.setTextColor(highlightColor);

				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				sub = new LinearLayout(getApplicationContext());
				sub.setLayoutParams(params);
				sub.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				params = new LinearLayout.LayoutParams(
						(int) (buttonWidthDp * density),
						(int) (buttonHeightDp * density));
				// Replaced on every build of the refresh row, so onUpdate always shows the check
				// of the row currently on screen.
				checkIcon = new ImageView(getApplicationContext());
				checkIcon.setLayoutParams(params);
				checkIcon.setImageResource(DrawableIds.check_icon);
				// Hidden until onUpdate sees the device go to sleep.
				checkIcon.setVisibility(View.GONE);
				sub.addView(checkIcon);

				firstActionRow.addView(deviceIcon);
				firstActionRow.addView(rowText);
				firstActionRow.addView(sub);

				rowsContainer.addView(firstActionRow);

			}
		}

		// Separate
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		separatorColor = dividerColor;
		sub = new LinearLayout(getApplicationContext());
		sub.setLayoutParams(params);
		sub.setBackgroundColor(separatorColor);
		rowsContainer.addView(sub);

		// Add description row
		String description = currentDevice.getDescription();

		child = inflater.inflate(LayoutIds.setting_row, null);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (130 * density));
		params.leftMargin = (int) (20 * density);

		sub = (LinearLayout) child.findViewById(IdRes.row_layout);
		sub.setLayoutParams(params);
		child.setOnClickListener(new OpenLocationNameClickListener(this));
		child.setOnTouchListener(new SettingRowTouchListener(this));

		TextView keyView = (TextView) child.findViewById(IdRes.key_text);
		keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp * density);
		keyView.setTypeface(regularFont);
		keyView.setText(getResources().getString(StringIds.description_label));

		TextView valueView = (TextView) child.findViewById(IdRes.value_text);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelHeightDp
				* density);
		valueView.setTypeface(regularFont);
		// An empty description shows the no_description string instead of a blank value.
		if (description.isEmpty()) {
			valueView.setText(getString(StringIds.no_description));
		} else {
			valueView.setText(description);
		}

		// Add arrow
		sub = (LinearLayout) child.findViewById(IdRes.arrow_layout);
		sub.setPadding(0, 0, (int) (35 * density), 0);

		params = new LinearLayout.LayoutParams((int) (18 * density),
				(int) (32 * density));
		button = (ImageView) child.findViewById(IdRes.arrow_image);
		button.setLayoutParams(params);
		button.setAnimation(slideInAnimation);

		// Add this to container
		rowsContainer.addView(child);

		// Separate bar
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		separatorColor = dividerColor;
		sub = new LinearLayout(getApplicationContext());
		sub.setLayoutParams(params);
		sub.setBackgroundColor(separatorColor);
		rowsContainer.addView(sub);

		// Component rows when the device has no config items
		if (currentDevice.getConfigParams().isEmpty()) {
			addComponentRows(currentDevice);
		}

		if (currentDevice instanceof ZWaveDevice) {
			ZWaveDevice nzdevice = (ZWaveDevice) currentDevice;
			// The associations row needs both the device flag and at least one association group
			// with a count above zero.
			if (nzdevice.hasAssociationsFlag()) {
				if (hasAssociations()) {
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					sub = new LinearLayout(getApplicationContext());
					sub.setLayoutParams(params);
					sub.setBackgroundColor(dividerColor);
					rowsContainer.addView(sub);

					child = inflater.inflate(LayoutIds.setting_row, null);

					params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (int) (130 * density));
					params.leftMargin = (int) (20 * density);
					sub = (LinearLayout) child.findViewById(IdRes.row_layout);
					sub.setLayoutParams(params);

					child.setOnClickListener(new DeviceAssocClickListener(this));
					child.setOnTouchListener(new DeviceRowTouchListener(this));

					keyView = (TextView) child.findViewById(IdRes.key_text);
					keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp
							* density);
					keyView.setTypeface(regularFont);
					keyView.setText(getResources().getString(
							StringIds.queued_label));
					// The queued key text is shown in the highlight yellow only while isQueued is
					// true. Otherwise it is GONE and the row shows only the associations value.
					keyView.setTextColor(Color.parseColor("#ffd919"));
					if (nzdevice.isQueued()) {
						keyView.setVisibility(View.VISIBLE);
					} else {
						keyView.setVisibility(View.GONE);
					}

					valueView = (TextView) child.findViewById(IdRes.value_text);
					valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							labelHeightDp * density);
					valueView.setTypeface(regularFont);
					valueView.setText(getResources().getString(
							StringIds.associations_label));

					// Add arrow
					sub = (LinearLayout) child.findViewById(IdRes.arrow_layout);
					sub.setPadding(0, 0, (int) (35 * density), 0);

					params = new LinearLayout.LayoutParams((int) (18 * density),
							(int) (32 * density));
					button = (ImageView) child.findViewById(IdRes.arrow_image);
					button.setLayoutParams(params);
					button.setAnimation(slideInAnimation);

					// Add this to container
					rowsContainer.addView(child);

					// Separate bar
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					sub = new LinearLayout(getApplicationContext());
					sub.setLayoutParams(params);
					sub.setBackgroundColor(dividerColor);
					rowsContainer.addView(sub);
				}
			}
		}

	}

	/**
	 * Returns true as soon as any association group has a count above zero. An empty list or
	 * all-empty groups gives false. Only call this when currentDevice is a ZWaveDevice, because of the
	 * cast.
	 */
	private boolean hasAssociations() {
		// Get associations of the device
		ZWaveDevice zdevice = (ZWaveDevice) currentDevice;
		ArrayList<DeviceList> assocList = zdevice.getAssociations();
		boolean hasAssociations = false;
		for (int i = 0; i < assocList.size(); i++) {
			DeviceList devList = assocList.get(i);
			if (devList.getCount() > 0) {
				hasAssociations = true;
				break;
			}
		}

		return hasAssociations;
	}

	/**
	 * Sets the on or off icon and stateToggled from the device kind. Z-Wave (getNetworkType) and
	 * Hue (getNetworkMode) count as "on" only when SLEEPING, and Nest when isOnline is true. Any
	 * other device kind leaves both the icon and the flag unchanged.
	 */
	private void updateStateIcon() {
		if (currentDevice == null || stateIcon == null)
			return;

		com.dorlelia.bagon.device.DeviceManager device = currentDevice;
		if (device instanceof ZWaveDevice) {
			ZWaveDevice zdevices = (ZWaveDevice) device;
			if (zdevices.getNetworkType() != NetworkType.SLEEPING) {
				stateToggled = false;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								com.dorlelia.bagon.ResourceIds.DrawableIds.state_icon_off));
			} else {
				stateToggled = true;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								com.dorlelia.bagon.ResourceIds.DrawableIds.state_icon_on));
			}
		} else if (device instanceof HueDevice) {
			HueDevice hdevice = (HueDevice) device;
			if (hdevice.getNetworkMode() != NetworkType.SLEEPING) {
				stateToggled = false;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								DrawableIds.state_icon_off));
			} else {
				stateToggled = true;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								DrawableIds.state_icon_on));
			}
		} else if (device instanceof NestDevice) {
			NestDevice ndevice = (NestDevice) device;
			if (!ndevice.isOnline()) {
				stateToggled = false;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								DrawableIds.state_icon_off));
			} else {
				stateToggled = true;
				stateIcon
						.setImageDrawable(getResources().getDrawable(
								DrawableIds.state_icon_on));
			}
		}
	}

	/**
	 * Adds one row per component, keyed by the device type name of its target class and valued by
	 * its serial. Each row is tagged with its component so the click listener can tell which one
	 * was tapped. An empty list adds nothing.
	 */
	private void addComponentRows(DeviceManager device) {
		ArrayList<Component> components = device.getComponents();

		LinearLayout.LayoutParams params;
		LinearLayout sub;
		LayoutInflater inflater = LayoutInflater.from(this);

		for (final Component component : components) {
			View child = inflater.inflate(LayoutIds.setting_row, null);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (130 * density));
			params.leftMargin = (int) (20 * density);

			sub = (LinearLayout) child.findViewById(IdRes.row_layout);
			sub.setLayoutParams(params);

			child.setTag(component);
			child.setOnClickListener(new OpenComponentSettingClickListener(this));
			child.setOnTouchListener(new SettingRowTouchListenerCopy(this));

			TextView keyView = (TextView) child.findViewById(IdRes.key_text);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp
					* density);
			keyView.setTypeface(regularFont);
			keyView.setText(DeviceStrings.getDeviceTypeName(this,
					component.getTargetClass()));

			TextView valueView = (TextView) child.findViewById(IdRes.value_text);
			valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelHeightDp
					* density);
			valueView.setTypeface(regularFont);
			valueView.setText(component.getSerial());

			// Add arrow
			sub = (LinearLayout) child.findViewById(IdRes.arrow_layout);
			sub.setPadding(0, 0, (int) (35 * density), 0);

			params = new LinearLayout.LayoutParams((int) (18 * density),
					(int) (32 * density));
			ImageView button = (ImageView) child.findViewById(IdRes.arrow_image);
			button.setLayoutParams(params);
			button.setAnimation(slideInAnimation);

			// Add this to container
			rowsContainer.addView(child);

			// Separator
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			sub = new LinearLayout(getApplicationContext());
			sub.setLayoutParams(params);
			sub.setBackgroundColor(dividerColor);
			rowsContainer.addView(sub);

			// Add additional component per device type (e.g. Usercode for
			// Doorlock)
			if (component.getTargetClass() == TargetClass.DOORLOCK) {
				// The cast relies on every component whose target class is DOORLOCK being a
				// DoorLock instance; any other class here would throw ClassCastException.
				DoorLock doorLock = (DoorLock) component;
				// The user-code row is added directly below its lock's row, and only when the lock
				// supports at least one user code. It carries the same component tag.
				if (doorLock.getMaxUserCodes() > 0) {
					child = inflater.inflate(LayoutIds.setting_row, null);

					params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (int) (130 * density));
					params.leftMargin = (int) (20 * density);

					sub = (LinearLayout) child.findViewById(IdRes.row_layout);
					sub.setLayoutParams(params);

					child.setTag(component);
					child.setOnClickListener(new DoorLockAccessCodeClickListener(
							this));
					child.setOnTouchListener(new DeviceSettingTouchListener(this));

					keyView = (TextView) child.findViewById(IdRes.key_text);
					keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp
							* density);
					keyView.setTypeface(regularFont);
					keyView.setText(getResources().getString(
							StringIds.user_code_label));

					valueView = (TextView) child.findViewById(IdRes.value_text);
					valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							labelHeightDp * density);
					valueView.setTypeface(regularFont);
					valueView.setText(getResources().getString(
							StringIds.user_code_value));

					// Add arrow
					sub = (LinearLayout) child.findViewById(IdRes.arrow_layout);
					sub.setPadding(0, 0, (int) (35 * density), 0);

					params = new LinearLayout.LayoutParams(
							(int) (18 * density), (int) (32 * density));
					button = (ImageView) child.findViewById(IdRes.arrow_image);
					button.setLayoutParams(params);
					button.setAnimation(slideInAnimation);

					// Add this to container
					rowsContainer.addView(child);

					// Separator
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					sub = new LinearLayout(getApplicationContext());
					sub.setLayoutParams(params);
					sub.setBackgroundColor(dividerColor);
					rowsContainer.addView(sub);
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request codes 1000, 1001, 1002 and 1004, a RESULT_OK reloads the device and rebuilds
		// every row through showUpdateComplete. Any other result leaves the screen as it is.
		switch (requestCode) {
		case 1000:
		case 1001:
		case 1002:
		case 1004:
			if (resultCode == RESULT_OK) {
				showUpdateComplete();
			}
			break;
		case 1003:
			if (resultCode == RESULT_OK) {
				// Check if usercode is synced to device
				String componentId = data.getStringExtra("component_id");
				DoorLock doorLock = (DoorLock) currentDevice
						.getComponent(componentId);

				// A synced lock goes straight to the passcode list. Otherwise the sync-required
				// popup is shown first.
				if (doorLock.isSyncComplete()) {
					Intent i = new Intent(this,
							DevicePasscodeListActivity.class);
					i.putExtra("device_id", currentDevice.getId());
					i.putExtra("component_id", doorLock.getLabel());
					startActivityForResult(i, 1001);
				} else {
					Intent i = new Intent(this,
							DeviceUsercodeSyncRequiredPopupActivity.class);
					i.putExtra("component_id", doorLock.getLabel());
					startActivityForResult(i, 1001);
				}
			}
			break;
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// Get device id from intent
		Intent intent = getIntent();
		if (intent == null)
			return;

		String deviceId = intent.getStringExtra("device_id");
		if (!deviceId.isEmpty()) {
			currentDevice = device.getDevice(deviceId);
		}

		rebuildRows();
	}

	@Override
	public final void onRefresh() {
		// Close this activity after showing an alert dialog
		Intent intent = new Intent(this, DeviceUpdatedAlertDialogActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onUpdate(com.dorlelia.bagon.device.DeviceManager eventB) {
		// Events for other devices, and any event that arrives before a device is chosen, are
		// ignored.
		if (this.currentDevice == null || eventB == null
				|| !eventB.getId().equals(currentDevice.getId()))
			return;
		// Hides the overlay that onCreate raised to block touches, so the content becomes usable
		// once the first matching update arrives.
		this.getOverlayLayout().setVisibility(View.GONE);
		// The event's object replaces the stored one, so later rebuilds read its fresh state.
		currentDevice = eventB;
		if (currentDevice instanceof ZWaveDevice) {
			ZWaveDevice zwaveDevice = (ZWaveDevice) currentDevice;
			// Example: the device was LISTENING, so stateToggled is false and the refresh row
			// exists. An update arrives with SLEEPING. A device without a battery has its refresh
			// row slide 640 dp right over 500 ms and its check icon shown, and the
			// DeviceInfoHideRunnable then runs after 500 ms. A battery device animates
			// secondActionRow instead.
			if (!stateToggled
					&& zwaveDevice.getNetworkType() == NetworkType.SLEEPING) {
				stateToggled = true;
				if (zwaveDevice.hasBattery()) {
					if (secondActionRow != null) {
						secondActionRow.startAnimation(slideAnimation);
						getHandler().postDelayed(
								new DeviceProgressHideRunnable(this),
								animationDurationMs);
					}
				} else {
					if (firstActionRow != null) {
						firstActionRow.startAnimation(slideAnimation);
						if (checkIcon != null)
							checkIcon.setVisibility(View.VISIBLE);
						getHandler().postDelayed(
								new DeviceInfoHideRunnable(this),
								animationDurationMs);
					}
				}
			} else if (stateToggled
					&& zwaveDevice.getNetworkType() == NetworkType.LISTENING) {
				// On the way back to LISTENING, every row is rebuilt so the refresh row returns;
				// updateStateIcon inside rebuildRows sets the flag from the new state again.
				stateToggled = false;
				rebuildRows();
			}
		}
		// Brings the icon into line with the new state for every device kind. For Z-Wave it also
		// resets stateToggled to match the network type.
		updateStateIcon();
	}

	@Override
	public final void onNameChanged(com.dorlelia.bagon.device.DeviceManager eventB) {
	}

	@Override
	public final void onDescriptionChanged(com.dorlelia.bagon.device.DeviceManager eventC) {
	}
}
