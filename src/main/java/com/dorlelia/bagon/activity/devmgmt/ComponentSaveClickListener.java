/*
 * Saves the edited component when the save button is clicked and the activity reports entered
 * text. It shows the footer and looks up the device and component from the intent's device_id and
 * component_id extras. It then sends the new name, the device's description and the chosen
 * componentType, with ComponentSaveCallback handling the reply.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;

final class ComponentSaveClickListener implements View.OnClickListener
{
    final DeviceComponentSettingActivity settingActivity;

    ComponentSaveClickListener(DeviceComponentSettingActivity settingActivity)
    {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // With no entered text the click does nothing.
        if (this.settingActivity.hasText)
        {
            this.settingActivity.footer.setVisibility(View.VISIBLE);

            try
            {
                DeviceManager device = this.settingActivity.device.getDevice(
                        this.settingActivity.intent.getStringExtra("device_id"));
                Component deviceInfo = device.getComponent(
                        this.settingActivity.intent.getStringExtra("component_id"));
                deviceInfo.updateInfo(this.settingActivity.nameEdit.getText().toString(),
                        device.getDescription(), this.settingActivity.componentType,
                        new ComponentSaveCallback(this, this.settingActivity.serviceConnector,
                                device));
            }
            catch (NullPointerException e)
            {
                // Any NullPointerException thrown by the lookups or by the update call leads to
                // launchPrizmList instead of the save.
                this.settingActivity.launchPrizmList();
            }
        }
    }
}
