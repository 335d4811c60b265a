/*
 * Switches the selected slot to voice mode. It registers a "Voice" widget action for the slot on
 * the device and asks the cloud service to update. It then shows the slot panel without its third
 * row, hides the command panel, and sets the slot's voice label and icon.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.ResourceIds;

final class VoiceModeClickListener implements View.OnClickListener {
	final WidgetActivity activity;

	VoiceModeClickListener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The key is the slot number as a string, e.g. slot 4 gives "4". The second argument is
		// null, "Voice" fills both following text arguments, and VoiceUpdateCallback refreshes the
		// widget when invoked.
		this.activity.device.registerWidgetAction("" + this.activity.selectedSlot, null,
				"Voice", "Voice", new VoiceUpdateCallback(this));
		// When cloudService is null, no update is requested.
		if (this.activity.cloudService != null) {
			this.activity.cloudService.update();
		}
		this.activity.slotPanel.setVisibility(View.VISIBLE);
		this.activity.slotRow3.setVisibility(View.GONE);
		this.activity.commandPanel.setVisibility(View.GONE);
		// A selectedSlot outside 1 to 4 leaves every label and image as it was.
		switch (this.activity.selectedSlot) {
		case 1:
			this.activity.slotLabel1
					.setText(ResourceIds.StringIds.voiceWidgetLabel);
			this.activity.slotImage1
					.setImageResource(ShortcutWidgetProvider.ICON_VOICE);
			break;
		case 2:
			this.activity.slotLabel2
					.setText(ResourceIds.StringIds.voiceWidgetLabel);
			this.activity.slotImage2
					.setImageResource(ShortcutWidgetProvider.ICON_VOICE);
			break;
		case 3:
			this.activity.slotLabel3
					.setText(ResourceIds.StringIds.voiceWidgetLabel);
			this.activity.slotImage3
					.setImageResource(ShortcutWidgetProvider.ICON_VOICE);
			break;
		case 4:
			this.activity.slotLabel4
					.setText(ResourceIds.StringIds.voiceWidgetLabel);
			this.activity.slotImage4
					.setImageResource(ShortcutWidgetProvider.ICON_VOICE);
		default:
			break;
		}
	}
}
