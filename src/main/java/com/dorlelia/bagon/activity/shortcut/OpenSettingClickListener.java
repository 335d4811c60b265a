/*
 * Opens WidgetDeviceSceneSettingEditActivity for the currently selected slot. It passes three
 * extras: the slot number, whether the slot holds a scene or a component, and that item's label.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;

final class OpenSettingClickListener implements View.OnClickListener {
	final WidgetActivity activity;

	OpenSettingClickListener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.prepareNext();
		Intent intent = new Intent(this.activity,
				WidgetDeviceSceneSettingEditActivity.class);
		Object object = null;
		// Slots 1 to 4 map to slotDevice1 to slotDevice4, and any other value falls back to
		// slotDevice1.
		switch (this.activity.selectedSlot) {
		case 1:
			object = this.activity.slotDevice1;
			break;
		case 2:
			object = this.activity.slotDevice2;
			break;
		case 3:
			object = this.activity.slotDevice3;
			break;
		case 4:
			object = this.activity.slotDevice4;
			break;
		default:
			object = this.activity.slotDevice1;
			break;
		}
		// If the slot holds neither a Scene nor a Component, for example when it is null, the edit
		// activity is still started but with no extras.
		if (object instanceof Scene) {
			Scene scene = (Scene) object;
			// The slot number goes out as a string, e.g. slot 3 becomes "3".
			intent.putExtra("widget_no", this.activity.selectedSlot + "");
			intent.putExtra("type", "scene");
			intent.putExtra("id", scene.getLabel());
		} else if (object instanceof Component) {
			Component comp = (Component) object;
			intent.putExtra("widget_no", this.activity.selectedSlot + "");
			intent.putExtra("type", "comp");
			intent.putExtra("id", comp.getLabel());
		}
		this.activity.startActivity(intent);
	}
}
