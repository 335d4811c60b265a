/*
 * Shows the same door-lock list as the main screen and saves the item order that the list reports
 * back. rebuildList filters the device's components to door locks, orders them by the saved
 * "DoorLockOrder" setting and shows them with bind animation on. onItemsReceived joins the
 * reported items with DeviceHelper.joinSkus and stores the result under that same key.
 * DoorLockActivity reads the key on its next rebuild, so the two screens stay in step only while
 * both use it.
 */
package com.dorlelia.bagon.activity.doorlock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

public class DoorLockMoveActivity extends CloudClientActivity implements ItemsListener
{
    private CustomScrollView listView;
    private LinearLayout container;
    private View rootView;

    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(LayoutIds.doorlock_list, null);
    	TitlebarLayout titleBar = attachContent(rootView, MenuCategory.DOORLOCK, false);
    	titleBar.setTitle(StringIds.doorlock_title);
    	LinearLayout contentLayout = getOverlayLayout();
    	contentLayout.bringToFront();
    	contentLayout.setClickable(true);
    	container = (LinearLayout) rootView.findViewById(IdRes.doorlock_list_container);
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
    public final void showUpdateComplete() 
    {
        super.showUpdateComplete();
        rebuildList();
    }

    // Rebuilds the door lock list in move mode.
    private void rebuildList() 
    {
        if (listView != null) {
        	listView.releaseResources();
        	listView =  null;
        }
        container.removeAllViews();

        // Get DoorLock list.
        ArrayList doorlockList = DeviceHelper.filterByType(device.getComponents(), TargetClass.DOORLOCK);
        if (doorlockList.size() > 0) {
            String order = device.getAppSetting("DoorLockOrder");
            ArrayList componentList = DeviceHelper.sortByOrder(doorlockList, order);
            listView = new CustomScrollView(this);
            // Unlike the main list, bind animation is on and only the lighting and scene listeners
            // are registered.
            listView.setAnimateOnBind(true);
            listView.setLightingListener(this);
            listView.setItems(componentList);
            listView.setSceneListener(this);
            container.addView(listView);
        }
    }

	@Override
	public final void onItemsReceived(ArrayList itemList)
	{
    	// Each report overwrites the saved order, and the main list applies it through
    	// DeviceHelper.sortByOrder.
    	String orders = DeviceHelper.joinSkus(itemList);
    	device.putAppSetting("DoorLockOrder", orders);
	}

    @Override
    public final void onRefresh()
    {
        rebuildList();
    }
}
