package com.dorlelia.bagon.activity.others;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Reorder screen of the others list; the new order is saved as the "OthersOrder" setting that the
 * others screen sorts by.
 */
public class OthersMoveActivity extends CloudClientActivity implements ItemsListener {

    final Handler handler = new Handler();
    /** Reloads the list; the gallery posts it 300 ms after a type is picked. */
    final Runnable selectionRunnable = new OthersMoveOrderLoadRunnable(this);
    /** The device type name picked in the gallery; empty or the default title shows every type. */
    String selectedTag = "";
    float scale;
    Typeface typeface;

    private Gallery gallery;
    private LinearLayout listContainer;
    private CustomScrollView scrollView;

    /** Fills the gallery once, then shows the items of the picked type, draggable. */
    static void updateGallery(OthersMoveActivity activity, ArrayList items) {
        if (activity.gallery.getAdapter() == null) {
            activity.gallery.setAdapter(new OthersMoveGalleryAdapter(activity, activity.getApplicationContext(), items));
        }
        if (activity.scrollView != null) {
            activity.scrollView.releaseResources();
            activity.scrollView = null;
        }
        activity.listContainer.removeAllViews();

        String all = activity.getResources().getString(R.string.defaultCategoryTitle);
        ArrayList<Component> shown = new ArrayList<Component>();
        for (Object item : items) {
            Component component = (Component) item;
            if (activity.selectedTag.isEmpty() || activity.selectedTag.equals(all)
                    || activity.selectedTag.equals(DeviceStrings.getDeviceTypeName(activity, component.getTargetClass()))) {
                shown.add(component);
            }
        }
        activity.scrollView = new CustomScrollView(activity);
        activity.scrollView.setAnimateOnBind(true);
        activity.scrollView.setFilter("others");
        activity.scrollView.setLightingListener(activity);
        activity.scrollView.setSceneListener(activity);
        activity.scrollView.setItems(shown);
        activity.listContainer.addView(activity.scrollView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scale = DisplayUtil.getScale(this);
        typeface = regularFont;

        View rootView = LayoutInflater.from(this).inflate(R.layout.others, null);
        attachContent(rootView, MenuCategory.OTHERS, false).setTitle(R.string.others_title);

        LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);

        gallery = (Gallery) rootView.findViewById(R.id.others_gallery);
        gallery.setOnItemSelectedListener(new OthersMoveItemSelectedListener(this));
        listContainer = (LinearLayout) rootView.findViewById(R.id.others_list);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(selectionRunnable);
        if (scrollView != null) {
            scrollView.releaseResources();
            scrollView = null;
        }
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

    /** Saves the dragged order; the others screen reads it back through sortByOrder. */
    @Override
    public final void onItemsReceived(ArrayList items) {
        device.putAppSetting("OthersOrder", DeviceHelper.joinSkus(items));
    }
}
