/*
 * Save handler for the edit screen: it registers the chosen widget action with the device, cancels
 * pending service work, and returns to WidgetActivity.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.appwidget.WidgetSource;

/**
 * data set to be saved.
 * 
 */
final class WidgetDeviceSceneSettingEditSaveListener implements View.OnClickListener {

    final WidgetDeviceSceneSettingEditActivity owner;

    WidgetDeviceSceneSettingEditSaveListener(WidgetDeviceSceneSettingEditActivity editActivity) {
        owner = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the edit screen's current state: widget number, selected item, selected type and
        // the text in the value field; a selected item that is not a WidgetSource throws
        // ClassCastException.
        owner.device.registerWidgetAction(owner.widgetNo, (WidgetSource) owner.selectedItem, owner.selectedType, owner.valueInput.getText().toString
                (), new WidgetDeviceSceneSettingEditSaveCallback(this));
        if (owner.serviceConnector != null)
            owner.serviceConnector.cancelAll();
        Intent intent = new Intent(owner.getApplicationContext(), WidgetActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing WidgetActivity and closes the screens
        // above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
