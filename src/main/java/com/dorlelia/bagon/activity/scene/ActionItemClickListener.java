package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.g.component.ColorBlinkComponent;
import com.dorlelia.bagon.g.component.DimmerComponent;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.LightComponent;
import com.dorlelia.bagon.g.component.LockComponent;
import com.dorlelia.bagon.g.component.SwitchComponent;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.g.component.TrackComponent;
import com.dorlelia.bagon.g.component.ValveComponent;

/**
 * Opens the settings screen for a device action when a row in the action list is tapped. The
 * tapped view's tag supplies the component, and the type of the JsonComponent its factory builds
 * decides which scene action screen to start. Every launched screen gets the component label and
 * the hosting activity's scene id, and is started for a result with request code 1000, so the
 * result comes back to SceneAddDeviceActionActivity.
 */
class ActionItemClickListener implements View.OnClickListener {

    /**
     * Hosting screen; supplies the scene id and receives the results of the launched screens.
     */
    final SceneAddDeviceActionActivity activity;

    ActionItemClickListener(final SceneAddDeviceActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent;
        // The row tag must hold a Component that also implements ComponentFactory, or the
        // casts throw ClassCastException.
        final Component component = (Component) view.getTag();
        // The built component is used only to choose a screen by its type.
        final JsonComponent jc = ((ComponentFactory) component).createComponent(null);
        // The checks run in this order and the first match wins, so a component type that fits
        // more than one check opens the screen of the earliest one.
        if (jc instanceof AdminComponent) {
            intent = new Intent(this.activity, SceneBinarySwitchActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            // All branches share request code 1000, so the result handler cannot tell from the
            // code alone which screen returned.
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof DimmerComponent) {
            intent = new Intent(this.activity, SceneMultilevelSwitchActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof LockComponent) {
            intent = new Intent(this.activity, SceneDoorLockActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof SwitchComponent) {
            intent = new Intent(this.activity, SceneSirenActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof TrackComponent) {
            intent = new Intent(this.activity, SceneVoicePlayerActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof ThermostatComponent) {
            intent = new Intent(this.activity, SceneThermostatActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof LightComponent) {
            intent = new Intent(this.activity, SceneHueLightActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof ColorBlinkComponent) {
            intent = new Intent(this.activity, SceneMultiColorActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        } else if (jc instanceof ValveComponent) {
            intent = new Intent(this.activity, SceneGasTimerActionActivity.class);
            intent.putExtra("component_id", component.getLabel());
            intent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivityForResult(intent, 1000);
        }
    }
}
