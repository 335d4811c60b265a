/*
 * Switches the selected slot to text mode. It removes the slot's widget action from the device,
 * asks the cloud service to update, swaps the slot panel for the command panel, and sets that
 * slot's label and icon.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;

final class TextModeClickListener implements View.OnClickListener {
	final WidgetActivity activity;

	TextModeClickListener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The slot number is the key as a string, e.g. slot 2 gives "2"; TextUpdateCallback is
		// what refreshes the widget when it is invoked.
		this.activity.device.removeWidgetAction("" + this.activity.selectedSlot,
				new TextUpdateCallback(this));
		// When cloudService is null, no update is requested.
		if (this.activity.cloudService != null) {
			this.activity.cloudService.update();
		}
		this.activity.slotPanel.setVisibility(View.GONE);
		this.activity.commandPanel.setVisibility(View.VISIBLE);
		// A selectedSlot outside 1 to 4 leaves every label and image as it was.
		switch (this.activity.selectedSlot) {
		case 1:
			this.activity.slotLabel1
					.setText(ResourceIds.StringIds.textWidgetLabel);
			this.activity.slotImage1
					.setImageResource(ShortcutWidgetProvider.PREFIX_ICON_SEND);
			break;
		case 2:
			this.activity.slotLabel2
					.setText(ResourceIds.StringIds.textWidgetLabel);
			this.activity.slotImage2
					.setImageResource(ShortcutWidgetProvider.PREFIX_ICON_SEND);
			break;
		case 3:
			this.activity.slotLabel3
					.setText(ResourceIds.StringIds.textWidgetLabel);
			this.activity.slotImage3
					.setImageResource(ShortcutWidgetProvider.PREFIX_ICON_SEND);
			break;
		case 4:
			this.activity.slotLabel4
					.setText(ResourceIds.StringIds.textWidgetLabel);
			this.activity.slotImage4
					.setImageResource(ShortcutWidgetProvider.PREFIX_ICON_SEND);
		default:
			break;
		}
	}
}
