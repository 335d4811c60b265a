/*
 * A settings screen that lists the device's thermostat and temperature-sensor components as
 * checkbox rows and marks the row whose label matches the stored thermo_tile_t setting. onCreate
 * builds the frame, and showUpdateComplete throws away the old rows and builds new ones each time
 * it runs with a device. itemViews keeps the current rows so uncheckAll can clear every check and
 * onDestroy can release them.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.Iterator;

public class ThermostatTileTempSettingActivity extends CloudClientActivity
{
	private View contentView;
	private TitlebarLayout titlebar;
	private static final MenuCategory settingType = MenuCategory.SETTING;
	private LinearLayout listContainer;
	private String storedValue = "";
	
    /**
     * Raw list of the CheckboxItemView rows shown now, in the same order as they appear in
     * listContainer.
     */
    ArrayList itemViews;
    
    public ThermostatTileTempSettingActivity() {
        itemViews = new ArrayList();
    }

    // Clears the check mark on every option
    static void uncheckAll(ThermostatTileTempSettingActivity activity) {
        for (Object itemView : activity.itemViews) {
            ((CheckboxItemView) itemView).setChecked(false);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        LayoutInflater inflater = LayoutInflater.from(this);        
        contentView = inflater.inflate(ResourceIds.LayoutIds.thermostat_tile_option_list, null);
        titlebar = attachContent(contentView, settingType, false);
        titlebar.setTitle(ResourceIds.StringIds.thermostat_tile_temperature);
        titlebar.setRightButton(ActionButton.APPLY, new ThermostatTileTempSaveListener(this));
        // Apply is enabled from the start, so it can be pressed before any option is picked.
        titlebar.setRightEnabled(true);
                
        listContainer = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.tile_option_list);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseItemViews();
    }
    
    /**
     * Only set when a row's label equals the stored value; if none does, it keeps its earlier
     * value, which starts empty.
     */
    String selectedValue = "";
    
    private void releaseItemViews() {
        Iterator iterator = itemViews.iterator();

        while (iterator.hasNext()) {
            CheckboxItemView itemView = (CheckboxItemView) iterator.next();
            itemView.release();
        }
    }
    
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        if (device != null) {        	
        	storedValue = device.getAppSetting("thermo_tile_t");
        	// Clearing the layout, releasing the old rows and emptying itemViews before rebuilding
        	// keeps each update from adding a second copy of the list.
        	listContainer.removeAllViews();
        	releaseItemViews();
            itemViews.clear();
            
            ArrayList list = device.getComponentsInCategory(TargetClass.THERMOSTAT);
            // Thermostats come first and temperature sensors are appended after them, so the rows
            // show the two groups in that order.
            list.addAll(device.getComponentsInCategory(TargetClass.TEMPERATURE_SENSOR));
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        	CheckboxItemView item;
        	
            for (Iterator iterator = list.iterator(); iterator.hasNext(); )
            {
                Component component = (Component) iterator.next();
                item = new CheckboxItemView(this.getApplicationContext());
                item.setItem(component);
                item.setTag(component);
                item.setOnClickListener(new ThermostatTileTempOptionClickListener(this));
                
                // This is an exact string comparison, so any difference in case or spacing between
                // label and stored value leaves every row unchecked.
                if (component.getLabel().equals(storedValue)) {
                	item.setChecked(true);
                	selectedValue = storedValue;
                }
                
                listContainer.addView(item);
                
                // Each row is followed by a one-pixel divider, the last row too.
                LinearLayout div = new LinearLayout(getApplicationContext());
                div.setBackgroundColor(dividerColor);
                div.setLayoutParams(divParams);
                listContainer.addView(div);
                itemViews.add(item);
            }  
        }
    }
    
    private static final int dividerColor = Color.parseColor("#555555");
    
}
