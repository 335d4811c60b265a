/*
 * Edits one FloatSetting of a device, chosen by the "device_id" and "key" intent extras, through a
 * DeviceOptionMultilevelSettingView. onCreate builds the screen with a disabled OK button.
 * showUpdateComplete resolves the setting, titles the screen and binds the view with this activity
 * as listener. Both view callbacks copy the view's float into value and call updateApplyState,
 * which enables OK only while that value differs from the stored one.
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
import com.dorlelia.bagon.device.FloatSetting;

public class DeviceOptionFloatTempSettingActivity extends CloudClientActivity implements SettingValueListener {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	
	/**
	 * Replaced by the extra in onCreate; getStringExtra yields null when the extra is absent.
	 */
	private String deviceId = "";
	String optionKey = "";
	DeviceManager deviceManager;
	private FloatSetting floatSetting;

	private View rootView;
	private TitlebarLayout titlebar;
	private Intent intent ;
	
	private DeviceOptionMultilevelSettingView settingView;
	/**
	 * Latest value read from the setting view; 0 until the first callback.
	 */
	float value;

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
			
			rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_device_option_float_temp_setting, null);
			titlebar = attachContent(rootView, section, false);
			titlebar.setRightButton(ActionButton.OK, new FloatTempSaveClickListener(this));
			titlebar.setRightEnabled(false);

	        LinearLayout overlay = getOverlayLayout();
	        overlay.bringToFront();
	        overlay.setClickable(true);
	        
	        settingView = (DeviceOptionMultilevelSettingView) findViewById(IdRes.multilevel_setting_view);
		}
    }

	final void updateApplyState() {
		// Exact float comparison: stored 21.5 against view 21.5 disables OK, against 21.6 enables
		// it. Needs floatSetting, so it must run after showUpdateComplete has set it.
		if(floatSetting.getValue() != value) {
			titlebar.setRightEnabled(true);
		} else {
			titlebar.setRightEnabled(false);
		}
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		deviceManager = device.getDevice(deviceId);
		
		// The key must name a FloatSetting, or this cast throws ClassCastException.
		floatSetting = deviceManager == null ? null : (FloatSetting) deviceManager.getConfigParam(optionKey);

		if(deviceManager == null || floatSetting == null){
			finish();
		} else {
			titlebar.setTitle(floatSetting.getTitle());		

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layout.topMargin = (int)(density * 20);
			layout.leftMargin = (int)(density * 20);
			
			TextView label = (TextView) findViewById(IdRes.setting_title);
			label.setTypeface(regularFont);
			// The size is truncated to whole pixels: density 1.5 gives 82 px.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(density * 55));
			label.setLayoutParams(layout);
			label.setText(floatSetting.getTitle());
			
			// The listener is set before the setting, so any callback the view makes while taking
			// the setting reaches this activity.
			settingView.setListener(this);
			settingView.setSetting(floatSetting);
			settingView.setEnabled(true);
		}
	}

	@Override
	public final void onRefresh() {
		finish();
	}
	
	@Override
	public final void onFloatValueComputed() {
		value = settingView.getFloatValue();
		updateApplyState();
	}

	@Override
	public final void onValueStored() {
		value = settingView.getFloatValue();
		updateApplyState();
	}
}
