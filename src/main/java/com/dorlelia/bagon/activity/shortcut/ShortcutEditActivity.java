/*
 * Runs the shortcut editor screen. It inflates the settings layout and fills its master container
 * with a ShortcutScrollView built from the "ShortcutOrder" app setting, then handles that view's
 * callbacks. Reorder results arrive through onResult and are written straight back into the
 * setting. Clearing an item removes its entry from the setting, requests a cloud update and
 * rebuilds the list. Each rebuild releases the old scroll view and creates a new one, and the
 * screen closes itself once the stored order is empty.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;

/**
 * Screen for editing the shortcut list.
 *
 */
public class ShortcutEditActivity extends CloudClientActivity implements SelectionListener, StringResultCallback {

    /** scroll view */
    ShortcutScrollView scrollView;

    /** container view */
    private LinearLayout container;

    /** root view */
    private View contentView;


    /**
     * Activity life cycle
     *
     * {@inheritDoc}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(LayoutIds.fragment_layout_setting, null);

        attachContent(contentView, MenuCategory.SHORTCUTS, false);

        // The overlay is raised above the content and made clickable, so touches that reach it are
        // consumed instead of passing to the views beneath.
        LinearLayout mask = getOverlayLayout();
        mask.bringToFront();
        mask.setClickable(true);

        LinearLayout saveButton = (LinearLayout) findViewById(IdRes.button_save);
        saveButton.setOnClickListener(new SaveClickListener(this));

        // container must be assigned here before any rebuildList call, because rebuildList clears
        // it and adds the new scroll view to it.
        container = (LinearLayout)contentView.findViewById(IdRes.layout_master);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onBackPressed() {
        // While an item is being dragged, back is ignored so leaving the screen cannot cut the
        // drag short; before any list is built, back behaves normally.
        if (scrollView == null || !scrollView.isDragging()) {
            super.onBackPressed();
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onDestroy() {
        // The current scroll view is released and the field cleared, so the destroyed activity
        // keeps no reference to it.
        if (scrollView != null) {
            scrollView.release();
            scrollView = null;
        }

        super.onDestroy();
    }

    /**
     * A post-exec callback. We show actual item layout after the update operation.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Rebuilding after the update rereads "ShortcutOrder", so the list shows the stored order
        // rather than the views that were already on screen.
        rebuildList();
    }

    /*
     * Callback from Scroll view.
     * Save operation (when dragging)
     *
     * {@inheritDoc}
     */
    @Override
    public final void onResult(String result) {
        // The string from the scroll view replaces the stored order as a whole; it is not merged
        // with the old value.
        device.putAppSetting("ShortcutOrder", result);
    }

    /*----------------------------------------------
     * SelectionListener
     *
     */

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void onRefresh() {
        rebuildList();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void onSelected(Object value) {
        if (scrollView != null)
            scrollView.showItems();
    }

    /**
     * Removes item reference from saved strings.
     * {@inheritDoc}.
     */
    @Override
    public final void onCleared(Object value) {
        // Entries are removed by plain text replacement of prefix, label and trailing comma; for
        // example, clearing component "Lamp" from "c=Lamp,s=Night," leaves "s=Night,". Values that
        // are neither Scene nor Component leave the setting unchanged but still trigger the update
        // and rebuild.
        String bgOrder = device.getAppSetting("ShortcutOrder");
        if (value instanceof Scene) {
            Scene scene = (Scene)value;

            // drop the scene entry
            String newOrder = bgOrder.replace("s=" + scene.getLabel() + ",", "");

            device.putAppSetting("ShortcutOrder", newOrder);

        } else if (value instanceof Component) {
            Component component = (Component)value;

            // drop the device entry
            String newOrder = bgOrder.replace("c=" + component.getLabel() + ",", "");

            device.putAppSetting("ShortcutOrder", newOrder);
        }

        // request an update, then render the list again
        cloudService.update();

        // The list is redrawn at once from the edited setting; showUpdateComplete redraws it again
        // after the update finishes.
        rebuildList();
    }

    /**
     * Starting the master ScrollView. No arguments.
     */
    private void rebuildList() {
        if (scrollView != null) {
            scrollView.release();
            scrollView = null;
        }

        scrollView = new ShortcutScrollView(this);
        container.removeAllViews();

        String layout = device.getAppSetting("ShortcutOrder");

        // With no shortcuts left the screen closes, and the freshly created scroll view is never
        // configured or added to the container.
        if (layout.isEmpty()) {
            finish();
            return;
        }

        // This activity is registered as both selection listener and result callback, so
        // refreshes, clears and reorder results all come back here.
        scrollView.setEditable(true);
        scrollView.refresh();
        scrollView.setService(device);
        scrollView.setListener((SelectionListener) this);
        scrollView.setPageTitle(layout);
        scrollView.addItem((StringResultCallback) this);

        container.addView(scrollView);
    }

}
