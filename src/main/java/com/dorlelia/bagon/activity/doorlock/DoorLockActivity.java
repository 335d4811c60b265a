/*
 * Lists the hub's door-lock components and sends each lock action through the access-code screen
 * before carrying it out. onItemAction either starts DoorLockAccessCodeInputActivity with the
 * component label and the requested value, or runs the action directly when readyForAccess is
 * false. A correct code comes back to onActivityResult, which stores the pending component and
 * request. onResume, which follows it, then finds that item and performs the action. The list is
 * rebuilt on update, on refresh or when an update completes, and is ordered by the "DoorLockOrder"
 * setting that the move screen saves.
 */
package com.dorlelia.bagon.activity.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.DoorLockListItemView;
import com.dorlelia.bagon.customview.FailedComponentView;
import com.dorlelia.bagon.customview.ItemActionListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

public class DoorLockActivity extends CloudClientActivity implements DeviceSetListener, ItemActionListener 
{
    private LinearLayout container;
    private CustomScrollView listView;
    /**
     * True after an ordinary resume. After a successful code entry it is false and stays false
     * until onResume runs with no pending result, so item actions in between are performed without
     * asking for the code.
     */
    private boolean readyForAccess;
    private String pendingComponentId;
    private String pendingRequest;
    /**
     * Set by onActivityResult and consumed by the next onResume. Android delivers the result
     * before resuming, so the pending action runs as soon as the screen returns.
     */
    private boolean awaitingResult = false;
    private View rootView;

    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(LayoutIds.doorlock_list, null);
    	TitlebarLayout titleBar = attachContent(rootView, MenuCategory.DOORLOCK, false);
    	titleBar.setTitle(StringIds.doorlock_title);
    	titleBar.setRightButton(ActionButton.MOVE, new DoorLockMoveClickListener(this));
    	LinearLayout contentLayout = getOverlayLayout();
    	contentLayout.bringToFront();
    	contentLayout.setClickable(true);
    	container = (LinearLayout) rootView.findViewById(IdRes.doorlock_list_container);
    }

    @Override
    public void onResume() 
    {
        super.onResume();

        if (awaitingResult) {
        	awaitingResult = false;
        	// With no list at this moment the pending action is dropped, and the code falls
        	// through to set readyForAccess.
        	if (listView != null) {
        		// The item is looked up by pendingComponentId, the component label sent to the
        		// code screen. A failed component view or a missing item drops the action.
        		View view = listView.findItemView(pendingComponentId);
        		if (view instanceof FailedComponentView) {
        			return;
        		}
        		DoorLockListItemView itemView = (DoorLockListItemView) view;
        		if (itemView != null) {
        			itemView.performAction(pendingRequest);
        		}
        		return;
        	}
        }
        readyForAccess = true;
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        // The list is released and nulled in the same way as in rebuildList before the list items
        // are unregistered.
        if (listView != null) {
        	listView.releaseResources();
        	listView =  null;
        }
        unregisterListItems();
    }

	@Override
    public final void onCoordinatorUpdated(HubService coordinator, DeviceManager deviceManager) 
    {
        super.onCoordinatorUpdated(coordinator, deviceManager);
    }

    @Override
    public final void showUpdateComplete() 
    {
        super.showUpdateComplete();
        rebuildList();
    }

    // Rebuilds the door lock list.
    private void rebuildList() 
    {
        // The old list is released and removed first, so a rebuild never leaves two lists in the
        // container.
        if (listView != null) {
        	listView.releaseResources();
        	listView =  null;
        }
        container.removeAllViews();

        // Get DoorLock list.
        ArrayList doorlockList = DeviceHelper.filterByType(device.getComponents(), TargetClass.DOORLOCK);
        // With no door locks the container stays empty and listView stays null, and onResume then
        // skips any pending action.
        if (doorlockList.size() > 0) {
        	setListItems(doorlockList);
            String order = device.getAppSetting("DoorLockOrder");
            // The displayed order comes from the saved "DoorLockOrder" string, while setListItems
            // above receives the list in filter order.
            ArrayList componentList = DeviceHelper.sortByOrder(doorlockList, order);
            listView = new CustomScrollView(this);
            listView.setAnimateOnBind(false);
            listView.setDoorLockListener(this);
            listView.setLightingListener(this);
            listView.setItems(componentList);
            listView.setMenuListener(this);
            container.addView(listView);
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) 
    {
    	new String("onActivityResult  request: " + request + ", result: " + result);

        // Only RESULT_OK stores a pending action. A cancelled code screen, including one closed by
        // its onPause, leaves readyForAccess unchanged and nothing pending.
        if (result == RESULT_OK) {
        	awaitingResult = true;
        	readyForAccess = false;
            pendingComponentId = data.getStringExtra("component_id");
            pendingRequest = data.getStringExtra("request");
        }
    }

    @Override
    public final void onRefresh()
    {
        rebuildList();
    }

    @Override
    public final void onItemAction(View view, Component component, String value) 
    {
        if (readyForAccess) {
        	Intent intent = new Intent(this, DoorLockAccessCodeInputActivity.class);
    		intent.putExtra("component_id", component.getLabel());
        	intent.putExtra("request", value);
    		// onActivityResult does not check this request code, so any OK result is treated as a
    		// code entry.
    		startActivityForResult(intent, 10);
        } else {
        	// With readyForAccess false, as right after a correct code, the action runs at once on
        	// the item view.
        	DoorLockListItemView itemView = (DoorLockListItemView) view;
        	itemView.performAction(value);
        }
    }

    @Override
    public final void bindDevice(Component component) 
    {
		DeviceManager deviceManager = component.getDevice();
		// Only Z-Wave devices whose network type is not SLEEPING open the settings screen; other
		// devices are ignored.
		if (deviceManager instanceof ZWaveDevice && ((ZWaveDevice) deviceManager).getNetworkType() != NetworkType.SLEEPING) {
        	Intent intent = new Intent(this, DeviceSettingActivity.class);
        	intent.putExtra("device_id", component.getDevice().getId());
        	startActivity(intent);
		}
    }

	@Override
	public final void onUpdate(DeviceManager deviceManager) 
	{
		rebuildList();
	}
}
