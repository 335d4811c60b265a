package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.service.HubService;

import java.util.Iterator;

/**
 * Checks a typed serial against the hubs already in the list, then either starts verification or
 * reports a duplicate.
 */
final class SerialSubmitListener implements View.OnClickListener
{
    final InputSerialActivity activity;
    
    SerialSubmitListener(final InputSerialActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The loading overlay is shown before any check; it is hidden again on empty input, on a
        // duplicate, or by the verify callback.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingLayout.bringToFront();
        // Upper-casing means the duplicate check and the created hub use the same case as the
        // stored serials, for example "ab12" becomes "AB12".
        final String serialToAdd = this.activity.serialField.getText().toString().toUpperCase();
        this.activity.serialField.setText(serialToAdd);
        // With no text nothing further happens, and the loading overlay is hidden again.
        if (this.activity.hasText) {
            boolean alreadyRegistered = false;
            if (!this.activity.items.isEmpty()) {
                final Iterator<HubService> iterator = this.activity.items.iterator();
                while (iterator.hasNext()) {
                    // The match is exact and case-sensitive, so it depends on the upper-casing
                    // above.
                    if (iterator.next().getSerial().equals(serialToAdd)) {
                        alreadyRegistered = true;
                        break;
                    }
                }
            }
            if (!alreadyRegistered) {
                final HubService device = this.activity.cloudService.createHub(serialToAdd, true);
                device.verify(new SerialRegisterCallback(this, this.activity.cloudCallback, device));
            }
            else {
                // On a duplicate the loading overlay is hidden here.
                this.activity.loadingLayout.setVisibility(View.GONE);
                final Intent intent = new Intent(this.activity, MessagePopupActivity.class);
                intent.putExtra("msg", serialToAdd + " is already registered.");
                // 1073741824 is Intent.FLAG_ACTIVITY_NO_HISTORY, so the popup is not kept on the
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                this.activity.startActivity(intent);
            }
        }
        else {
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
