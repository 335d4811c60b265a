package com.dorlelia.bagon.activity.others;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The others screen and its reorder screen: a gallery of device types at the top and, below it, the
 * devices of the picked type in the saved "OthersOrder".
 */
abstract class OthersListActivity extends CloudClientActivity {

    final Handler handler = new Handler();
    /** Reloads the list; the gallery posts it 300 ms after a type is picked. */
    final Runnable selectionRunnable = newLoadRunnable();
    /** The device type name picked in the gallery; empty or the default title shows every type. */
    String selectedTag = "";
    float scale;
    Typeface typeface;

    Gallery gallery;
    private LinearLayout listContainer;
    private CustomScrollView scrollView;

    abstract Runnable newLoadRunnable();

    /** Shows the others layout; the gallery tells the listener which type is picked. */
    final TitlebarLayout attachList(AdapterView.OnItemSelectedListener listener) {
        scale = DisplayUtil.getScale(this);
        typeface = regularFont;

        View rootView = LayoutInflater.from(this).inflate(R.layout.others, null);
        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.OTHERS, false);
        titlebar.setTitle(R.string.others_title);

        LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);

        gallery = (Gallery) rootView.findViewById(R.id.others_gallery);
        gallery.setOnItemSelectedListener(listener);
        listContainer = (LinearLayout) rootView.findViewById(R.id.others_list);
        return titlebar;
    }

    /** Drops the list shown and gives the items of the picked type. */
    final ArrayList<Component> clearList(ArrayList items) {
        releaseList();
        listContainer.removeAllViews();
        unregisterListItems();

        String all = getResources().getString(R.string.defaultCategoryTitle);
        ArrayList<Component> shown = new ArrayList<Component>();
        for (Object item : items) {
            Component component = (Component) item;
            if (selectedTag.isEmpty() || selectedTag.equals(all)
                    || selectedTag.equals(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()))) {
                shown.add(component);
            }
        }
        return shown;
    }

    /**
     * Lists the items, their rows revealed later when animate is set; a press on a row goes to
     * menuListener, a dropped drag to sceneListener.
     */
    final void showList(ArrayList<Component> shown, boolean animate, DeviceSetListener menuListener,
            ItemsListener sceneListener) {
        scrollView = new CustomScrollView(this);
        scrollView.setAnimateOnBind(animate);
        scrollView.setFilter("others");
        scrollView.setLightingListener(this);
        scrollView.setMenuListener(menuListener);
        scrollView.setSceneListener(sceneListener);
        scrollView.setItems(shown);
        listContainer.addView(scrollView);
    }

    private void releaseList() {
        if (scrollView != null) {
            scrollView.releaseResources();
            scrollView = null;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(selectionRunnable);
        releaseList();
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
}
