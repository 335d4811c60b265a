/*
 * Lists the device's thermostats and saves the item order the list reports back. rebuildList
 * filters components to thermostats, sorts them by the ThermoStatOrder app setting, and binds them
 * to a CustomScrollView that animates on bind and reports its items through onItemsReceived. It
 * then refreshes each thermostat row. The list is rebuilt when an update completes and on refresh,
 * and the activity finishes when no thermostat is left.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.customview.ThermostatListItemView;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

public class ThermostatMoveActivity extends CloudClientActivity implements ItemsListener
{
    private LinearLayout moveListContainer;
    /**
     * Null until the first rebuild and after destroy; each rebuild releases and replaces it.
     */
    private CustomScrollView moveScrollView;

    private View moveRootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Activity's content
        moveRootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.thermostat_list, null);
        // Unlike the list screen, this screen neither keeps nor configures the returned title bar.
        attachContent(moveRootView, MenuCategory.THERMOSTAT, false);

        LinearLayout overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        // Get references to all the UI elements on the page.
        moveListContainer = (LinearLayout) moveRootView.findViewById(ResourceIds.IdRes.thermostat_list_container);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (moveScrollView != null)
        {
            moveScrollView.releaseResources();
            moveScrollView = null;
        }

        super.onDestroy();
    }

    private void rebuildList()
    {
        // Releasing the previous scroll view before clearing the container keeps only one live
        // list.
        if (moveScrollView != null)
        {
            moveScrollView.releaseResources();
            moveScrollView = null;
        }

        moveListContainer.removeAllViews();

        ArrayList<Component> thermostats = DeviceHelper.filterByType(device.getComponents(), TargetClass.THERMOSTAT);
        if (thermostats.size() == 0)
        {
            finish();
        }
        else
        {
            ArrayList<Component> items = DeviceHelper.sortByOrder(thermostats, device.getAppSetting("ThermoStatOrder"));
            moveScrollView = new CustomScrollView(this);
            moveScrollView.setAnimateOnBind(true);
            moveScrollView.setLightingListener((ActionCompleteListener) this);
            moveScrollView.setItems(items);
            // With this listener set, the scroll view's item list reaches onItemsReceived, which
            // saves it.
            moveScrollView.setSceneListener((ItemsListener) this);
            moveListContainer.addView(moveScrollView);

            // Initial thermostat info
            for (Component thermostat : items)
            {
            	// Rows are looked up by component label; only ThermostatListItemView rows are
            	// refreshed, and any other result, including null, is skipped.
            	View child = moveScrollView.findItemView(thermostat.getLabel());
            	if (child instanceof ThermostatListItemView)
            		((ThermostatListItemView) child).refresh();
            }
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
        // Saves under the same key the list screen sorts by, so both screens share one order.
        device.putAppSetting("ThermoStatOrder", DeviceHelper.joinSkus(items));
    }

    @Override
    public final void onRefresh()
    {
        rebuildList();
    }
}
