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

/**
 * Shows which sensors are chosen for the thermostat tile's temperature and humidity. Each row
 * opens that choice's own screen.
 */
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
		LinearLayout.LayoutParams lp36 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(130*density));
		FrameLayout fl = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.tile_temperature_row);
		fl.setLayoutParams(lp36);
		fl.setOnClickListener(new OpenThermostatTileTempListener(this));
		// Rows take both a click and a touch listener: touch handles the pressed look, and click
		// opens the picker.
		fl.setOnTouchListener(new ThermostatTileFirstTouchListener(this));
		
		FrameLayout.LayoutParams fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(20*density);
		fp36.topMargin = (int)(41*density);
		ImageView iv = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_icon);
		iv.setLayoutParams(fp36);
		
		fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(85*density);
		fp36.topMargin = (int)(25*density);
		TextView tv = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_title);
		tv.setText(getResources().getString(ResourceIds.StringIds.thermostat_tile_temperature));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
		tv.setTypeface(regularFont);
		tv.setLayoutParams(fp36);
		
		fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(85*density);
		fp36.topMargin = (int)(72*density);
		TextView tv2 = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_value);
		tv2.setTypeface(regularFont);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
		tv2.setLayoutParams(fp36);
		
        LinearLayout.LayoutParams lp37 = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density));
        lp37.rightMargin = (int)(20*density);
        ImageView iv3 = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_arrow);
        iv3.setLayoutParams(lp37);
		
		/* Thermostat tile humidity
		 */
		lp36 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(130*density));
		FrameLayout fl2 = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.tile_humidity_row);
		ImageView iv2 = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_icon);
		TextView tv3 = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_title);
		tv3.setText(getResources().getString(ResourceIds.StringIds.thermostat_tile_humidity));
		TextView tv4 = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_value);
        ImageView iv4 = (ImageView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_arrow);
		
		fl2.setLayoutParams(lp36);
		fl2.setOnClickListener(new OpenThermostatTileHumiListener(this));
		fl2.setOnTouchListener(new ThermostatTileSecondTouchListener(this));
		
		fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(20*density);
		fp36.topMargin = (int)(41*density);
        iv2.setLayoutParams(fp36);		
        
		fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(85*density);
		fp36.topMargin = (int)(25*density);		
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
		tv3.setTypeface(regularFont);		
		tv3.setLayoutParams(fp36);
		
		fp36 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		fp36.leftMargin = (int)(85*density);
		fp36.topMargin = (int)(72*density);		
		tv4.setTypeface(regularFont);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
		tv4.setLayoutParams(fp36);

        lp37 = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density));
        lp37.rightMargin = (int)(20*density);
        iv4.setLayoutParams(lp37);		
		
		/* Explanatory tip
		 */
		LinearLayout ll = (LinearLayout)findViewById(ResourceIds.IdRes.tile_tip_panel);
		lp36 = new LinearLayout.LayoutParams((int)(580*density), (int)(200*density));
		lp36.topMargin = (int)(40*density);
		lp36.leftMargin = (int)(30*density);
		ll.setLayoutParams(lp36);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		
		lp36 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp36.leftMargin = (int)(50*density);
		lp36.rightMargin = (int)(50*density);
        TextView lblTooltip = (TextView)findViewById(ResourceIds.IdRes.tile_tip_text);
        lblTooltip.setTypeface(regularFont);
        lblTooltip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*density);
        lblTooltip.setLayoutParams(lp36);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a picker screen saves, the summaries are refreshed so the new choice shows without
		// a reload.
		if (resultCode == Activity.RESULT_OK) {
			showUpdateComplete();
		}
	}
    
    /**
     * Fills each row's summary with the chosen component's name. It shows "--" when the setting is
     * empty, unset, or points to a component the device no longer has.
     */
    @Override
    public final void showUpdateComplete() {
    	super.showUpdateComplete();
    	
    	if (device != null) {
    		String device_key = device.getAppSetting("thermo_tile_t");
            TextView tile = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_temperature_value);   		
    		// The null and empty checks come first so getComponent is never asked for an empty
    		// key.
    		if (device_key == null || device_key.isEmpty() || device.getComponent(device_key) == null) {
    			tile.setText("--");
    		}
    		else {
    			tile.setText(device.getComponent(device_key).getSerial());
    		}
    		
    		device_key = device.getAppSetting("thermo_tile_h");
            TextView tile2 = (TextView)contentView.findViewById(ResourceIds.IdRes.tile_humidity_value);    		
    		if (device_key == null || device_key.isEmpty() || device.getComponent(device_key) == null) {
    			tile2.setText("--");
    		}
    		else {
    			tile2.setText(device.getComponent(device_key).getSerial());
    		}
    	}
    }	
}
