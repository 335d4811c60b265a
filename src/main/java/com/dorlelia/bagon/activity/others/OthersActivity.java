package com.dorlelia.bagon.activity.others;

import android.content.Intent;
import android.os.Bundle;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GasTimer;

import java.util.ArrayList;

/**
 * The others screen: the supported devices that no other screen lists, in the saved "OthersOrder",
 * filtered by the device type picked in the gallery at the top.
 */
public class OthersActivity extends OthersListActivity implements DeviceSetListener {

    @Override
    Runnable newLoadRunnable() {
        return new OthersOrderLoadRunnable(this);
    }

    /** Fills the gallery once, then shows the items of the picked type; a press opens a device. */
    static void updateGallery(OthersActivity activity, ArrayList items) {
        if (activity.gallery.getAdapter() == null) {
            activity.gallery.setAdapter(new OthersGalleryAdapter(activity, activity.getApplicationContext(), items));
        }
        ArrayList<Component> shown = activity.clearList(items);
        activity.setListItems(shown);
        activity.showList(shown, false, activity, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlebarLayout titlebar = attachList(new OthersItemSelectedListener(this));
        titlebar.setRightButton(ActionButton.MOVE, new OthersToMoveClickListener(this));
    }

    /** A gas timer opens its timer screen; other devices open their settings unless asleep. */
    @Override
    public final void bindDevice(Component component) {
        if (component instanceof GasTimer) {
            Intent intent = new Intent(this, GasTimerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            startActivity(intent);
        } else if (component.getDevice() instanceof ZWaveDevice
                && ((ZWaveDevice) component.getDevice()).getNetworkType() != NetworkType.SLEEPING) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("device_id", component.getDevice().getId());
            startActivity(intent);
        }
    }
}
