/*
 * Applies a component type chosen from the setting activity's option list. The clicked option's
 * label is matched against the activity's option views to pick the TargetClass at the same index.
 * The option is then styled as selected, its label is copied to the type view and the options
 * panel is closed.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;

final class ComponentOptionClickListener implements View.OnClickListener
{
    final DeviceComponentSettingActivity settingActivity;
    final TextView optionView;
    final Component deviceInfo;

    ComponentOptionClickListener(DeviceComponentSettingActivity settingActivity,
            TextView optionView, Component deviceInfo)
    {
        this.settingActivity = settingActivity;
        this.optionView      = optionView;
        this.deviceInfo      = deviceInfo;
    }

    @Override
    public final void onClick(View v)
    {
        // Matches options by label text, so index i must line up with getTargetClasses(). If
        // labels repeat, the last match wins.
        for (int i = 0; i < this.settingActivity.optionCount; i++)
        {
            if (this.optionView.getText().toString().equals(
                    this.settingActivity.optionViews[i].getText().toString()))
            {
                // getTargetClasses() must hold at least optionCount entries; a label that matches
                // none of the views leaves componentType as it was.
                this.settingActivity.componentType = ((TargetClass)this.deviceInfo.getTargetClasses().get(i));
            }
        }

        this.optionView.setBackgroundResource(ResourceIds.DrawableIds.option_selected_bg);
        this.optionView.setTextColor(Color.rgb(55, 55, 55));
        this.settingActivity.typeView.setText(this.optionView.getText().toString());

        this.settingActivity.setOptionsVisible(false);
    }
}
