/*
 * Closes the setting activity's options panel on any touch while the dropdown is visible.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class CollapseTouchListener implements View.OnTouchListener
{
    final DeviceComponentSettingActivity settingActivity;

    CollapseTouchListener(DeviceComponentSettingActivity settingActivity)
    {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        boolean bool = false;

        if (this.settingActivity.dropdown.getVisibility() == View.VISIBLE)
        {
            this.settingActivity.setOptionsVisible(false);
            // Returning true consumes the touch that closed the panel, so the view does not handle
            // it further; otherwise false lets normal handling go on.
            bool = true;
        }

        return bool;
    }
}
