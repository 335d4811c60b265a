/*
 * Shortcut screen that shows a ShortcutScrollView of shortcuts, or a guide view when the stored
 * order is empty, rebuilding it on each refresh callback and coordinator update. Row taps go
 * through onSelected, which routes by device and component type to settings, thermostat or gas
 * timer screens. Door lock actions go through onItemAction, which first asks for an access code in
 * DoorLockAccessCodeInputActivity; an OK reply is stored in onActivityResult and replayed on the
 * matching DoorLockListItemView in the next onResume. canNavigate stays false after that replay
 * until a later onResume, so onItemAction meanwhile runs actions directly.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.activity.others.GasTimerActivity;
import com.dorlelia.bagon.activity.thermostat.ThermostatActivity;
import com.dorlelia.bagon.customview.DoorLockListItemView;
import com.dorlelia.bagon.customview.ItemActionListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.service.HubService;

public class ShortcutActivity extends CloudClientActivity 
	implements SelectionListener, ItemActionListener
{
    TitlebarLayout titlebar;
    private LinearLayout listContainer;
    private View rootView;
    
    private final float titleTextSize = 65;
    private final int accentColor = Color.parseColor("#abf79d");
    private final int defaultColor = Color.parseColor("#ffffff");
    private final float bottomOffset = -12;
    private final float topOffset = -90;
    
    /**
     * Hold the access-code screen's reply from onActivityResult until onResume replays it;
     * resultPending marks that such a reply is waiting.
     */
    private String pendingRequest;
    private String pendingComponentId;
    private boolean resultPending = false;
    
    private ShortcutScrollView scrollView;
    /**
     * True after an onResume with nothing pending, false after an OK access-code result; while
     * false, onItemAction runs the action on the row instead of opening the code screen.
     */
    private boolean canNavigate;

    /**
     * One instance shared by the ADD entry of the list menu and the ADD button of the guide.
     */
    private final View.OnClickListener addClickListener = new ShortcutActivityButtonOneListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		final LayoutInflater inflater = LayoutInflater.from(this);
    	// Inflated with no parent and passed to attachContent, which returns the title bar that
    	// later menus and buttons are set on.
    	rootView = inflater.inflate(ResourceIds.LayoutIds.shortcut_activity, null);
    	titlebar = attachContent(rootView, MenuCategory.SHORTCUTS, false);
    	titlebar.setTitle(ResourceIds.StringIds.shortcutsTitle);
    	
    	final LinearLayout overlayLayout = getOverlayLayout();
    	overlayLayout.bringToFront();
    	overlayLayout.setClickable(true);
    	
    	listContainer = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.shortcutContainer);
    }

   @Override
    public void onResume() {
        super.onResume();
        
        // A pending reply is consumed once: the flag is cleared and the row with the stored
        // component id runs the stored request, and the early return keeps canNavigate false. If
        // the row is not found nothing runs; if scrollView is null the reply is dropped and
        // canNavigate becomes true.
        if (resultPending) {
        	resultPending = false;
        	if (scrollView != null) {
        		final DoorLockListItemView itemView = (DoorLockListItemView)
        				scrollView.findItemView(pendingComponentId);
        		if (itemView != null)
        			itemView.performAction(pendingRequest);
        		return;
        	}
        }
        canNavigate = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    @Override
    public void onDestroy() {       
        // The list is released and nulled before listeners are unregistered and before
        // super.onDestroy runs.
        if (scrollView != null) {
        	scrollView.release();
        	scrollView = null;
        }
        unregisterListItems();
        super.onDestroy();
    }

    /**********************************************************
     * Refresh callbacks
     **********************************************************/
    @Override
    public final void showUpdateComplete() {
        // Both refresh paths rebuild the whole list through showShortcutList.
        super.showUpdateComplete();
        showShortcutList();
    }

	@Override
	public final void onRefresh() {
		showShortcutList();		
	}

	/**********************************************************
     * Private functions
     **********************************************************/
	/**
	 * open the screen to add a shortcut
	 */
	void startShortcutAdd() {
		startActivity(new Intent(this, ShortcutAddActivity.class));
	}
	
	/**
	 * open the screen to edit shortcuts
	 */
	void startShortcutEdit() {
		final Intent intent = new Intent(this, ShortcutEditActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
	/**
	 * show shortcut list
	 */
	private void showShortcutList() {		
		// set list view
		if (scrollView != null) {
			// Each rebuild releases the previous list before creating a new one, so at most one
			// ShortcutScrollView is live at a time.
			scrollView.release();
			scrollView = null;
		}		
		scrollView = new ShortcutScrollView(this);
		listContainer.removeAllViews();		
		
		// get shortcut items
		final String val = device.getAppSetting("ShortcutOrder");
		// An empty ShortcutOrder setting means no shortcuts: the guide is shown and the new
		// scrollView is left unattached to the screen.
		if (val.isEmpty()) {
			showGuide();
			return;
		}
		
		scrollView.setEditable(false);
		scrollView.setCallback(this);
		scrollView.setListener(this);
		scrollView.setService(device);
		scrollView.setPageTitle(val);
		
		// When the list isn't in editing state, the stored order is cleared before the guide
		// is shown.
		if (!scrollView.isEditing()) {
			// change settings to hide shortcut info
			device.putAppSetting("ShortcutOrder", "");
			
			// show guide
			showGuide();
			// After the stored order is cleared above, later rebuilds take the empty-setting
			// branch and show the guide straight away.
			return;
		}
		
		// Reached only when the list reports editing: ADD and DELMOVE menu items, a MORE1 refresh
		// button, then the list is attached last.
		titlebar.showTwoItemMenu(ActionLabel.ADD, addClickListener, 
            	ActionLabel.DELMOVE, new ShortcutActivityButtonTwoListener(this));
		titlebar.setRightButton(ActionButton.MORE1, 
        		new ShortcutActivityRefreshListener(this));
		listContainer.addView(scrollView);
	}
	
	/**
	 * show guide view
	 */
	private void showGuide() {	
		// The guide replaces the list, with ADD as the right button. Sizes use density, e.g.
		// topOffset -90 at density 2.0 gives a -180 pixel top margin that pulls the title up.
		titlebar.setRightButton(ActionButton.ADD, addClickListener);
		final LayoutInflater inflater = 
				LayoutInflater.from(this);
		final View layout = inflater.inflate(ResourceIds.LayoutIds.shortcut_guide, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.bottomMargin = (int)(bottomOffset * density);
		lParams.topMargin = (int)(topOffset * density);
		
		final TextView titleView = (TextView)layout.findViewById(ResourceIds.IdRes.guideTitle);
        titleView.setTypeface(regularFont);
        titleView.setLayoutParams(lParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
        titleView.setText(getResources().getString(ResourceIds.StringIds.shortcutGuideTitle));
        titleView.setTextColor(accentColor);
        
        final TextView editView = (TextView)layout.findViewById(ResourceIds.IdRes.guideText);
        editView.setTypeface(regularFont);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
        editView.setTextColor(defaultColor);
        
		((TextView)layout.findViewById(ResourceIds.IdRes.guideExtra)).setVisibility(View.GONE);
        
        listContainer.addView(layout);
	}
    
    /**********************************************************
     * implements ItemActionListener
     **********************************************************/
	@Override
	public final void onItemAction(View itemView, Component item, String request) {
		// canNavigate true: ask for the access code first, using request code 10; false: the row
		// performs the request at once.
		if (canNavigate) {
			final Intent intent = new Intent(this, DoorLockAccessCodeInputActivity.class);
			// The label is sent as component_id; the code screen is expected to return it, and
			// onResume uses it to find the row again.
			intent.putExtra("component_id", item.getLabel());
			intent.putExtra("request", request);
			startActivityForResult(intent, 10);
		} else {
			DoorLockListItemView dView = (DoorLockListItemView)itemView;
			dView.performAction(request);
		}
	}
	
	/**
     * Receive result of the access code input
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {    	
    	new StringBuilder("onActivityResult  request: ").append(request).append(", result: ").append(result);
    	
    	// Only RESULT_OK stores the reply, and data must then be non-null since its extras are
    	// read; any other result leaves resultPending as it was, so the next onResume can set
    	// canNavigate true.
    	if (result == RESULT_OK) {
			resultPending = true;
			canNavigate = false;
			pendingComponentId = data.getStringExtra("component_id");
			pendingRequest = data.getStringExtra("request");
		}
    }

	/**********************************************************
     * implements SelectionListener
     **********************************************************/	
	@Override
	public final void onSelected(Object itemView) {		
		// Only views tagged with a Component are handled, first matching branch wins: Z-Wave or
		// Hue not SLEEPING, or Nest offline, open DeviceSettingActivity by device id; otherwise
		// thermostats and gas timers open their screens by label. E.g. a thermostat on a sleeping
		// Z-Wave device opens ThermostatActivity.
		if (((View)itemView).getTag() instanceof Component) {
			final Component component = (Component)((View)itemView).getTag();
	    		
			final DeviceManager manager = component.getDevice();
			if (manager instanceof ZWaveDevice
					&& ((ZWaveDevice)manager).getNetworkType() != NetworkType.SLEEPING) {
				final Intent intent = new Intent(this, DeviceSettingActivity.class);
				intent.putExtra("device_id", manager.getId());
				startActivity(intent);
			} else if (manager instanceof HueDevice
					&& ((HueDevice)manager).getNetworkMode() != NetworkType.SLEEPING) {
				final Intent intent = new Intent(this, DeviceSettingActivity.class);
				intent.putExtra("device_id", manager.getId());
				startActivity(intent);
			} else if (manager instanceof NestDevice
					&& !((NestDevice)manager).isOnline()) {
				final Intent intent = new Intent(this, DeviceSettingActivity.class);
				intent.putExtra("device_id", manager.getId());
				startActivity(intent);
			} else if (component instanceof Thermostat) {
				final Intent intent = new Intent(this, ThermostatActivity.class);
				intent.putExtra("component_id", component.getLabel());
				startActivity(intent);
			} else if (component instanceof GasTimer) {
				final Intent intent = new Intent(this, GasTimerActivity.class);
				intent.putExtra("component_id", component.getLabel());
				startActivity(intent);
			}
		}
	}

	@Override
	public final void onCleared(Object itemView) {
		// do nothing
	}

	/************
	 * others
	 ************/
	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager device) {
		// A coordinator update rebuilds the list the same way as the refresh callbacks.
		showShortcutList();
	}
}
