/*
 * Lets the user type a new integer for one IntSetting of a device, chosen by the "device_id" and
 * "key" intent extras. onCreate builds the screen with a disabled OK button. showUpdateComplete
 * resolves the setting, shows its title with the allowed range, fills an EditText with the current
 * value and then attaches an IntegerSettingTextWatcher. The value, rangeOption and titlebar fields
 * and the static updateApplyState are package-visible. Helpers built with this activity, such as
 * that watcher and IntegerSaveClickListener, can therefore reach them.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.IntSetting;

public class DeviceOptionIntegerSettingActivity extends CloudClientActivity {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	
	private String deviceId = "";
	String optionKey = "";
	DeviceManager deviceManager;
	/**
	 * Null until showUpdateComplete resolves it; updateApplyState dereferences it.
	 */
	IntSetting rangeOption;

	private View rootView;
	TitlebarLayout titlebar;
	private Intent intent;
	
	private EditText valueInput;
	/**
	 * Last entered number; 0 until something sets it.
	 */
	int value;

	// Apply is enabled only for an in-range value that differs from the current one
	static void updateApplyState(DeviceOptionIntegerSettingActivity activity) {
		// Bounds are inclusive: with min 1, max 10 and stored 7, a value of 10 enables OK, while 7
		// or 11 disable it.
		if (activity.value >= activity.rangeOption.getMin() && activity.value <= activity.rangeOption.getMax()) {
			if (activity.rangeOption.getValue() != activity.value)
				activity.titlebar.setRightEnabled(true);
			else
				activity.titlebar.setRightEnabled(false);
		} else {
			activity.titlebar.setRightEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if(intent == null) {
			finish();
		} else {
			this.deviceId = intent.getStringExtra("device_id");
			this.optionKey = intent.getStringExtra("key");

			rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_device_option_integer_setting, null);
			titlebar = attachContent(rootView, section, false);
			titlebar.setRightButton(ActionButton.OK, new IntegerSaveClickListener(this));
			titlebar.setRightEnabled(false);

			LinearLayout overlay = getOverlayLayout();
			overlay.bringToFront();
			overlay.setClickable(true);
		}
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		deviceManager = device.getDevice(deviceId);
		
		// The key must name an IntSetting, or the cast throws ClassCastException.
		rangeOption = deviceManager == null ? null : (IntSetting) deviceManager.getConfigParam(optionKey);

		if(deviceManager == null || rangeOption == null) {
			finish();
		} else {
			titlebar.setTitle(rangeOption.getTitle());
			
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layout.topMargin = (int)(density * 20);
			layout.leftMargin = (int)(density * 20);
			
			TextView label = (TextView) findViewById(IdRes.setting_title);
			label.setTypeface(regularFont);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(density * 55));
			label.setLayoutParams(layout);
			
			// Title "Timeout", range 0 to 60 and unit "s" give "Timeout (0~60s)", with no space
			// before the unit; with no unit it reads "Timeout (0~60)".
			if (rangeOption.getUnit().isEmpty())
				label.setText(rangeOption.getTitle() + " (" + rangeOption.getMin() + "~" + rangeOption.getMax() + ")");
			else
				label.setText(rangeOption.getTitle() + " (" + rangeOption.getMin() + "~" + rangeOption.getMax() + rangeOption.getUnit() + ")");
			
			// The input box is 580 × 68 density units, 1160 × 136 px at density 2.0.
			layout = new LinearLayout.LayoutParams((int) (density * 580), (int)(density * 68));
			layout.leftMargin = (int)(density * 20);
			layout.bottomMargin = (int)(density * 20);

			valueInput = (EditText) rootView.findViewById(IdRes.value_input);
			valueInput.setLayoutParams(layout);
			valueInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 55);
			valueInput.setTypeface(regularFont);
			valueInput.setPadding((int)(density * 20), 0, 0, 0);
			// Filled before the watcher is added, so this initial text does not reach the watcher.
			valueInput.setText("" + rangeOption.getValue());
			valueInput.addTextChangedListener(new IntegerSettingTextWatcher(this));
		}
	}

	@Override
	public final void onRefresh() {
		finish();
	}
}
