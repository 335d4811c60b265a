/*
 * Starts the change-request screen with the device serial, the typed name and email, and the
 * current coordinates, showing a progress layout first.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class RequestChangeClickListener implements View.OnClickListener {
    final NameDescLocationEditActivity activity;

    RequestChangeClickListener(NameDescLocationEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The progress layout is shown before the next screen starts and is not hidden here.
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this.activity, RequestChangeInfoLoadingEditActivity.class);
        intent.putExtra("serial", this.activity.device.getSerial());
        intent.putExtra("name", this.activity.nameEditText.getText().toString());
        // The description is always sent empty.
        intent.putExtra("desc", "");
        intent.putExtra("email", this.activity.emailEditText.getText().toString());
        // Coordinates are passed as the stored strings under "lat" and "lng".
        intent.putExtra("lat", this.activity.latitude);
        intent.putExtra("lng", this.activity.longitude);
        // Request code 12 identifies this screen's reply in the activity's result handling.
        this.activity.startActivityForResult(intent, 12);
    }
}
