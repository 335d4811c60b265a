/*
 * Shows the pending members of one association group of a Z-Wave device and lets the user remove
 * them by sliding a row open and tapping its delete button. The device id and group id come from
 * the launching intent. Once the inherited update flow calls showUpdateComplete, the group is
 * looked up and rebuildList fills deviceListLayout with rows separated by one-pixel lines. Each
 * row reports taps back through the DeleteTapListener methods, and onDeleteClick drops the device
 * from the group's pending list and rebuilds. The activity finishes itself on pause, on a
 * coordinator update, or when no pending device is left.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceList;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceAssocGroupDeleteActivity extends CloudClientActivity implements DeleteTapListener
{
    private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
    private View vContentRoot = null;
    private TitlebarLayout vTopLayout = null;
    private LinearLayout footer;
    
    private Intent intent;
    
    /**
     * Replaced by the intent extra in onCreate; showUpdateComplete looks the device up by this id
     * on every update.
     */
    private String deviceId = "";
    /**
     * The intent default of -1 means no group was passed, and showUpdateComplete then finishes the
     * activity.
     */
    private int groupId;
    
    /**
     * Rows added by addPendingDeviceRows. Separator lines go only into deviceListLayout and never
     * into this list, so every element can be cast to AssocDeviceItemDeleteView.
     */
    private ArrayList assocViews;
    private LinearLayout deviceListLayout;
    private ZWaveDevice deviceGroups;
    private DeviceList assocGroup;
    /**
     * Colour of the one-pixel separators drawn above the first row and below each row.
     */
    private static final int groupLineColor = Color.parseColor("#555555");
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        
        intent = getIntent();
        try {
            deviceId = intent.getStringExtra("device_id");
            groupId = intent.getIntExtra("group_id", -1);
        } catch (NullPointerException npe) {
            // If reading the extras throws, the activity hands off to launchPrizmList and returns
            // before any view is built.
            launchPrizmList();
            return;
        }
        
        vContentRoot = LayoutInflater.from(this).inflate(R.layout.device_assignment_setting, null);
        vTopLayout = attachContent(vContentRoot, category, false);
        vTopLayout.setTitle(R.string.device_management_association_setting_title);
        vTopLayout.setRightButton(ActionButton.OK, new CloseAssocDeleteClickListener(this));

        // The layout from getOverlayLayout is brought to the front and made clickable so that it
        // takes touches while it is visible; onRefresh sets it to GONE.
        footer = getOverlayLayout();
        footer.bringToFront();
        footer.setClickable(true);

        ((LinearLayout) vContentRoot.findViewById(R.id.device_management_add_association_view)).setOnClickListener(new DeleteAssocGroupClickListener(this));
        
        assocViews = new ArrayList();
        deviceListLayout = (LinearLayout) vContentRoot.findViewById(R.id.assoc_list_layout);
    }
    
    @Override
    public void onBackPressed()
    {
        // A back press first closes any rows that show their delete button. The activity is left
        // only when no row was open.
        if (assocViews != null && assocViews.size() > 0)
        {
            // Slide back every item that shows its delete button
            boolean isAnySlidOut = false;
            for (Iterator it = assocViews.iterator(); it.hasNext(); )
            {
                AssocDeviceItemDeleteView view = (AssocDeviceItemDeleteView) it.next();
                LinearLayout deleteView = (LinearLayout) view.findViewById(R.id.delete_button_layout);
                if (deleteView.getVisibility() == View.VISIBLE)
                {
                    isAnySlidOut = true;
                    view.slideBack();
                }
            }
            
            if (isAnySlidOut)
            { return; }
        }
        
        super.onBackPressed();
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
        // Rows are released before finishing, so this screen never outlives leaving the foreground
        // and has to be launched again.
        releaseRows();
        finish();
    }
    
    final private void releaseRows()
    {
        if (assocViews != null && !assocViews.isEmpty())
        {
            for (Iterator it = assocViews.iterator(); it.hasNext(); )
            {
                ((AssocDeviceItemDeleteView) it.next()).release();
            }
        }
    }
    
    /**
     * Releases and removes every row, then rebuilds from the group's current pending list. For
     * example, with 2 pending devices in a group whose getCount is 5, the title reads the setting
     * title followed by " (2/5)". An empty pending list finishes the activity instead of showing
     * an empty screen.
     */
    final private void rebuildList()
    {
        // Clear items
        releaseRows();
        // This also removes the separator lines, which is why a fresh top line is added below.
        deviceListLayout.removeAllViews();
        
        vTopLayout.setTitle(getResources().getString(R.string.device_management_association_setting_title) + " (" + assocGroup.getPendingDevices().size() + "/" + assocGroup.getCount() + ")");
        
        if (assocGroup.getPendingDevices().size() <= 0)
        { finish(); }
        else
        {
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            LinearLayout line = new LinearLayout(getApplicationContext());
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(groupLineColor);
            deviceListLayout.addView(line);

            addPendingDeviceRows();
        }
    }
    
    /**
     * A pending name that the device lookup cannot resolve gets no row, so the number of rows can
     * be below the pending count in the title. Each row is tagged with its device so that
     * onDeleteClick can get the id back from the view.
     */
    private void addPendingDeviceRows() {
        // Show lines with device information
        for (Iterator it = assocGroup.getPendingDevices().iterator(); it.hasNext(); )
        {
            DeviceName name = (DeviceName) it.next();
            ZWaveDevice zwaveDevice = (ZWaveDevice) device.getDevice(name.getName());
            if (zwaveDevice != null)
            {
                AssocDeviceItemDeleteView assocDeviceItemView = new AssocDeviceItemDeleteView(getApplicationContext());
                assocDeviceItemView.bind(zwaveDevice, name);
                assocDeviceItemView.setTag(zwaveDevice);
                assocDeviceItemView.setListener(this);
                assocViews.add(assocDeviceItemView);
                deviceListLayout.addView(assocDeviceItemView);
                
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                LinearLayout line = new LinearLayout(getApplicationContext());
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(groupLineColor);
                deviceListLayout.addView(line);
            }
        }
    }
        
    final void slideBackRows()
    {
        if (assocViews != null && assocViews.size() > 0)
        {
            for (Iterator it = assocViews.iterator(); it.hasNext(); )
            {
                AssocDeviceItemDeleteView view = (AssocDeviceItemDeleteView) it.next();
                view.slideBack();
            }
        }
    }
    
    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        // The device is fetched again on every update, so a device that is no longer found, or a
        // missing group id, closes the screen.
        deviceGroups = (ZWaveDevice) device.getDevice(deviceId);
        if (deviceGroups == null || groupId < 0)
        {
            finish();
            return;
        }
        assocGroup = deviceGroups.getAssociation(groupId);
        if (assocGroup == null) {
            finish();
        } else {
            rebuildList();
        }
    }
    
    @Override
    public final void onCoordinatorUpdated(HubService service, DeviceManager d)
    {
        // Any coordinator change closes the screen rather than reconciling the shown rows.
        releaseRows();
        finish();
    }
    
    @Override
    public final void onRefresh()
    {
        rebuildList();
        footer.setVisibility(View.GONE);
    }

    
    
    
    
    
    
    
    
    
    @Override
    public void onSingleTap(View view)
    {
        // Cancel this action if user touches any item of current activity
        slideBackRows();
    }
    
    public void onDoubleTap(View v) {}
    
    public void onLongClick(View v) {}
        
    /**
     * Closes every other open row, then removes the tapped row and its device from the pending
     * list, using the id from the tag set in addPendingDeviceRows. When assocViews is empty
     * afterwards the activity finishes; otherwise rebuildList redraws the rows and the count in
     * the title.
     */
    @Override
    public void onDeleteClick(View view)
    {
        if (assocViews != null && assocViews.size() > 0)
        {
            for (Iterator it = assocViews.iterator(); it.hasNext(); )
            {
                AssocDeviceItemDeleteView v = (AssocDeviceItemDeleteView) it.next();
                if (!view.equals(v))
                { v.slideBack(); }
            }
        }
        
        // Remove the view and its device from the association group
        String zwaveDevice = ((ZWaveDevice) view.getTag()).getId();
        assocViews.remove(view);
        assocGroup.removePendingDevice(zwaveDevice);
        
        // Check if assignment association is remaining or not in here
        if (assocViews.size() <= 0)
        { finish(); }
        else
        {
            // set title
            rebuildList();
        }
    }
}
