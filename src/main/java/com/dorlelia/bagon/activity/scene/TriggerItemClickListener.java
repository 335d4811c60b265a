/*
 * Opens the trigger settings screen that fits the tapped device row. The row's tag supplies the
 * component; its factory builds an UpdatableComponent, and the first type check that matches picks
 * the scene trigger screen. Each screen gets the component label, the scene id and, only when the
 * activity holds a group id of zero or more, that group id, and is started for a result with
 * request code 1000.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.controller.ButtonDevice;
import com.dorlelia.bagon.controller.HumiditySensor;
import com.dorlelia.bagon.controller.LevelSensor;
import com.dorlelia.bagon.controller.LockDevice;
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.controller.OutletDevice;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.controller.ValueRule;
import com.dorlelia.bagon.controller.ValueSensor;
import com.dorlelia.bagon.controller.ValveDevice;

class TriggerItemClickListener implements View.OnClickListener {

    /**
     * Hosting screen; supplies the scene id and group id and receives the results of the launched
     * screens.
     */
    final SceneAddDeviceTriggerActivity activity;

    TriggerItemClickListener(final SceneAddDeviceTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent;
        // The row tag must hold a Component that also implements ComponentFactory, or the
        // casts throw.
        final Component component = (Component) view.getTag();
        // The built object is used only for its type, to choose the screen to open.
        final UpdatableComponent current = ((ComponentFactory) component).create(null);
        // The checks run in a fixed order and the first match wins: a type that fits several
        // checks opens the earliest screen, so moving a branch can change which screen a device
        // gets.
        if (current instanceof OutletDevice) {
            intent = new Intent(this.activity, SceneBinarySwitchTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            // A negative group id means no group, so the extra is omitted and the launched screen
            // finds no group_id at all. This same rule is repeated in every branch below.
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            // Every branch uses request code 1000, so the activity's result handler gets the same
            // code from any trigger screen.
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof LockDevice) {
            intent = new Intent(this.activity, SceneDoorLockTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof OpenCloseSensor) {
            intent = new Intent(this.activity, SceneDoorWindowTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof TimedSwitch) {
            intent = new Intent(this.activity, SceneMotionTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof ThermostatRule) {
            intent = new Intent(this.activity, SceneTemperatureTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof SwitchDevice) {
            intent = new Intent(this.activity, SceneBinarySensorTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof ButtonDevice) {
            intent = new Intent(this.activity, SceneButtonTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof HumiditySensor) {
            intent = new Intent(this.activity, SceneHumidityTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof ValueSensor) {
            intent = new Intent(this.activity, SceneLuminanceLuxTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof ValveDevice) {
            intent = new Intent(this.activity, SceneGasTimerTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof LevelSensor) {
            intent = new Intent(this.activity, SceneMultilevelSensorTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        } else if (current instanceof ValueRule) {
            intent = new Intent(this.activity, SceneUvTriggerActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            if (this.activity.groupId >= 0) {
                intent.putExtra("group_id", this.activity.groupId);
            }
            this.activity.startActivityForResult(intent, 1000);
        }
    }
}
