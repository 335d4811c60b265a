package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

/**
 * Toggles the setting activity's options panel from the item container's visibility: a visible
 * container closes the panel and a gone one opens it.
 */
final class ToggleClickListener implements View.OnClickListener
{
    final DeviceComponentSettingActivity settingActivity;

    ToggleClickListener(DeviceComponentSettingActivity settingActivity)
    {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.settingActivity.itemContainer.getVisibility() == View.VISIBLE)
        {
            this.settingActivity.setOptionsVisible(false);
        }
        else if (this.settingActivity.itemContainer.getVisibility() == View.GONE)
        {
            this.settingActivity.setOptionsVisible(true);
        }
    }
}
