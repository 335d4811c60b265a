/*
 * Submits step 2 once every item has a type chosen and a device is present. It issues one target
 * class update per item view, may associate a scene, then updates the device name and location;
 * one Step2RequestTracker, shared by all per-item callbacks, counts the pending updates.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.service.Task;

import java.util.List;

final class Step2SubmitClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep2Activity activity;

    Step2SubmitClickListener(final DeviceNewLocationNameSettingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.allSelected && this.activity.currentDevice != null) {
            DeviceNewLocationNameSettingStep2Activity.hideKeyboard(this.activity);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            final Step2RequestTracker step2RequestTracker = new Step2RequestTracker(
                    this.activity, this.activity.currentDevice);
            // itemViews and selectedTypeIndexes are walked in parallel, so index i in both must
            // describe the same item, and each chosen index must lie within that component's
            // target class list.
            for (int i = 0; i < this.activity.itemViews.size(); ++i) {
                final View itemView = (View) this.activity.itemViews.get(i);
                step2RequestTracker.beginRequest();
                final Component component = (Component) itemView.getTag();
                itemView.findViewById(IdRes.targetClassSelector);
                final List<TargetClass> targetClasses = component.getTargetClasses();
                final int n = this.activity.selectedTypeIndexes[i];
                component.updateTargetClass(targetClasses.get(n),
                        new Step2RequestCallback(this,
                                this.activity.serviceConnector,
                                step2RequestTracker));
            }
            // Marking complete only after the loop keeps isComplete false while requests are still
            // being added.
            step2RequestTracker.markComplete();
            // With two items, pendingCount is 2 here unless endRequest has already run twice, so
            // the scene is associated only if both updates have settled; with no items, it is
            // associated whenever addScene is "add".
            if (step2RequestTracker.isComplete() && this.activity.addScene.equals("add")) {
                this.activity.currentDevice.associateScene(new Task(this.activity.serviceConnector, null));
            }
            // The activity is registered as a device listener before the info update is sent.
            this.activity.currentDevice.addListener(this.activity);
            this.activity.currentDevice.updateInfo(this.activity.name, this.activity.location,
                    new Step2SubmitCallback(this, this.activity.serviceConnector));
        }
    }
}
