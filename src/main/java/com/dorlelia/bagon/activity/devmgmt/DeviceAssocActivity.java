/*
 * Shows the association groups of one Z-Wave device as numbered rows separated by one-pixel
 * dividers. showUpdateComplete resolves currentDevice from the intent's device_id and calls
 * rebuildGroupList. The coordinator-update and refresh callbacks rebuild the list too.
 * rebuildGroupList prunes pending members that no longer resolve to Z-Wave devices, writes the
 * groups back with setAssociations and then rebuilds the rows.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceList;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceAssocActivity extends CloudClientActivity {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	private LinearLayout groupList, noDeviceView;
	private LinearLayout overlayLayout;
	private static final int dividerColor = Color.parseColor("#555555");
	private static final int highlightColor = Color.parseColor("#ffd919");
	private View headerView;
	private TitlebarLayout titlebar;
    private Intent newIntent;
    ZWaveDevice currentDevice;

	@Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

		headerView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.device_assoc, null);
		// attachContent places the inflated layout under the device-management section and returns
		// the title bar.
		titlebar = attachContent(headerView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.device_association_title);

		overlayLayout = getOverlayLayout();
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);


   		groupList = (LinearLayout)headerView.findViewById(ResourceIds.IdRes.group_list);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The notice layout holds the queued-association notice and stays hidden until
        // rebuildGroupList finds a queued device.
        params.bottomMargin = (int)(30 * density);
        noDeviceView = (LinearLayout)headerView.findViewById(ResourceIds.IdRes.notice_layout);
        noDeviceView.setLayoutParams(params);
        noDeviceView.setVisibility(View.GONE);

        params = new LinearLayout.LayoutParams((int)(580 * density), (int)(50 * density));
        params.gravity = Gravity.CENTER;
        LinearLayout layout = (LinearLayout)headerView.findViewById(ResourceIds.IdRes.notice_row_layout);
        layout.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int)(24 * density), (int)(24 * density));
        ImageView icon = (ImageView)headerView.findViewById(ResourceIds.IdRes.notice_icon);
        icon.setLayoutParams(params);
        icon.setImageResource(ResourceIds.DrawableIds.ic_notice);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)(10 * density);
        TextView textView = (TextView)headerView.findViewById(ResourceIds.IdRes.notice_text);
        textView.setLayoutParams(params);
        textView.setTypeface(regularFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
        textView.setTextColor(highlightColor);
        textView.setText(ResourceIds.StringIds.assoc_queued_notice);
	}
	
	private void rebuildGroupList() {
		// With no resolved device there is nothing to show, so the screen closes.
		if (currentDevice == null) {
            finish();
		} else {
		    // The notice is shown only while the device reports itself as queued.
		    if (currentDevice.isQueued()) {
		        noDeviceView.setVisibility(View.VISIBLE);
		    } else {
		        noDeviceView.setVisibility(View.GONE);
		    }

		    groupList.removeAllViews();

		    // newGroups keeps the same indices as origGroups, including null slots, so index g
		    // always refers to the same group.
		    ArrayList origGroups = currentDevice.getAssociations();
		    ArrayList newGroups = new ArrayList();
		    for (int g = 0; g < origGroups.size(); g ++) {
		    	DeviceList group = (DeviceList)origGroups.get(g);
		    	if (group == null) {
		    		newGroups.add(g, null);
		    		continue;
		    	}
		    	
		    	// Pending state is cleared before members are checked, then members that do not
		    	// resolve are removed as pending.
		    	group.clearPending();
		    	ArrayList devices = group.getDevices();
		        for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
		            DeviceName member = (DeviceName)iterator.next();
		 
		            String name = member.getName();
		            DeviceManager memberDevice = device.getDevice(name);
		            // Drop members that no longer resolve to a Z-Wave device
		            if (memberDevice == null || !(memberDevice instanceof ZWaveDevice)) {
		                group.removePendingDevice(name);
		            }
		        }
		        newGroups.add(g, group);
		    }
 		    currentDevice.setAssociations(newGroups);
		    

		    // One shared 1-pixel divider layout; a divider goes above the first row and after each
		    // group row.
		    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		    
            LinearLayout lineView = new LinearLayout(getApplicationContext());
            lineView.setLayoutParams(lineParams);
            lineView.setBackgroundColor(dividerColor);
            groupList.addView(lineView);

			for (int g = 0; g < newGroups.size(); g++) {
				DeviceList group = (DeviceList)newGroups.get(g);
				
			    // Null and empty groups keep their index but get no row, so numbering can skip:
			    // groups [two members, null, one member] give rows numbered 1 and 3.
			    if (group != null && group.getCount() > 0) {
					DeviceAssocGroupItemView groupView = new DeviceAssocGroupItemView(getApplicationContext());
					
					// The tag is the zero-based group index, while setProgress gets the one-based
					// number shown.
					groupView.setTag(Integer.valueOf(g));
					groupView.setProgress(g + 1, group.size(), group.getCount());
			        groupView.setOnClickListener(new OpenAssocGroupClickListener(this));
			        groupList.addView(groupView);

		            lineView = new LinearLayout(getApplicationContext());
		            lineView.setLayoutParams(lineParams);
		            lineView.setBackgroundColor(dividerColor);
		            groupList.addView(lineView);
			    }
			}
		}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = intent;
    }
	    
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
	    
        Intent intent = this.getIntent();
	    if (intent != null) {
	    	// This reads the device id from getIntent, not from newIntent stored in onNewIntent.
	    	// An empty id leaves currentDevice unchanged.
	    	String string = intent.getStringExtra("device_id");
	    	// currentDevice keeps its old value unless the lookup runs, and the cast assumes the
	    	// id resolves to a ZWaveDevice or null.
	    	if (!string.isEmpty())
	    		currentDevice = (ZWaveDevice)device.getDevice(string);
	    	rebuildGroupList();
	    }
    }

    @Override
    public final void onCoordinatorUpdated(HubService service, DeviceManager updated) {
        // The list is rebuilt from the current device whenever the coordinator changes.
        rebuildGroupList();
    }

    @Override
    public final void onRefresh() {
        rebuildGroupList();
        overlayLayout.setVisibility(View.GONE);
    }

}
