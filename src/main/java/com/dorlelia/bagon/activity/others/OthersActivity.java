package com.dorlelia.bagon.activity.others;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The others screen: the supported devices that no other screen lists, in the saved "OthersOrder",
 * filtered by the device type picked in the gallery at the top.
 */
public class OthersActivity extends CloudClientActivity implements DeviceSetListener {

    final Handler handler = new Handler();
    /** Reloads the list; the gallery posts it 300 ms after a type is picked. */
    final Runnable selectionRunnable = new OthersOrderLoadRunnable(this);
    /** The device type name picked in the gallery; empty or the default title shows every type. */
    String selectedTag = "";
    float scale;
    Typeface typeface;

    private Gallery gallery;
    private LinearLayout listContainer;
    private CustomScrollView scrollView;

    /** Fills the gallery once, then shows the items of the picked type. */
    static void updateGallery(OthersActivity activity, ArrayList items) {
        if (activity.gallery.getAdapter() == null) {
            activity.gallery.setAdapter(new OthersGalleryAdapter(activity, activity.getApplicationContext(), items));
        }
        if (activity.scrollView != null) {
            activity.scrollView.releaseResources();
            activity.scrollView = null;
        }
        activity.listContainer.removeAllViews();
        activity.unregisterListItems();

        String all = activity.getResources().getString(R.string.defaultCategoryTitle);
        ArrayList<Component> shown = new ArrayList<Component>();
        for (Object item : items) {
            Component component = (Component) item;
            if (activity.selectedTag.isEmpty() || activity.selectedTag.equals(all)
                    || activity.selectedTag.equals(DeviceStrings.getDeviceTypeName(activity, component.getTargetClass()))) {
                shown.add(component);
            }
        }
        activity.setListItems(shown);
        activity.scrollView = new CustomScrollView(activity);
        activity.scrollView.setAnimateOnBind(false);
        activity.scrollView.setFilter("others");
        activity.scrollView.setLightingListener(activity);
        activity.scrollView.setMenuListener(activity);
        activity.scrollView.setItems(shown);
        activity.listContainer.addView(activity.scrollView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scale = DisplayUtil.getScale(this);
        typeface = regularFont;

        View rootView = LayoutInflater.from(this).inflate(R.layout.others, null);
        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.OTHERS, false);
        titlebar.setTitle(R.string.others_title);
        titlebar.setRightButton(ActionButton.MOVE, new OthersToMoveClickListener(this));

        LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);

        gallery = (Gallery) rootView.findViewById(R.id.others_gallery);
        gallery.setOnItemSelectedListener(new OthersItemSelectedListener(this));
        listContainer = (LinearLayout) rootView.findViewById(R.id.others_list);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(selectionRunnable);
        if (scrollView != null) {
            scrollView.releaseResources();
            scrollView = null;
        }
        unregisterListItems();
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        selectionRunnable.run();
    }

    @Override
    public final void onRefresh() {
        selectionRunnable.run();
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
