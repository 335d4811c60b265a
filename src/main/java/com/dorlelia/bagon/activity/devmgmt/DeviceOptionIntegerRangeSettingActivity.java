/*
 * Edits one IntSetting of a device through a DeviceOptionMultilevelSettingView, with the device
 * and setting chosen by the "device_id" and "key" intent extras. onCreate builds the screen with a
 * disabled OK button. showUpdateComplete resolves the setting and binds the view to it with this
 * activity as listener. Only onValueStored acts: it copies the view's integer into value and lets
 * updateApplyState enable OK while that value differs from the stored one.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class DeviceOptionIntegerRangeSettingActivity extends CloudClientActivity implements SettingValueListener {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	
	private String deviceId = "";
	String optionKey = "";
	DeviceManager deviceManager;
	private IntSetting rangeOption;

	private View rootView;
	private TitlebarLayout titlebar;
	private Intent intent ;
	private DeviceOptionMultilevelSettingView settingView;
	/**
	 * 0 until the view first reports a stored value.
	 */
	int value;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if(intent == null){
			finish();
		} else {
			this.deviceId = intent.getStringExtra("device_id");
			this.optionKey = intent.getStringExtra("key");
			
			rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_device_option_integer_range_setting, null);
			titlebar = attachContent(rootView, section, false);
			titlebar.setRightButton(ActionButton.OK, new IntegerRangeSaveClickListener(this));
			titlebar.setRightEnabled(false);

	        LinearLayout overlay = getOverlayLayout();
	        overlay.bringToFront();
	        overlay.setClickable(true);
	        
	        settingView = (DeviceOptionMultilevelSettingView) findViewById(IdRes.multilevel_setting_view);
		}
    }

	final void updateApplyState() {
		// Stored 40 with view value 45 enables OK; going back to 40 disables it. rangeOption must
		// already be set by showUpdateComplete.
		if(rangeOption.getValue() != value) {
			titlebar.setRightEnabled(true);
		} else {
			titlebar.setRightEnabled(false);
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
			
			// Title "Level" with unit "%" gives "Level (%)"; an empty unit shows the title alone.
			if (rangeOption.getUnit().isEmpty())
				label.setText(rangeOption.getTitle());
			else
				label.setText(rangeOption.getTitle() + " (" + rangeOption.getUnit() + ")");
			
			settingView.setListener(this);
			settingView.setSetting(rangeOption);
			settingView.setEnabled(true);
		}
	}

	@Override
	public final void onRefresh() {
		finish();
	}
	
	/**
	 * Left empty: intermediate float values from the view change neither value nor the OK state.
	 */
	@Override
	public final void onFloatValueComputed() {
	}

	/**
	 * The value is taken when the multilevel view reports a stored value, so OK updates once the adjustment
	 * ends.
	 */
	@Override
	public final void onValueStored() {
		value = settingView.getIntValue();
		updateApplyState();
	}
}
