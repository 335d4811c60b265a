package com.dorlelia.bagon.activity.others;

import android.os.Bundle;

import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

/**
 * Reorder screen of the others list; the new order is saved as the "OthersOrder" setting that the
 * others screen sorts by.
 */
public class OthersMoveActivity extends OthersListActivity implements ItemsListener {

    @Override
    Runnable newLoadRunnable() {
        return new OthersMoveOrderLoadRunnable(this);
    }

    /** Fills the gallery once, then shows the items of the picked type, draggable. */
    static void updateGallery(OthersMoveActivity activity, ArrayList items) {
        if (activity.gallery.getAdapter() == null) {
            activity.gallery.setAdapter(new OthersMoveGalleryAdapter(activity, activity.getApplicationContext(), items));
        }
        activity.showList(activity.clearList(items), true, null, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachList(new OthersMoveItemSelectedListener(this));
    }

    /** Saves the dragged order; the others screen reads it back through sortByOrder. */
    @Override
    public final void onItemsReceived(ArrayList items) {
        device.putAppSetting("OthersOrder", DeviceHelper.joinSkus(items));
    }
}
