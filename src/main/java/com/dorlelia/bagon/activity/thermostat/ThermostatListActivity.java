/*
 * Shows every thermostat component of the current device as a list and opens the matching screen
 * when one is chosen. rebuildList filters the device's components to thermostats, sorts them by
 * the order saved under the ThermoStatOrder app setting, and puts them in a fresh
 * CustomScrollView. It runs after an update completes, on refresh and on device updates. When no
 * thermostat remains the activity finishes. The title bar's right button gets a
 * ThermostatMoveClickListener.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

public class ThermostatListActivity extends CloudClientActivity implements DeviceSetListener, ItemsListener
{
    private static final MenuCategory deviceType = MenuCategory.THERMOSTAT;
    private LinearLayout listContainer;
    /**
     * Current list view; it is released and replaced on each rebuild, and is null before the first
     * one and after destroy.
     */
    private CustomScrollView scrollView;
    private TitlebarLayout titlebar;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Activity's content
        rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.thermostat_list, null);
        titlebar = attachContent(rootView, deviceType, false);
        titlebar.setTitle(ResourceIds.StringIds.thermostat);
        titlebar.setRightButton(ActionButton.MOVE, new ThermostatMoveClickListener(this));

        // The overlay is raised above the content and made clickable, so touches on it while it
        // shows do not reach the list.
        LinearLayout overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        // Get references to all the UI elements on the page.
        listContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.thermostat_list_container);
    }

    @Override
    public void onDestroy()
    {
        // The list view is released before items are unregistered and before super.onDestroy runs.
        if (scrollView != null)
        {
            scrollView.releaseResources();
            scrollView = null;
        }

        unregisterListItems();
        super.onDestroy();
    }

    private void rebuildList()
    {
        // The old scroll view is released before its views are removed, so each rebuild starts
        // from an empty container.
        if (scrollView != null)
        {
            scrollView.releaseResources();
            scrollView = null;
        }

        listContainer.removeAllViews();

        ArrayList<Component> thermostats = DeviceHelper.filterByType(device.getComponents(), TargetClass.THERMOSTAT);
        if (thermostats.size() == 0)
        {
            // An empty filter result closes the list instead of showing an empty screen.
            finish();
        }
        else
        {
            setListItems(thermostats);
            // The saved order is the string that onItemsReceived writes with joinSkus.
            ArrayList<Component> items = DeviceHelper.sortByOrder(thermostats, device.getAppSetting("ThermoStatOrder"));
            scrollView = new CustomScrollView(this);
            scrollView.setAnimateOnBind(false);
            scrollView.setLightingListener((ActionCompleteListener) this);
            scrollView.setItems(items);
            scrollView.setMenuListener((DeviceSetListener) this);
            listContainer.addView(scrollView);
        }
    }

    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        rebuildList();
    }

    @Override
    public final void onItemsReceived(ArrayList items)
    {
        // Stores the order reported for the list items, so the next rebuild sorts them the same
        // way.
        device.putAppSetting("ThermoStatOrder", DeviceHelper.joinSkus(items));
    }

    @Override
    public final void onRefresh()
    {
        rebuildList();
    }

    @Override
    public final void bindDevice(Component component) {
		DeviceManager device = component.getDevice();
		
		// Thermostats that cannot be controlled right now open their device settings instead
		if (device instanceof ZWaveDevice) {
			ZWaveDevice zdev = (ZWaveDevice)device;
			// Only a Z-Wave device whose network type is SLEEPING goes on to the control screen;
			// any other network type opens its settings.
			if (zdev.getNetworkType() != NetworkType.SLEEPING) {
				Intent intent = new Intent(this, DeviceSettingActivity.class);
				intent.putExtra("device_id", zdev.getId());
				startActivity(intent);
				return;
			}
		} else if (device instanceof NestDevice) {
			NestDevice zdev = (NestDevice)device;
			// An offline Nest device opens its settings instead of the control screen.
			if (!zdev.isOnline()) {
				Intent intent = new Intent(this, DeviceSettingActivity.class);
				intent.putExtra("device_id", zdev.getId());
				startActivity(intent);
				return;
			}
		}
		
    	Intent intent = new Intent(this, ThermostatActivity.class);
    	// ThermostatActivity receives the component's label as component_id.
    	intent.putExtra("component_id", component.getLabel());
    	startActivity(intent);
    }

    @Override
    public final void onUpdate(DeviceManager deviceManager)
    {
        rebuildList();
    }

}
