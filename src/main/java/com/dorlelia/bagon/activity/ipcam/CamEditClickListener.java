/*
 * Opens the IP camera edit screen when clicked. It passes the detail screen's camera component
 * label in the "component_id" extra, so the edit screen can look up the same component.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.view.View;

final class CamEditClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    CamEditClickListener(IpCamDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
      Intent intent = new Intent(this.activity, IpSearchCamEditActivity.class);
      intent.putExtra("component_id", this.activity.cameraComponent.getLabel());
      this.activity.startActivity(intent);
    }
}
