/*
 * A settings screen that lists each humidity-sensor component of the device as a checkbox row and
 * marks the row whose label matches the stored thermo_tile_h setting. onCreate only builds the
 * frame and finds the list container. The rows are rebuilt from scratch each time
 * showUpdateComplete runs with a device. itemViews tracks the created rows so uncheckAll can clear
 * them, and so they can be released before a rebuild and on destroy.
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

public class ThermostatTileHumiSettingActivity extends CloudClientActivity {
	private View contentView;
	private TitlebarLayout titlebar;
	private static final MenuCategory settingType = MenuCategory.SETTING;
	private LinearLayout listContainer;
	private String storedValue = "";
	
    /**
     * Raw list of the CheckboxItemView rows currently in listContainer, in display order; the
     * casts elsewhere expect only that type in it.
     */
    ArrayList itemViews;
    
    public ThermostatTileHumiSettingActivity() {
        itemViews = new ArrayList();
    }

    // Clears the check mark on every option
    static void uncheckAll(ThermostatTileHumiSettingActivity activity) {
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
        titlebar.setTitle(ResourceIds.StringIds.thermostat_tile_humidity);
        titlebar.setRightButton(ActionButton.APPLY, new ThermostatHumiTileSaveListener(this));
        titlebar.setRightEnabled(true);
                
        listContainer = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.tile_option_list);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseItemViews();
    }
    
    /**
     * Label of the preselected option. It is only assigned when a row matches the stored value, so
     * after a rebuild with no match it keeps its earlier value, which starts as the empty string.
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
        	// Get all humidity sensors for thermostat "tile humidity" option list
        	storedValue = device.getAppSetting("thermo_tile_h");
        	// Old rows are removed from the layout, released and dropped before new ones are made,
        	// so repeated updates do not stack duplicate rows.
        	listContainer.removeAllViews();        	
        	releaseItemViews();
            itemViews.clear();
            
            ArrayList list = device.getComponentsInCategory(TargetClass.HUMIDITY_SENSOR);     
            // Dividers are one pixel tall, not scaled by density, and all of them share this one
            // params object.
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        	CheckboxItemView item;
        	
            for (Iterator iterator = list.iterator(); iterator.hasNext(); )
            {
                Component component = (Component) iterator.next();
                item = new CheckboxItemView(this.getApplicationContext());
                item.setItem(component);
                // The component is stored as the row's tag, which gives a click handler a way to
                // read which component the row stands for.
                item.setTag(component);
                item.setOnClickListener(new ThermostatHumiOptionClickListener(this));
                
                // This is an exact, case-sensitive label comparison; if several components share
                // the stored label, each of them is checked.
                if (component.getLabel().equals(storedValue)) {
                	item.setChecked(true);
                	selectedValue = storedValue;
                }
                
                listContainer.addView(item);  
                
                // A divider follows every row, the last one included, so n sensors give 2n
                // children in listContainer.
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
