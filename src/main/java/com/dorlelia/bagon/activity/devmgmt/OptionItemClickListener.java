/*
 * Opens the editor screen that matches a tapped option row. The row's tag holds a ConfigParam
 * whose runtime type chooses the list, stepped integer, integer or float editor. Each editor
 * receives the device id and the option key as the extras device_id and key.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device.ConfigParam;
import com.dorlelia.bagon.device.FloatSetting;
import com.dorlelia.bagon.device.IntSetting;
import com.dorlelia.bagon.device.ListSetting;
import com.dorlelia.bagon.device.StepIntSetting;

final class OptionItemClickListener implements View.OnClickListener {
    final DeviceOptionActivity activity;

    OptionItemClickListener(final DeviceOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A tag that is not a ConfigParam throws ClassCastException; a null tag matches no branch,
        // and the click is ignored.
        final ConfigParam configParam = (ConfigParam) view.getTag();
        if (configParam instanceof ListSetting) {
            final Intent intent = new Intent(this.activity,
                    DeviceOptionListSettingActivity.class);
            intent.putExtra("device_id", this.activity.deviceManager.getId());
            intent.putExtra("key", configParam.getKey());
            this.activity.startActivity(intent);
            return;
        }
        // StepIntSetting is tested before IntSetting, so if it is a subtype of IntSetting it still
        // reaches the range editor; swapping the two checks would send it to the plain integer
        // editor.
        if (configParam instanceof StepIntSetting) {
            final Intent intent = new Intent(this.activity,
                    DeviceOptionIntegerRangeSettingActivity.class);
            intent.putExtra("device_id", this.activity.deviceManager.getId());
            intent.putExtra("key", configParam.getKey());
            this.activity.startActivity(intent);
            return;
        }
        if (configParam instanceof IntSetting) {
            final Intent intent = new Intent(this.activity,
                    DeviceOptionIntegerSettingActivity.class);
            intent.putExtra("device_id", this.activity.deviceManager.getId());
            intent.putExtra("key", configParam.getKey());
            this.activity.startActivity(intent);
            return;
        }
        // Any other ConfigParam type falls through without opening a screen.
        if (configParam instanceof FloatSetting) {
            final Intent intent = new Intent(this.activity,
                    DeviceOptionFloatTempSettingActivity.class);
            intent.putExtra("device_id", this.activity.deviceManager.getId());
            intent.putExtra("key", configParam.getKey());
            this.activity.startActivity(intent);
        }
    }
}
