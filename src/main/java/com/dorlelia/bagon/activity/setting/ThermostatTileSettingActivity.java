/*
 * A settings menu with two rows, one for the thermostat tile's temperature source and one for its
 * humidity source, plus a tip panel. onCreate only lays out and wires the rows: each row gets a
 * click listener and a touch listener built with this activity. showUpdateComplete fills each
 * row's value from the thermo_tile_t and thermo_tile_h app settings. onActivityResult calls it
 * again whenever a started activity returns RESULT_OK, so the shown values are read afresh.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class ThermostatTileSettingActivity extends CloudClientActivity {
	private View contentView;
	private TitlebarLayout titlebar;
	private static final MenuCategory section = MenuCategory.SETTING;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(ResourceIds.LayoutIds.thermostat_tile_setting, null);
		titlebar = attachContent(contentView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.thermostat_tile);
		
		/* Thermostat tile temperature
		 */
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(130*density));
		FrameLayout fl = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.tile_temperature_row);
		fl.setLayoutParams(linearParams);
		fl.setOnClickListener(new OpenThermostatTileTempListener(this));
		fl.setOnTouchListener(new ThermostatTileFirstTouchListener(this));
		
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The icon is 20 units from the left, and the title and value are at 85. The title is 25
		// units from the top and the value 72, so the value line sits under the title; the
		// humidity row repeats the same numbers.
		frameParams.leftMargin = (int)(20*density);
		frameParams.topMargin = (int)(41*density);
		ImageView iv = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_icon);
		iv.setLayoutParams(frameParams);
		
		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.leftMargin = (int)(85*density);
		frameParams.topMargin = (int)(25*density);
		TextView tv = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_title);
		tv.setText(getResources().getString(ResourceIds.StringIds.thermostat_tile_temperature));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
		tv.setTypeface(regularFont);
		tv.setLayoutParams(frameParams);
		
		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.leftMargin = (int)(85*density);
		frameParams.topMargin = (int)(72*density);
		TextView temperatureValue = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_value);
		temperatureValue.setTypeface(regularFont);
		temperatureValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
		temperatureValue.setLayoutParams(frameParams);
		
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density));
        arrowParams.rightMargin = (int)(20*density);
        ImageView temperatureArrow = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_arrow);
        temperatureArrow.setLayoutParams(arrowParams);
		
		/* Thermostat tile humidity
		 */
		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(130*density));
		// The humidity row's views are all looked up first and laid out afterwards, with the same
		// sizes as the temperature row above.
		FrameLayout humidityRow = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.tile_humidity_row);
		ImageView humidityIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_icon);
		TextView humidityTitle = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_title);
		humidityTitle.setText(getResources().getString(ResourceIds.StringIds.thermostat_tile_humidity));
		TextView humidityValue = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_value);
        ImageView humidityArrow = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_arrow);
		
		humidityRow.setLayoutParams(linearParams);
		humidityRow.setOnClickListener(new OpenThermostatTileHumiListener(this));
		humidityRow.setOnTouchListener(new ThermostatTileSecondTouchListener(this));
		
		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.leftMargin = (int)(20*density);
		frameParams.topMargin = (int)(41*density);
        humidityIcon.setLayoutParams(frameParams);		
        
		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.leftMargin = (int)(85*density);
		frameParams.topMargin = (int)(25*density);		
		humidityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
		humidityTitle.setTypeface(regularFont);		
		humidityTitle.setLayoutParams(frameParams);
		
		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.leftMargin = (int)(85*density);
		frameParams.topMargin = (int)(72*density);		
		humidityValue.setTypeface(regularFont);
		humidityValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
		humidityValue.setLayoutParams(frameParams);

        arrowParams = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density));
        arrowParams.rightMargin = (int)(20*density);
        humidityArrow.setLayoutParams(arrowParams);		
		
		/* Explanatory tip
		 */
		LinearLayout ll = (LinearLayout)findViewById(ResourceIds.IdRes.tile_tip_panel);
		// The tip panel is a fixed box 580 by 200 units, 30 units from the left and 40 below the
		// rows, with its contents centered vertically and the text kept 50 units from each side.
		linearParams = new LinearLayout.LayoutParams((int)(580*density), (int)(200*density));
		linearParams.topMargin = (int)(40*density);
		linearParams.leftMargin = (int)(30*density);
		ll.setLayoutParams(linearParams);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		
		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.leftMargin = (int)(50*density);
		linearParams.rightMargin = (int)(50*density);
        TextView lblTooltip = (TextView)findViewById(ResourceIds.IdRes.tile_tip_text);
        lblTooltip.setTypeface(regularFont);
        lblTooltip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*density);
        lblTooltip.setLayoutParams(linearParams);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including RESULT_CANCELED from a back press, leaves the shown values
		// as they were.
		if (resultCode == Activity.RESULT_OK) {
			showUpdateComplete();
		}
	}
    
    @Override
    public final void showUpdateComplete() {
    	super.showUpdateComplete();
    	
    	if (device != null) {
    		// The stored setting is used as the key passed to device.getComponent.
    		String device_key = device.getAppSetting("thermo_tile_t");
            TextView tile = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_value);   		
    		// A missing, empty or unmatched key shows "--", so an empty setting and a key that no
    		// component answers to look the same. Otherwise the row shows the component's serial,
    		// not the stored key.
    		if (device_key == null || device_key.isEmpty() || device.getComponent(device_key) == null) {
    			tile.setText("--");
    		}
    		else {
    			tile.setText(device.getComponent(device_key).getSerial());
    		}
    		
    		device_key = device.getAppSetting("thermo_tile_h");
            TextView humidityTile = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_value);    		
    		if (device_key == null || device_key.isEmpty() || device.getComponent(device_key) == null) {
    			humidityTile.setText("--");
    		}
    		else {
    			humidityTile.setText(device.getComponent(device_key).getSerial());
    		}
    	}
    }	
}
