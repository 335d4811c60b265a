/*
 * Click handler that shows the progress layout, then starts RequestChangeInfoLoadingActivity for
 * result under request code 10. The intent carries the device serial, the entered name and email,
 * and the current coordinate strings as extras.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class NameDescSubmitListener implements View.OnClickListener
{
    final NameDescLocationActivity activity;
    
    NameDescSubmitListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        final Intent intent = new Intent(this.activity.getApplicationContext(), RequestChangeInfoLoadingActivity.class);
        intent.putExtra("serial", this.activity.device.getSerial());
        intent.putExtra("name", this.activity.nameInput.getText().toString());
        // The "desc" extra is always an empty string; no description input is read here.
        intent.putExtra("desc", "");
        intent.putExtra("email", this.activity.emailInput.getText().toString());
        intent.putExtra("lat", this.activity.latitude);
        intent.putExtra("lng", this.activity.longitude);
        this.activity.startActivityForResult(intent, 10);
    }
}
