/*
 * Closes the setting activity's options panel on a click, but only while the item container is
 * visible; a click while it is hidden or gone does nothing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener
{
    final DeviceComponentSettingActivity settingActivity;

    CollapseClickListener(DeviceComponentSettingActivity settingActivity)
    {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.settingActivity.itemContainer.getVisibility() == View.VISIBLE)
            this.settingActivity.setOptionsVisible(false);
    }
}
