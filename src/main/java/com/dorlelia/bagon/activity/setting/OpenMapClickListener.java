/*
 * Opens the map editor with the current coordinates when the view holding this listener is
 * clicked.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
    final NameDescLocationEditActivity activity;

    OpenMapClickListener(NameDescLocationEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, LocationMapviewEditActivity.class);
        // The coordinates go over as the same strings the activity stores, under the keys "lat"
        // and "lng".
        intent.putExtra("lat", this.activity.latitude);
        intent.putExtra("lng", this.activity.longitude);
        // Request code 11 lets the activity's result handling tell the map editor's reply apart
        // from others.
        this.activity.startActivityForResult(intent, 11);
    }
}
